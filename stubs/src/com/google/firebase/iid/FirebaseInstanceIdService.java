// Stand-in for Firebase's FirebaseInstanceIdService (Firebase is not served): a started service
// is told that the token was refreshed, as Firebase's INSTANCE_ID_EVENT would tell it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any start counts as a refresh here, whatever the intent's action.
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
