package hp.nic.rohtangpermit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ValidatePermitTest extends StandInTest {
    private static final String FIRST_PERMIT = "RP2026120001 09/12/2026 12/12/2026 HP01A1234 Ramesh Kumar 9816000001 Diesel Issued";

    private final ValidatePermit screen = Robolectric.buildActivity(ValidatePermit.class).setup().get();

    private String rows() {
        return String.join(" ", screen.permitNumberView.getText(), screen.appDateView.getText(), screen.permitDateView.getText(),
                screen.vehicleNumberView.getText(), screen.driverNameView.getText(), screen.mobileView.getText(),
                screen.fuelTypeView.getText(), screen.applicationStatusView.getText());
    }

    private void check(String permitNumber) {
        screen.permitNumberInput.setText(permitNumber);
        screen.checkButton.performClick();
        idle();
    }

    @Test
    public void typedNumberShowsThePermit() {
        check(" rp2026120001 ");
        assertEquals(View.VISIBLE, screen.resultLayout.getVisibility());
        assertEquals(FIRST_PERMIT, rows());
    }

    @Test
    public void scannedNumberShowsThePermit() {
        screen.findViewById(R.id.scanButton).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(screen.getString(R.string.scan_barcode), scan.getStringExtra("PROMPT_MESSAGE"));
        assertFalse("all code types", scan.hasExtra("SCAN_FORMATS"));

        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "RP2026120001"));
        idle();
        assertEquals("RP2026120001", screen.permitNumberInput.getText().toString());
        assertEquals(FIRST_PERMIT, rows());
    }

    @Test
    public void downloadOpensThePermitsPdf() throws Exception {
        check("RP2026120001");
        screen.downloadView.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://rohtangpermits.nic.in/Home/ApplicationStatusAsPDF?BarCode=RP2026120001&ReferenceDate=12%2F12%2F2026&VehicleNumber=HP01A1234",
                view.getDataString());

        HttpURLConnection pdf = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        assertEquals(200, pdf.getResponseCode());
        assertEquals("application/pdf", pdf.getContentType());
        try (InputStream in = pdf.getInputStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void emptyUnknownCancelledAndNoNetwork() {
        check("");
        assertEquals(screen.getString(R.string.correct_permit_number), screen.permitNumberInput.getError().toString());
        assertNull("nothing asked", ShadowToast.getLatestToast());

        check("RP0000000000");
        assertEquals("No permit found with number RP0000000000", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.resultLayout.getVisibility());

        screen.findViewById(R.id.scanButton).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("a cancelled scan looks nothing up", "RP0000000000", screen.permitNumberInput.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());

        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        check("RP2026120001");
        assertEquals(screen.getString(R.string.msg_error_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
