/*
 * Shows a two-image carousel of the physical product and gates its buy button on a flag read from
 * the database. onCreate wires the carousel to the static image listener and subscribes to
 * Info/PhysicalBuy, whose latest value is kept in the static PhysicalBuy field. On a click, a true
 * flag opens the PhysicBuy activity; otherwise an alert leads to showEmailInput, which collects an
 * email and records it under Info/PhysicalBuyEmails. Until the listener first fires the flag stays
 * false, so early clicks take the alert path.
 */
package peter.skydev.dama;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

public class OnlyPhysicBuy extends Activity {

    /**
     * The carousel's page count is this array's length, so each position from 0 to length-1
     * indexes one drawable here.
     */
    static int[] physicImages = {R.drawable.dama_f1, R.drawable.dama_f2};

    /**
     * Static, so the value outlives a single activity instance and is overwritten on every
     * database update.
     */
    static boolean PhysicalBuy = false;

    static FirebaseUser currentUser;
    private FirebaseAuth mAuth;

    /**
     * Static and stateless: it only maps a carousel position to the drawable at the same index in
     * physicImages.
     */
    static ImageListener imageListenerPhysic = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setImageResource(physicImages[position]);
        }
    };

    private FirebaseDatabase db;
    private DatabaseReference userDataDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_only_physic_buy);

        mAuth = FirebaseAuth.getInstance();
        // getCurrentUser returns null when nobody is signed in; the result is stored in a static
        // field shared by every instance.
        currentUser = mAuth.getCurrentUser();

        db = FirebaseDatabase.getInstance();
        userDataDB = db.getReference("Users");

        CarouselView carouselView = (CarouselView) findViewById(R.id.carouselView);

        carouselView.setPageCount(physicImages.length);
        carouselView.setImageListener(imageListenerPhysic);

        DatabaseReference infoDataDB = FirebaseDatabase.getInstance().getReference("Info");
        ValueEventListener postListener2 = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                PhysicalBuy = (Boolean) dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

        };

        // addValueEventListener delivers the current value and then every later change, so the
        // flag follows the database while the listener stays attached.
        infoDataDB.child("PhysicalBuy").addValueEventListener(postListener2);

        Button button = (Button) findViewById(R.id.comprarButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the branch reflects the most recent value the listener
                // has delivered.
                if (PhysicalBuy)
                {
                    Intent myIntent = new Intent(OnlyPhysicBuy.this, PhysicBuy.class);
                    startActivity(myIntent);
                }
                else
                {
                    AlertDialog.Builder builder;
                    // The Material alert theme exists only from API 21, so older devices fall back
                    // to the default dialog theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(OnlyPhysicBuy.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(OnlyPhysicBuy.this);
                    }
                    builder.setTitle(OnlyPhysicBuy.this.getResources().getString(R.string.wannaBuyTitle))
                            .setMessage(OnlyPhysicBuy.this.getResources().getString(R.string.wannaBuyDescription2))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    showEmailInput();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }
            }
        });

    }

    /**
     * Builds a fresh dialog on each call; an invalid address reopens it, so the user is asked
     * again until a valid address is entered or the negative button is pressed.
     */
    void showEmailInput()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.emailInputTitle));
        builder.setMessage(getString(R.string.emailInputMsg));

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isValidEmail(input.getText().toString()))
                {
                    FirebaseDatabase db = FirebaseDatabase.getInstance();
                    db.getReference("Info").child("PhysicalBuyEmails").child(input.getText().toString().replace(".","_")).setValue(1);
                }
                else {
                    Toast.makeText(OnlyPhysicBuy.this, getString(R.string.emailInputError),Toast.LENGTH_LONG).show();
                    showEmailInput();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.blockedAppMessageNo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    private static boolean isValidEmail(String target) {
        // Null or empty text fails before the pattern runs; otherwise the whole string must match
        // Android's EMAIL_ADDRESS pattern, not just part of it.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

}
