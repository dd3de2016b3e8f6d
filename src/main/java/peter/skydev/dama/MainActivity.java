/*
 * Launcher screen. It builds one button in code for each entry of screens, and each button starts
 * that activity. It then makes sure the signed-in user has a Date and a Premium flag under
 * Users/<uid>, and starts MyService. Both values are written only when Date is absent, so later
 * launches keep the first date.
 */
package peter.skydev.dama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Launcher. Registers a user who has no trial date yet, starts MyService and opens the screens.
 */
public class MainActivity extends Activity {

    /**
     * Order matters here. Entry i gets label i of the inicioBotones array, so that array must hold
     * at least as many strings as this table holds classes.
     */
    static final Class<?>[] screens = {DAMA.class, UseListActivity.class, Notation.class,
            Concepts.class, Description.class, More.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] labels = getResources().getStringArray(R.array.inicioBotones);
        for (int i = 0; i < screens.length; i++) {
            // Copied to a final local so that the anonymous listener captures this iteration's
            // class.
            final Class<?> screen = screens[i];
            Button button = new Button(this);
            button.setText(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
            layout.addView(button);
        }
        setContentView(layout);

        // Date starts the 7-day trial that MyService reads.
        final DatabaseReference userDataDB = FirebaseDatabase.getInstance().getReference("Users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        userDataDB.child("Date").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing Date node reads as null. An existing Date, such as one from an earlier
                // launch, is left as it is, and so is Premium.
                if (dataSnapshot.getValue() == null) {
                    userDataDB.child("Date").setValue(System.currentTimeMillis());
                    userDataDB.child("Premium").setValue(false);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        startService(new Intent(this, MyService.class));
    }
}
