// Stand-in for Firebase's RemoteMessage (Firebase is not served): a message's notification title and
// body, read from the extras Firebase delivers them in (gcm.notification.title, gcm.notification.body);
// a data-only message, with neither, has no notification.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public Notification getNotification() {
        return data.containsKey("gcm.notification.title") || data.containsKey("gcm.notification.body")
                ? new Notification() : null;
    }

    public class Notification {
        public String getTitle() {
            return data.getString("gcm.notification.title");
        }

        public String getBody() {
            return data.getString("gcm.notification.body");
        }
    }
}
