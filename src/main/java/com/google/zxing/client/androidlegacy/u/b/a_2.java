package com.google.zxing.client.androidlegacy.u.b;

import android.os.AsyncTask;

public interface a_2 {
	<T> void a(AsyncTask<T, ?, ?> asyncTask, T... collection);
}
