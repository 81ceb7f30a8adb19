/*
 * Provides the shared base for the app's screens. On creation it builds a NetworkChecker, requests
 * at runtime any of four permissions not yet granted, and then starts a VersionCheckTask with the
 * installed version name. Subclasses inherit the service endpoint fields, which are Base64-decoded
 * when each instance is constructed. They also inherit helpers that encrypt a payload for the
 * server, read a response stream into text, format today's date and URL-encode text. responseCode
 * is set by subclasses after a request so their background code can branch on it, and debug gates
 * their extra logging.
 */
package hp.nic.rohtangpermit;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import hp.nic.rohtangpermit.util.AesCipher;
import hp.nic.rohtangpermit.util.NetworkChecker;

public class BaseActivity extends AppCompatActivity {
    /**
     * Status code of the most recent request made by a subclass; it is a plain instance field, so
     * the last request to read a status sets it.
     */
    protected int responseCode;
    /**
     * Endpoint addresses are kept Base64-encoded and decoded by the static base64Decode during
     * field initialisation, which runs before onCreate, so they are ready for any subclass task.
     */
    protected String availabilityUrl=base64Decode("aHR0cHM6Ly9yb2h0YW5ncGVybWl0cy5uaWMuaW4vSG9tZS9DaGVja1Blcm1pdEF2YWlsYWJpbGl0eQ==");
    protected String permitServiceUrl=base64Decode("aHR0cHM6Ly9yb2h0YW5ncGVybWl0cy5uaWMuaW4vSG9tZS9WYWxpZGF0ZVBlcm1pdFNlcnZpY2U=");
    protected String auxiliaryUrl=base64Decode("aHR0cHM6Ly9yb2h0YW5ncGVybWl0cy5uaWMuaW4vSG9tZS9DaGVja0FwcGxpY2F0aW9uU3RhdHVzU2VydmljZQ==");
    protected String downloadPermitUrl=base64Decode("aHR0cHM6Ly9yb2h0YW5ncGVybWl0cy5uaWMuaW4vSG9tZS9BcHBsaWNhdGlvblN0YXR1c0FzUERG");
    protected NetworkChecker networkChecker;
    protected boolean debug=true;

    /**
     * Reads the key string from resources and converts both the key and the input to UTF-8 bytes.
     * It passes them, with a fresh 16-byte array, to AesCipher.encrypt and Base64-encodes the
     * result. Any exception makes it return an empty string.
     */
    protected String  encrypt(String stringToBeEncrypt) {
        String  encryptString ="";
        try {
        	
            String password = getApplicationContext().getResources().getString(R.string.AES_encryption_key);
            byte[] pwd = null;
            pwd = password.getBytes("UTF-8");

            //Here you read the cleartext.
            byte[] clearText = stringToBeEncrypt.getBytes("UTF-8");
            //This is AES encryption
            byte[] encodedBytes = AesCipher.encrypt(new byte[16], pwd, clearText);
            // Flag 0 is Base64.DEFAULT, so long output can contain line breaks; Checkvailabilty's
            // postRequest form-encodes the value, so these characters are escaped on the wire.
            encryptString = Base64.encodeToString(encodedBytes, 0);
        } catch (Exception e) {
            if (debug) {
                e.getMessage();
            }
        }
        return encryptString;
    }
    /**
     * Reads the stream line by line and appends '\n' after every line, so any non-empty result
     * ends with a newline. On an IOException it returns whatever was read so far, and the finally
     * block closes the stream on every path. The reader uses the platform default charset.
     */
    protected String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Formats the current device time as dd/MM/yyyy with zero padding, for example day 5 of month
     * 3 becomes "05/03/" followed by the four-digit year. This form passes the date regex in
     * Checkvailabilty. Locale.ENGLISH keeps the digits ASCII whatever the device locale.
     */
    protected String currentDate() {
        final Date date = Calendar.getInstance().getTime();
        final String DATE_FORMAT_5 = "dd/MM/yyyy";
        final SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_5, Locale.ENGLISH);
        return sdf.format(date);
    }
    /**
     * Static so the field initialisers above can call it before any instance setup. The decoded
     * bytes become a String in the platform default charset.
     */
    protected static String base64Decode(String data) {
        byte[] byteContent = Base64.decode(data, Base64.DEFAULT);
        return new String(byteContent);
    }

    /**
     * Form-encodes the input as UTF-8, so a space becomes '+' and reserved characters become %XX.
     * If the encoding fails, the returned text is an error message instead, so callers always
     * receive a string.
     */
    protected static String urlEncode(String input) {
        String search = "";
        try {
            search = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            search = "Issue while encoding" + e.getMessage();
        }
        return search;
    }
    //getting your package's details..

    public void checkVersion(){
        // Looks up this app's own installed version name and starts a VersionCheckTask with it and
        // this activity; the task runs asynchronously, so onCreate does not wait for it.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        new VersionCheckTask(version, BaseActivity.this).execute();
    }

    /**
     * networkChecker is created first, so subclasses can use it as soon as their own onCreate
     * returns from super. Missing permissions are gathered and requested in a single call with
     * request code 11. That request is asynchronous, so checkVersion runs on every creation
     * whatever the user answers. Any exception during the checks is shown as a long Toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkChecker = new NetworkChecker(getApplicationContext());
        try {
            List<String> permissionsNeeded = new ArrayList<>();
            int INTERNET = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
            int ACCESS_NETWORK_STATE = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
            if (INTERNET != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.INTERNET);
            }
            if (ACCESS_NETWORK_STATE != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }
            int CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (CAMERA !=  PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.CAMERA);
            }
            int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (WRITE_EXTERNAL_STORAGE !=  PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Requests permissions only when at least one is missing, so a fully granted app shows
            // no dialog.
            if (!permissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 11);
            }



        }catch (Exception e){
            Toast.makeText(getApplicationContext(), "Error ::"+e.toString(), Toast.LENGTH_LONG).show();
        }
        checkVersion();
    }
}
