/*
 * Lists 24 notation entries as table rows and opens the DAMA screen for the tapped one, but only
 * while the stored flags allow it. Each tap reloads Bought and Blocked from the "demo_dama"
 * preferences, which MyService keeps updated. Access is granted when Bought is 1 or Blocked is 0,
 * and DAMA then receives the row's number as "notacion" along with two localized text extras.
 * Otherwise a dialog offers the OnlyPhysicBuy screen, a cancel, or a rewarded-style video through
 * AdMobVideoHelper. Leaving the screen shows an ad through AdMobHelper unless the last loaded
 * Bought value is 1.
 */
package peter.skydev.dama;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

public class Notation extends Activity {

    public static final int actMode = Activity.MODE_PRIVATE;
    public static final String MYPREFSID = "demo_dama";

    /**
     * Default 0 for both counts as unblocked but unpaid, so rows open and the back-press ad still
     * shows.
     */
    int blocked = 0, bought = 0;
    TableRow TR1;
    private AdMobHelper adMob;
    /**
     * Both helpers are created in onCreate, before any click or back press can use them.
     */
    private AdMobVideoHelper adMobVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notacion);

        adMob = new AdMobHelper(this);
        adMobVideo = new AdMobVideoHelper(this);

        // Loads the flags once here; rowClick reloads them before each check.
        updateFromSavedState();

        TR1 = (TableRow) findViewById(R.id.TR1);

        // Tapping the title goes through onBackPressed, so the same ad rule applies as for the
        // system back key.
        TextView txt = (TextView) findViewById(R.id.damaTitle);
        txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Public and taking a single View, which is the signature a layout onClick attribute needs. It
     * reloads the flags first, so a change the service wrote after onCreate takes effect on the
     * next tap. Example: Bought 0 and Blocked 1 shows the dialog, while Bought 1 opens the row
     * whatever Blocked holds.
     */
    public void rowClick (View v)
    {
        updateFromSavedState();
        if (bought == 1 || blocked == 0) {
            Intent intent;
            // The two text extras are the same for every row; only "notacion" varies.
            intent = new Intent(this, DAMA.class);
            intent.putExtra("uso", getResources().getString(R.string.damaUsosEs2));
            intent.putExtra("usoTV", getResources().getString(R.string.damaUsos2));
            // Row ids TR1 to TR24 map to the numbers 1 to 24; any other view id starts nothing.
            switch (v.getId()) {
                case R.id.TR1:
                    intent.putExtra("notacion", 1);
                    startActivity(intent);
                    break;
                case R.id.TR2:
                    intent.putExtra("notacion", 2);
                    startActivity(intent);
                    break;
                case R.id.TR3:
                    intent.putExtra("notacion", 3);
                    startActivity(intent);
                    break;
                case R.id.TR4:
                    intent.putExtra("notacion", 4);
                    startActivity(intent);
                    break;
                case R.id.TR5:
                    intent.putExtra("notacion", 5);
                    startActivity(intent);
                    break;
                case R.id.TR6:
                    intent.putExtra("notacion", 6);
                    startActivity(intent);
                    break;
                case R.id.TR7:
                    intent.putExtra("notacion", 7);
                    startActivity(intent);
                    break;
                case R.id.TR8:
                    intent.putExtra("notacion", 8);
                    startActivity(intent);
                    break;
                case R.id.TR9:
                    intent.putExtra("notacion", 9);
                    startActivity(intent);
                    break;
                case R.id.TR10:
                    intent.putExtra("notacion", 10);
                    startActivity(intent);
                    break;
                case R.id.TR11:
                    intent.putExtra("notacion", 11);
                    startActivity(intent);
                    break;
                case R.id.TR12:
                    intent.putExtra("notacion", 12);
                    startActivity(intent);
                    break;
                case R.id.TR13:
                    intent.putExtra("notacion", 13);
                    startActivity(intent);
                    break;
                case R.id.TR14:
                    intent.putExtra("notacion", 14);
                    startActivity(intent);
                    break;
                case R.id.TR15:
                    intent.putExtra("notacion", 15);
                    startActivity(intent);
                    break;
                case R.id.TR16:
                    intent.putExtra("notacion", 16);
                    startActivity(intent);
                    break;
                case R.id.TR17:
                    intent.putExtra("notacion", 17);
                    startActivity(intent);
                    break;
                case R.id.TR18:
                    intent.putExtra("notacion", 18);
                    startActivity(intent);
                    break;
                case R.id.TR19:
                    intent.putExtra("notacion", 19);
                    startActivity(intent);
                    break;
                case R.id.TR20:
                    intent.putExtra("notacion", 20);
                    startActivity(intent);
                    break;
                case R.id.TR21:
                    intent.putExtra("notacion", 21);
                    startActivity(intent);
                    break;
                case R.id.TR22:
                    intent.putExtra("notacion", 22);
                    startActivity(intent);
                    break;
                case R.id.TR23:
                    intent.putExtra("notacion", 23);
                    startActivity(intent);
                    break;
                case R.id.TR24:
                    intent.putExtra("notacion", 24);
                    startActivity(intent);
                    break;
            }
        }
        else{
            showBlockApp();
        }
    }


    /**
     * Same reading rule as in More: a missing key leaves the current field value in place.
     */
    protected void updateFromSavedState() {
        SharedPreferences settings = getSharedPreferences(MYPREFSID, actMode);
        Log.d("Main","UpdateFSS");

        if ((settings != null) && (settings.contains("Blocked")))
            blocked = settings.getInt("Blocked", blocked);

        if ((settings != null) && (settings.contains("Bought")))
            bought = settings.getInt("Bought", bought);
    }


    /**
     * The three buttons lead to buying, dismissing, or a video ad; none of them reloads the flags
     * or retries the row.
     */
    void showBlockApp(){

        AlertDialog.Builder builder;
        // From Lollipop on, the Material alert dialog theme is passed explicitly; older versions
        // use the default builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getResources().getString(R.string.blockedAppMessageTittle))
                .setMessage(getResources().getString(R.string.blockedAppMessageDescription))
                .setPositiveButton(R.string.blockedAppMessageYes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent bIntent = new Intent(Notation.this, OnlyPhysicBuy.class);
                        startActivity(bIntent);

                    }
                })
                .setNegativeButton(R.string.blockedAppMessageNo, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNeutralButton(R.string.blockedAppMessageVideo, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        // Asks the video helper to show its ad; what happens after the video lies
                        // in that helper.
                        adMobVideo.showAD();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Checked after the default handling has begun finishing the activity, using the Bought
        // value from the last reload rather than a fresh read.
        if (bought == 0) {
            adMob.showAd();
        }
    }

}
