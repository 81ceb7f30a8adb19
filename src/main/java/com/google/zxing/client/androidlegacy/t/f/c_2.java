package com.google.zxing.client.androidlegacy.t.f;

public final class c_2 extends com.google.zxing.client.androidlegacy.u.a_2<b_2> {
	public c_2() {
		super(b_2.class, new a_2());
		// implementation class used from API level 9 on
		a(9, "com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");
	}
}
