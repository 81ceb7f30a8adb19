package com.google.zxing.client.androidlegacy.u.b;

public final class b_2 extends
		com.google.zxing.client.androidlegacy.u.a_2<a_2> {
	public b_2() {
		super(a_2.class, new c_2());
		// implementation class used from API level 11 on
		a(11, "com.google.zxing.client.android.common.executor.HoneycombAsyncTaskExecInterface");
	}
}
