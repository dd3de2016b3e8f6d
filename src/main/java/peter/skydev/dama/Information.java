/*
 * Shows a static information screen whose title acts as a back button. It builds an AdMobHelper
 * and loads the purchase preferences, but its back handling does only the default step.
 */
package peter.skydev.dama;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class Information extends Activity {
    private AdMobHelper adMob;
    public static final String MYPREFSID ="demo_dama";
    public static final int actMode =0;
    int blocked =0;
    int bought =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informacion);
        adMob = new AdMobHelper(this);

                updateFromSavedState();
        ((TextView)findViewById(R.id.damaTitle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Reads "Blocked" and "Bought" from the "demo_dama" preferences, and a missing key leaves the
     * field at 0.
     */
    protected void updateFromSavedState(){
        SharedPreferences prefs = getSharedPreferences(MYPREFSID, actMode);
        Log.d("Main","UpdateFSS");
        if(prefs != null && prefs.contains("Blocked")){
            blocked = prefs.getInt("Blocked",0);
        }
        if(prefs != null && prefs.contains("Bought")){
            bought = prefs.getInt("Bought",0);
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the concepts and description screens, back here requests no ad and only runs the
        // default back handling.
        super.onBackPressed();
    }

}
