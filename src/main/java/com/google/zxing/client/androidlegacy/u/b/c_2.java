package com.google.zxing.client.androidlegacy.u.b;

import android.os.AsyncTask;

public final class c_2 implements a_2 {

	@Override
	public <T> void a(final AsyncTask<T, ?, ?> asyncTask,
			T... taskDataVararg) {
		asyncTask.execute(taskDataVararg);
	}

}
