/*
 * Checks whether the app's Play Store page lists a newer version and, if it does, asks the user to
 * update. doInBackground fetches the page with jsoup and keeps the own text of the first element
 * matching a fixed CSS selector in latestVersion; the JSONObject it returns is always empty. On
 * the UI thread, onPostExecute compares that text with currentVersion, as numbers when it matches
 * the decimal pattern and as case-insensitive strings otherwise, then shows a toast and a dialog
 * that cannot be dismissed by Back or an outside touch. context must be an Activity, because it is
 * cast to one before the dialog is shown.
 */
package hp.nic.rohtangpermit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class VersionCheckTask extends AsyncTask<String, String, JSONObject> {
    /**
     * Stays null if the fetch throws IOException or the selector matches nothing, and then no
     * prompt is shown.
     */
    private String latestVersion;
    private String currentVersion;
    @SuppressLint("StaticFieldLeak")
    private Context context;

    public VersionCheckTask(String currentVersion, Context context) {
        this.currentVersion=currentVersion;
        this.context=context;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            Element version = Jsoup.connect("https://play.google.com/store/apps/details?id=" + context.getPackageName())
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                    .first();
            if (version != null) {
                latestVersion = version.ownText();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }
    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        if (latestVersion != null) {
            // Example: "2.5" against a current version of "2.4" parses to 2.5 > 2.4 and prompts;
            // currentVersion must then parse as a double too, or parseDouble throws.
            if (latestVersion.matches("^\\d*\\.\\d+|\\d+$"))
            {
                Double newVer = Double.valueOf(latestVersion);
                if (Double.compare(newVer, Double.parseDouble(currentVersion)) > 0) {
                    Toast.makeText(context, "Update is available.", Toast.LENGTH_LONG).show();
                    if (!((Activity) context).isFinishing()) {
                        String message = "A new version of "+context.getString(R.string.app_name)+" is available. Please update to version";
                        showUpdateDialog(message);
                    }
                }
            }
            else{
                // Text that does not look numeric is only tested for inequality, and the field is
                // then replaced by the prompt text passed to the dialog.
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    latestVersion = "A new version of "+context.getString(R.string.app_name)+" is available. Please update to Latest version";
                    Toast.makeText(context, "Update to Latest Version.", Toast.LENGTH_LONG).show();
                    if (!((Activity) context).isFinishing()) {
                        showUpdateDialog(latestVersion);
                    }
                }
            }
        }
        super.onPostExecute(jsonObject);
    }

    private void showUpdateDialog(String latestVersion) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme));
        alertDialogBuilder.setTitle(context.getString(R.string.youAreNotUpdatedTitle));
        alertDialogBuilder.setMessage(latestVersion + " " + this.latestVersion + context.getString(R.string.youAreNotUpdatedMessage1));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.Update,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.Cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.show();
    }
}
