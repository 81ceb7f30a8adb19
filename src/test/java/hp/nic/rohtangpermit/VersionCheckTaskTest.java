package hp.nic.rohtangpermit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTaskTest extends StandInTest {

    private static MainActivity start() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    @Test
    public void newerStoreVersionPromptsAnUpdate() throws Exception {
        data("versions.csv", "Package,Version", "hp.nic.rohtangpermit,1.1");
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dialog.getContext().getString(R.string.youAreNotUpdatedTitle), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        MainActivity home = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=hp.nic.rohtangpermit", store.getDataString());
    }

    @Test
    public void noPromptForTheSameVersionOrAnUnlistedApp() throws Exception {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        data("versions.csv", "Package,Version", "hp.nic.otherapp,2.0");
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storePageWithoutAVersionNumber() throws Exception {
        data("versions.csv", "Package,Version", "hp.nic.rohtangpermit,");
        MainActivity home = start();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("A new version of " + home.getString(R.string.app_name) + " is available. Please update to Latest version"));

        data("store.html", "<html><body><div>Rohtang Permit</div></body></html>");
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
