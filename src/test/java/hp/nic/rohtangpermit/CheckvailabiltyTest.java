package hp.nic.rohtangpermit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckvailabiltyTest extends StandInTest {

    private static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return day;
    }

    private static String permit(int day, String fuel, String status) {
        return "P," + new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day(day).getTime()) + ",,V,D,M," + fuel + "," + status;
    }

    @Before
    public void permits() throws Exception {
        data("quota.csv", "Fuel_Type,Quota", "Diesel,400", "Petrol,800");
        data("permits.csv", "BarCode,Reference_Date,System_Entry_Date,Vehicle_Number,Driver_Name,Mobile_Number,Fuel_Type,Application_Status",
                permit(0, "Diesel", "Issued"), permit(0, "Diesel", "Issued"), permit(0, "Diesel", "Under Process"),
                permit(0, "Petrol", "Rejected"), permit(1, "Petrol", "Issued"), permit(1, "Petrol", "Under Process"));
    }

    private static String rows(Checkvailabilty screen) {
        return String.join(" ", screen.dieselNameText.getText(), screen.dieselQuotaText.getText(), screen.dieselIssuedText.getText(),
                screen.dieselLeftText.getText(), screen.dieselPendingText.getText(), screen.petrolNameText.getText(),
                screen.petrolQuotaText.getText(), screen.petrolIssuedText.getText(), screen.petrolLeftText.getText(),
                screen.petrolPendingText.getText());
    }

    private static Checkvailabilty open() {
        Checkvailabilty screen = Robolectric.buildActivity(Checkvailabilty.class).setup().get();
        idle();
        return screen;
    }

    @Test
    public void openingShowsTodaysFigures() {
        Checkvailabilty screen = open();
        assertEquals(View.VISIBLE, screen.resultLayout.getVisibility());
        assertEquals("Diesel 400 2 398 1 Petrol 800 0 800 0", rows(screen));
        assertEquals(screen.getString(R.string.msg_success_record), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAnotherDayShowsItsFigures() {
        Checkvailabilty screen = open();
        screen.dateField.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        assertEquals(7 * 24 * 3600 * 1000L, picker.getMaxDate() - picker.getMinDate());

        Calendar tomorrow = day(1);
        dialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new SimpleDateFormat("d/M/yyyy", Locale.ENGLISH).format(tomorrow.getTime()), screen.dateField.getText().toString());
        assertEquals("Diesel 400 0 400 0 Petrol 800 1 799 1", rows(screen));
    }

    @Test
    public void badDateRefusedDateAndNoNetwork() {
        Checkvailabilty screen = open();
        int toasts = ShadowToast.shownToastCount();
        screen.dateField.setText("2026-12-31");
        screen.checkButton.performClick();
        idle();
        assertEquals(screen.getString(R.string.correct_date_format), screen.dateField.getError().toString());
        assertEquals("nothing asked", toasts, ShadowToast.shownToastCount());

        screen.dateField.setText("31/02/2026");
        screen.checkButton.performClick();
        idle();
        assertEquals("The request does not hold a valid date (d/M/yyyy).", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.resultLayout.getVisibility());

        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.checkButton.performClick();
        assertEquals(screen.getString(R.string.msg_error_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
