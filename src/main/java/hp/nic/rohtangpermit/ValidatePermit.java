/*
 * Looks up a vehicle permit by its number, typed in or scanned as a barcode, and shows the
 * permit's details. The check button and onActivityResult both check the input and the network,
 * then start PermitLookupTask. That task normalises the number, posts it through fetchPermit,
 * parses the JSON reply into this activity's string fields on a background thread, and in
 * onPostExecute reveals the result panel that showResult fills. fetchPermit stores responseCode,
 * which doInBackground reads right after, so those two steps must stay together and in that order.
 * The download link reuses barCode, referenceDate and vehicleNumber from the last successful
 * lookup; before one, those fields are still null.
 */
package hp.nic.rohtangpermit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidatePermit extends BaseActivity {

    public EditText permitNumberInput ;
    public TextView permitNumberView,appDateView, permitDateView, vehicleNumberView, driverNameView, mobileView, fuelTypeView,
            applicationStatusView,downloadView;
    Button checkButton;
    LinearLayout resultLayout;
    /**
     * Written on the background thread in doInBackground; resultMessage is also the failure text
     * handed to onPostExecute.
     */
    String resultMessage,resultStatus;
    /**
     * Filled only by a lookup that gets as far as the data array, then read by showResult and the
     * download link; a later failed lookup leaves them unchanged.
     */
    public String barCode, systemEntryDate,referenceDate,vehicleNumber,driverName,mobileNumber,fuelType,applicationStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_permit);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView projectCopyWriteTV=(TextView) findViewById(R.id.footer);
        projectCopyWriteTV.setText(getString(R.string.project_copy_right));

        TextView headerTV=(TextView) findViewById(R.id.heading);
        // Tapping the heading leaves for MainActivity and finishes this screen, the same as Back
        // and any menu item.
        headerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(ValidatePermit.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        permitNumberInput=(EditText) findViewById(R.id.checkAvailabiltyET);

        checkButton=(Button) findViewById(R.id.checkAvailabiltyButton);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the error from an earlier attempt so that only the outcome of this click
                // is shown.
                permitNumberInput.setError(null);
                boolean isInternetPresent = networkChecker.isNetworkAvailable();
                if(isInternetPresent) {
                    // Only an empty field is rejected here; a field of blanks passes and is
                    // trimmed to an empty number by formatBarcode.
                    if (permitNumberInput.getText().toString().length() == 0) {
                        permitNumberInput.setError(getResources().getString(R.string.correct_permit_number));
                    } else {
                        new PermitLookupTask(permitNumberInput.getText().toString()).execute();
                        // getCurrentFocus can return null when no view has focus, and the empty
                        // catch keeps that from breaking the click after the task has already
                        // started.
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_error_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        resultLayout=(LinearLayout)findViewById(R.id.showResult);
        // Stays hidden until a lookup succeeds and is hidden again by any failed one.
        resultLayout.setVisibility(View.GONE);
        permitNumberView=(TextView)findViewById(R.id.permitNumberTV);
        appDateView=(TextView)findViewById(R.id.appDateTV);
        permitDateView=(TextView)findViewById(R.id.permitDateTV);
        vehicleNumberView=(TextView)findViewById(R.id.vechicleNumberTV);
        driverNameView=(TextView)findViewById(R.id.driverNameTV);
        mobileView=(TextView)findViewById(R.id.mobileTV);
        fuelTypeView=(TextView)findViewById(R.id.fuelTypeTV);
        applicationStatusView=(TextView)findViewById(R.id.applicationStatusTV);

        downloadView =(TextView) findViewById(R.id.downloadTV);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the permit document in whichever app handles the URL, sending the three
                // values from the last successful lookup as URL-encoded query parameters.
                String url = String.format(downloadPermitUrl + "?BarCode=%s&ReferenceDate=%s&VehicleNumber=%s",
                        urlEncode(barCode), urlEncode(referenceDate), urlEncode(vehicleNumber));
                Intent intent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
    }



    // Posts the barcode to the service; returns the response body or an "Error ..." text.
    private String fetchPermit(String requestURL, String barCode) {
        HttpURLConnection urlConnection;
        String jsonResult = null;
        try {
            URL url = new URL(requestURL);

            urlConnection = (HttpURLConnection) url.openConnection();
            // Reads time out after 10 s and connects after 15 s; a timeout is an IOException, so
            // the caller gets "Error ..." text instead of JSON.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            // The body is form-encoded as a single pair, e.g. number HP01AB is sent as
            // "barCode=HP01AB".
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("barCode", barCode);
            String query = builder.build().getEncodedQuery();


            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();
            urlConnection.connect();
            // The status is saved before the body is read; for 4xx or 5xx replies getInputStream
            // throws, so the text becomes an error while responseCode keeps the real code.
            responseCode = urlConnection.getResponseCode();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            jsonResult = readStream(in);

        } catch (MalformedURLException e) {
            jsonResult = "Error " + e.getMessage();
        } catch (ProtocolException e) {
            jsonResult = "Error " + e.getMessage();
        } catch (IOException e) {
            jsonResult = "Error " + e.getMessage();
        } catch (Exception e) {
            if(debug){
                Log.e("Exception: ", e.getMessage());
            }
            jsonResult = "Error " + e.getMessage();
        }

        return jsonResult;
    }


    // The permit number in the service's form: surrounding blanks removed, letters upper-cased.
    private String formatBarcode(String permitNumber) {
        // For example, " hp01ab " becomes "HP01AB"; Locale.ENGLISH keeps the case mapping the same
        // whatever the device language is.
        return permitNumber.trim().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Runs on the UI thread from onPostExecute, after doInBackground has filled the fields it
     * copies.
     */
    private void showResult(){
        permitNumberView.setText(barCode);
        appDateView.setText(systemEntryDate);
        permitDateView.setText(referenceDate);
        vehicleNumberView.setText(vehicleNumber);
        driverNameView.setText(driverName);
        mobileView.setText(mobileNumber);
        fuelTypeView.setText(fuelType);
        applicationStatusView.setText(applicationStatus);
    }

    /**
     * Returns "true" on success, or else the text to show in a toast, so onPostExecute can pick
     * its branch from one string.
     */
    class PermitLookupTask extends AsyncTask<Void, Void, String> {
        /**
         * Created with the task, so each lookup gets its own dialog; both callers create the task
         * on the UI thread.
         */
        private ProgressDialog progressDialog = new ProgressDialog(ValidatePermit.this);
        private String PermitNumber;

        public PermitLookupTask(String PN) {
            // The number is normalised once, at construction, so the request always uses the
            // trimmed upper-case form.
            PermitNumber = formatBarcode(PN);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String jsonStr = fetchPermit(permitServiceUrl, PermitNumber);
                if(debug){
                    jsonStr.toString();
                }
                // Only an HTTP 200 reply is parsed; any other code gives the service-connection
                // message.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Expected shape:
                    // {"message":[{"status":"true","message":"..."}],"data":[{"BarCode":...}]};
                    // only the first entry of each array is used.
                    JSONObject jsonRootObject = new JSONObject(jsonStr);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("message");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    resultStatus = jsonObject.getString("status");
                    resultMessage = jsonObject.getString("message");

                    // status is compared as the string "true"; any other value sends the service's
                    // own message back to the user.
                    if (!resultStatus.equals("true")) {
                        return resultMessage;
                    }

                    try {
                        jsonArray = jsonRootObject.getJSONArray("data");
                        jsonObject = jsonArray.getJSONObject(0);

                        if(debug) {
                            jsonObject.toString();
                        }

                        barCode       = jsonObject.getString("BarCode");
                        referenceDate      = jsonObject.getString("Reference_Date");
                        systemEntryDate        = jsonObject.getString("System_Entry_Date");
                        vehicleNumber        = jsonObject.getString("Vehicle_Number");
                        driverName        = jsonObject.getString("Driver_Name");
                        mobileNumber            = jsonObject.getString("Mobile_Number");
                        fuelType  = jsonObject.getString("Fuel_Type");
                        applicationStatus     = jsonObject.getString("Application_Status");
                        // This "true" is the marker onPostExecute looks for to show the result
                        // panel.
                        return "true";

                    } catch (JSONException e) {
                        // A missing data array or key sends the JSON error text to the toast;
                        // fields already set before the failing key keep their new values.
                        return e.getMessage();
                    }

                } else {
                    resultMessage = getResources().getString(R.string.msg_error_service_connection);
                }
            } catch (Exception ex) {
                resultMessage = getResources().getString(R.string.msg_error_service_connection);
            }
            return resultMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            Toast toast;
            // Takes the success branch whenever the returned text contains "true", not only when
            // it equals it.
            if (result.contains("true")) {
                resultLayout.setVisibility(View.VISIBLE);
                showResult();
                toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_success_record), Toast.LENGTH_LONG);
            } else {
                resultLayout.setVisibility(View.GONE);
                toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
            }
            toast.show();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog cannot be closed by an
            // outside touch and is dismissed in onPostExecute.
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        Intent i= new Intent(ValidatePermit.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i= new Intent(ValidatePermit.this, MainActivity.class);
        startActivity(i);
        finish();
        return true;
    }


    /**
     * Starts the zxing scanner for every barcode format on camera 0; the scanned text comes back
     * through onActivityResult.
     */
    public void scanNow(View view) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt(getResources().getString(R.string.scan_barcode));
        integrator.setCameraId(0);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null when the result is not from the scanner, which leads to
        // the scan-failure toast.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            String scanContent = scanResult.getContents();
            // A cancelled scan has no contents and returns without any message.
            if (TextUtils.isEmpty(scanContent)) {
                return;
            } else {

                // The scanned text goes into the input field so that the user sees it and the
                // lookup runs on the same text as a typed number.
                permitNumberInput.setText(scanContent);


                boolean isInternetPresent = networkChecker.isNetworkAvailable();
                if(isInternetPresent) {
                    if (permitNumberInput.getText().toString().length() == 0) {
                        permitNumberInput.setError(getResources().getString(R.string.correct_permit_number));
                    } else {
                        new PermitLookupTask(permitNumberInput.getText().toString()).execute();
                    }
                }else {
                    Toast.makeText(this.getApplicationContext(), getString(R.string.msg_error_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.barecode_scan), Toast.LENGTH_SHORT).show();
        }
    }
}
