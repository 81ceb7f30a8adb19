package hp.nic.rohtangpermit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hp.nic.rohtangpermit.services.FirebaseIDService;
import hp.nic.rohtangpermit.services.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void pushedMessageIsNotified() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "Rohtang Pass closed")
                .putExtra("gcm.notification.body", "Snowfall above Marhi today");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(2000);
        assertEquals("hp.nic.rohtangpermit.ANDROID", notification.getChannelId());
        assertEquals("Rohtang Pass closed", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Snowfall above Marhi today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageIsNotNotified() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("permits", "0");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void tokenRefreshAsksForTheToken() {
        Robolectric.buildService(FirebaseIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
    }
}
