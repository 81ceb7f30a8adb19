package com.google.zxing.client.androidlegacy.common.executor;

import com.google.zxing.client.androidlegacy.common.PlatformSupportManager;

public final class AsyncTaskExecManager extends
		PlatformSupportManager<AsyncTaskExecInterface> {
	public AsyncTaskExecManager() {
		super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
		// implementation class used from API level 11 on
		addImplementationClass(11, "com.google.zxing.client.android.common.executor.HoneycombAsyncTaskExecInterface");
	}
}
