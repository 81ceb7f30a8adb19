/*
 * Keeps a first-launch flag in the app-private Rohtang-Permit preferences file, reading true until
 * it is set otherwise.
 */
package hp.nic.rohtangpermit.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {


    /**
     * Created once in the constructor and reused for every write.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Context context;
    int launchCount=0;

    public AppPreferences(Context context){
        this.context=context;
        prefs=context.getSharedPreferences("Rohtang-Permit",Context.MODE_PRIVATE);
        editor=prefs.edit();
    }

    public boolean isFirstTimeLaunch(){
        return prefs.getBoolean("IsFirstTimeLaunch",true);
    }

    public void setFirstTimeLaunch(boolean val) {
        editor.putBoolean("IsFirstTimeLaunch",val);
        // commit writes synchronously, so the flag is stored before this returns.
        editor.commit();
    }
}
