/*
 * Turns incoming Firebase messages into local notifications by passing the title and body of a
 * message's notification payload to NotificationHelper, while new tokens are handed to the
 * superclass unchanged.
 */
package hp.nic.rohtangpermit.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import hp.nic.rohtangpermit.util.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Messages without a notification part, such as data-only ones, produce nothing.
        if (notification != null) {
            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
            notificationHelper.showNotification(notification.getTitle(),notification.getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

}
