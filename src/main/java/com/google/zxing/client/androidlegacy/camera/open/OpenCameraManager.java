package com.google.zxing.client.androidlegacy.camera.open;

import com.google.zxing.client.androidlegacy.common.PlatformSupportManager;

public final class OpenCameraManager extends PlatformSupportManager<OpenCameraInterface> {
	public OpenCameraManager() {
		super(OpenCameraInterface.class, new DefaultOpenCameraInterface());
		// implementation class used from API level 9 on
		addImplementationClass(9, "com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");
	}
}
