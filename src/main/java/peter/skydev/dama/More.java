/*
 * Shows a secondary menu screen whose artwork depends on the screen orientation, and wires its
 * buttons to actions. One button opens the Information screen, one builds a contact email whose
 * subject is picked in a dialog, and one offers a share message through the system chooser. On
 * creation it also loads the Blocked and Bought flags from the "demo_dama" preferences file, the
 * same file MyService writes.
 */
package peter.skydev.dama;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class More extends Activity {

    /**
     * Looked up and given listeners in onCreate, so they are null until setContentView and
     * findViewById have run.
     */
    Button b1, b2, b3, b4;
    ImageView imageMenu;
    /**
     * Both start at 0 and change only when the matching key is present in the preferences file.
     */
    int blocked = 0, bought = 0;

    private AdMobHelper adMob;

    public static final int actMode = Activity.MODE_PRIVATE;
    /**
     * Must equal the file name used by MyService and Notation, or this screen would read a
     * different preferences file.
     */
    public static final String MYPREFSID = "demo_dama";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mas);
        adMob = new AdMobHelper(this);

        updateFromSavedState();

        imageMenu = (ImageView) findViewById(R.id.imageMenuMas);

        // The orientation is read only here, during creation, to choose between the two drawables.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageMenu.setImageResource(R.drawable.espiral4);
        } else {
            imageMenu.setImageResource(R.drawable.espiral5);
        }

        b1 = (Button) findViewById(R.id.button);
        b2 = (Button) findViewById(R.id.button2);
        b3 = (Button) findViewById(R.id.button3);
        b4 = (Button) findViewById(R.id.button4);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(More.this, Information.class);
                startActivity(intent);

            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the choice listener below can index it; the dialog reports the
                // position of the tapped entry in this same order.
                final String[] items = {getResources().getString(R.string.emailDialogButtonSubject1),
                        getResources().getString(R.string.emailDialogButtonSubject2),
                        getResources().getString(R.string.emailDialogButtonSubject3),
                        getResources().getString(R.string.emailDialogButtonSubject4),
                        getResources().getString(R.string.emailDialogButtonSubject5)};

                // Built once, before the dialog, so the choice listener and the Send button both
                // work on this one instance.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mailhost.example"});
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                AlertDialog.Builder builder = new AlertDialog.Builder(More.this);
                builder.setTitle(getResources().getString(R.string.contactTittle));
                // Passing -1 preselects nothing, so if the user taps Send without choosing, no
                // subject extra is ever set.
                builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        // Each tap overwrites the previous subject, so the last choice made before
                        // Send is the one used.
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, items[item]);
                    }
                });

                builder.setPositiveButton(getResources().getString(R.string.emailDialogButtonSend), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The failure is caught so that, when the start cannot be handled, the
                        // user gets a short toast instead of a crash.
                        try {
                            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.enviarCorreo)));

                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(More.this, getResources().getString(R.string.enviarCorreoError), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The listener does nothing; the button only closes the dialog.
                builder.setNegativeButton(getResources().getString(R.string.emailDialogButtonCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                // The message is the localized text resource with the store link and two line
                // breaks appended.
                String sAux = getResources().getString(R.string.compartir);
                sAux = sAux + "https://play.google.com/store/apps/details?id=peter.skydev.dama \n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, getResources().getString(R.string.compartirElegir)));
            }
        });
    }


    /**
     * Each key is read only when present, so a missing key leaves the field unchanged; on a fresh
     * install both stay 0.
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
     * Adds nothing to the default back behaviour.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


}
