/*
 * Gives the tests the signed-in user's node under Users and the Info node, and reads a path's
 * current value by registering a one-shot listener and returning whatever it stored.
 */
package peter.skydev.dama;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/** Reads and writes the database stand-in through its own API. */
final class TestData {
    /**
     * The path is Users/<uid>, so getCurrentUser must return a user here.
     */
    static DatabaseReference user() {
        return FirebaseDatabase.getInstance().getReference("Users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    static DatabaseReference info() {
        return FirebaseDatabase.getInstance().getReference("Info");
    }

    static Object value(DatabaseReference ref) {
        // One-element array so the anonymous listener can hand its result back.
        final Object[] out = new Object[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                out[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Only holds data if the listener was answered before addListenerForSingleValueEvent
        // returned; otherwise this is null.
        return out[0];
    }
}
