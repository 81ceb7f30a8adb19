package com.google.zxing.client.androidlegacy.common.executor;

import android.os.AsyncTask;

public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

	@Override
	public <T> void execAsync(final AsyncTask<T, ?, ?> asyncTask,
			T... taskDataVararg) {
		asyncTask.execute(taskDataVararg);
	}

}
