package com.google.zxing.client.androidlegacy.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
	<T> void execAsync(AsyncTask<T, ?, ?> asyncTask, T... args);
}
