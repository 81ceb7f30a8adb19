/*
 * Shows how many permits remain for a chosen date, split into two fuel entries. onCreate fills the
 * date field with today's date and starts an AvailabilityTask at once. Tapping the field opens a
 * date picker limited to the coming week, and picking a date validates it and starts another task.
 * Each task encrypts the date, POSTs it as form field encString to availabilityUrl off the main
 * thread and parses the JSON reply into the activity's string fields; on success fillResultViews
 * copies them into the result TextViews. Back, the menu and the heading all return to
 * MainActivity.
 */
package hp.nic.rohtangpermit;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkvailabilty extends BaseActivity {
    /**
     * Result TextViews are bound in onCreate before the first task starts, because fillResultViews
     * writes to them when a task succeeds.
     */
    public TextView dieselNameText, petrolNameText, dieselQuotaText, petrolQuotaText, dieselIssuedText, petrolIssuedText, dieselLeftText, petrolLeftText, dieselPendingText, petrolPendingText;
    public EditText dateField;
    DatePickerDialog dateDialog;
    LinearLayout  resultLayout;
    /**
     * Written by AvailabilityTask.doInBackground on a background thread and read by
     * fillResultViews in onPostExecute on the main thread. The diesel fields come from data[0] and
     * the petrol fields from data[1], chosen by position rather than by fuel name.
     */
    public String dieselQuota,petrolQuota,dieselFuelName,petrolFuelName, petrolIssued, dieselIssued, dieselLeft, petrolLeft, dieselPending, petrolPending;
    /**
     * Taken from message[0] of the server reply; statusFlag is compared as the text "true".
     */
    String statusFlag, statusMessage;
    Button checkButton;
    /**
     * Called only from the success branch of onPostExecute, after every field has been parsed.
     */
    private void fillResultViews(){
        dieselNameText.setText(dieselFuelName);
        dieselQuotaText.setText(dieselQuota);
        dieselIssuedText.setText(dieselIssued);
        dieselLeftText.setText(dieselLeft);
        dieselPendingText.setText(dieselPending);

        petrolNameText.setText(petrolFuelName);
        petrolQuotaText.setText(petrolQuota);
        petrolIssuedText.setText(petrolIssued);
        petrolLeftText.setText(petrolLeft);
        petrolPendingText.setText(petrolPending);
    }
   /**
    * Sends the body "encString=<value>", percent-encoded by Uri.Builder, so Base64 characters such
    * as '+', '/' and '=' survive form decoding. responseCode is set before the body is read. For a
    * 4xx or 5xx reply, getInputStream throws, leaving responseCode set and returning "Error ...".
    * If a failure happens before the status is read, responseCode keeps its earlier value; the
    * caller's JSON parse of the "Error ..." text then fails and lands in its catch.
    */
   private String postRequest(String url, String encString) {
       String result="";

        try {
            URL link = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) link.openConnection();
            // Waits 15 seconds to connect and 10 seconds between reads before an exception ends up
            // in the catch blocks.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);


            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("encString", encString);
            // getEncodedQuery returns "encString=..." with no leading '?', which is the body form
            // a form POST expects.
            String queryUrlEncrypted = builder.build().getEncodedQuery();


            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(queryUrlEncrypted);
            writer.flush();
            writer.close();
            os.close();
            conn.connect();
            responseCode= conn.getResponseCode();
            InputStream in = new BufferedInputStream(conn.getInputStream());
            result = readStream(in);

        } catch (MalformedURLException e) {
            result="Error "+e.getMessage();
        } catch (ProtocolException e) {
            result="Error "+e.getMessage();
        } catch (IOException e) {
            result="Error "+e.getMessage();
        }
        catch (Exception e){
            if(debug){
                Log.e("Exception: ",e.getMessage());
            }
            result="Error "+e.getMessage();
        }
        return result;
    }
    /**
     * Starts MainActivity explicitly and finishes this screen rather than popping the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent  mainIntent = new Intent(Checkvailabilty.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }
    /**
     * super.onCreate must run first, because it creates networkChecker and requests permissions.
     * Views are bound before the initial AvailabilityTask starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkvailabilty);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        TextView footer=(TextView)findViewById(R.id.footer);
        footer.setText(getString(R.string.project_copy_right));

        TextView headerTV=(TextView)findViewById(R.id.heading);
        headerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent=new Intent(Checkvailabilty.this,MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });
        dateField=(EditText)findViewById(R.id.checkAvailabiltyET);
        // Prefilled with today's date in dd/MM/yyyy, so the initial lookup at the end of onCreate
        // sends a date that passes the format check.
        dateField.setText(currentDate());
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The current date seeds the picker's initial selection and, through c, its
                // minimum date.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                dateDialog = new DatePickerDialog(Checkvailabilty.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {

                                // monthOfYear is zero-based, hence +1. The text is not
                                // zero-padded, for example day 5 with month index 2 gives "5/3/"
                                // followed by the year. The regex below accepts this because each
                                // leading zero is optional.
                                dateField.setText(dayOfMonth+"/" + (monthOfYear+1) +"/"+ year);


                                if(networkChecker.isNetworkAvailable()){
                                    // The pattern accepts day 1–31 and month 1–12, each with an
                                    // optional leading zero, separated by '/' or '-', followed by
                                    // a four-digit year. It does not check that the day exists in
                                    // that month.
                                    if (dateField.getText().toString().length() == 0 || !dateField.getText().toString().matches("^(0?[1-9]|[12][0-9]|3[01])[\\/\\-](0?[1-9]|1[012])[\\/\\-]\\d{4}$")) {
                                        dateField.setError(getResources().getString(R.string.correct_date_format));

                                    }else {
                                        new AvailabilityTask(dateField.getText().toString()).execute();
                                    }

                                }else{
                                    Toast.makeText(getApplicationContext(), getString(R.string.msg_error_internet_connection), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, mYear, mMonth, mDay);
                // The minimum is the current moment, so earlier days are disabled. The maximum
                // adds 604,800,000 ms, which is 7 × 86,400,000 ms per day.
                dateDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                // allow picking up to seven days ahead
                dateDialog.getDatePicker().setMaxDate(c.getTimeInMillis() + 604800000L);
                dateDialog.show();
            }
        });
        checkButton=(Button)findViewById(R.id.checkAvailabiltyButton);
        // While the button stays GONE, lookups start only from onCreate and the date picker; its
        // listener repeats the same checks with a cleared error first.
        checkButton.setVisibility(View.GONE);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateField.setError(null);
                if(networkChecker.isNetworkAvailable()){
                    if (dateField.getText().toString().length() == 0 || !dateField.getText().toString().matches("^(0?[1-9]|[12][0-9]|3[01])[\\/\\-](0?[1-9]|1[012])[\\/\\-]\\d{4}$")) {
                        dateField.setError(getResources().getString(R.string.correct_date_format));
                    }else{
                        new AvailabilityTask(dateField.getText().toString()).execute();
                    }

                }else{
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_error_internet_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });
        resultLayout=(LinearLayout)findViewById(R.id.showResult);
        // Kept hidden until a lookup succeeds, so no empty result table is shown.
        resultLayout.setVisibility(View.GONE);

        dieselNameText=(TextView)findViewById(R.id.disealTV);
        petrolNameText=(TextView)findViewById(R.id.petrolTV);
        dieselQuotaText=(TextView)findViewById(R.id.dailyQuotaDieselTV);
        petrolQuotaText=(TextView)findViewById(R.id.dailyQuotaPetrolTV);
        dieselIssuedText=(TextView)findViewById(R.id.permitIssuedDieselTV);
        petrolIssuedText=(TextView)findViewById(R.id.permitIssuedPetrolTV);
        dieselLeftText=(TextView)findViewById(R.id.permitLeftDieselTV);
        petrolLeftText=(TextView)findViewById(R.id.permitLeftPetrolTV);
        dieselPendingText=(TextView)findViewById(R.id.requestUnderProcessDieselTV);
        petrolPendingText=(TextView)findViewById(R.id.requestUnderProcessPetrolTV);
        // The first lookup skips the network check; if it fails, the task's catch produces the
        // service error toast.
        new AvailabilityTask(dateField.getText().toString()).execute();
    }

    /**
     * The constructor runs on the main thread and encrypts the date there. The progress dialog is
     * shown in onPreExecute and dismissed in onPostExecute.
     */
    class AvailabilityTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog = new ProgressDialog(Checkvailabilty.this);
        private String encryptedQuery;
        public AvailabilityTask(String date) {
            this.encryptedQuery = encrypt(date);
        }
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.please_wait));
            // Touches outside the dialog do not dismiss it while the request runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Void... arg0) {
            // Starts as "true" and is replaced only on failure, so a fully parsed reply returns
            // "true" to onPostExecute.
            String result = "true";
            try {
                String asyncResult = postRequest(availabilityUrl, this.encryptedQuery);
                if (debug) {
                    asyncResult.toString();
                }
                // Only status 200 is parsed; any other code yields the generic service error text.
                if (responseCode == 200) {
                    JSONObject jsonDoc = new JSONObject(asyncResult);
                    // The reply is expected as {"message":[{"status","message"}],"data":[diesel,
                    // petrol]}. A missing "message" array or a non-JSON body throws to the outer
                    // catch.
                    JSONArray messageArray = jsonDoc.getJSONArray("message");
                    JSONObject mJsonObject = messageArray.getJSONObject(0);
                    statusFlag = mJsonObject.getString("status");
                    statusMessage = mJsonObject.getString("message");
                    // A status other than "true" returns the server's own message, which becomes
                    // the error toast.
                    if (!statusFlag.equals("true")) {
                        result = statusMessage;
                    } else {
                        try {
                            JSONArray data = jsonDoc.getJSONArray("data");
                            // A missing key or fewer than two data entries throws here. Fields
                            // assigned before the failure keep their new values, but onPostExecute
                            // shows the exception text instead of the table.
                            JSONObject diselObject = data.getJSONObject(0);

                            if (debug) {
                                diselObject.toString();
                            }


                            dieselFuelName = diselObject.getString("FuelType_Name");
                            dieselQuota = diselObject.getString("Quota");
                            dieselIssued = diselObject.getString("PermitIssued");
                            dieselPending = diselObject.getString("UnderProcess");
                            dieselLeft =  diselObject.getString("PermitLeft");


                            JSONObject petrolObject = data.getJSONObject(1);

                            if (debug) {
                                petrolObject.toString();
                            }

                            petrolFuelName = petrolObject.getString("FuelType_Name");
                            petrolQuota = petrolObject.getString("Quota");
                            petrolIssued = petrolObject.getString("PermitIssued");
                            petrolPending =  petrolObject.getString("UnderProcess");
                            petrolLeft = petrolObject.getString("PermitLeft");
                        } catch (JSONException e) {
                            result = e.getMessage();
                        }

                    }
                } else {
                    statusMessage = getResources().getString(R.string.msg_error_service_connection);
                    result = statusMessage;
                }
            } catch (Exception e) {
                statusMessage = getResources().getString(R.string.msg_error_service_connection);
                result = statusMessage;
            }
            return result;



        }
        @Override
        protected void onPostExecute(String asyncResult) {
            Toast toast;
            progressDialog.dismiss();
            if (asyncResult.contains("true")) {

                toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_success_record), Toast.LENGTH_LONG);
                resultLayout.setVisibility(View.VISIBLE);
                fillResultViews();
            } else {
                // Hides any earlier results, so numbers from a previous date are not left on
                // screen beside the error.
                resultLayout.setVisibility(View.GONE);
                toast = Toast.makeText(getApplicationContext(), asyncResult, Toast.LENGTH_LONG);
            }
            toast.show();

        }
    }

    /**
     * Every menu item, including the toolbar's up button, returns to MainActivity; returning true
     * marks the selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent  mainIntent = new Intent(Checkvailabilty.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
       return true;
    }

}
