/*
 * Runs as a started background service that mirrors the signed-in user's account state from the
 * realtime database into the shared "demo_dama" preferences. When the user's "Date" value under
 * "Users" arrives, it schedules a repeating task on a Timer. Each run compares the current time
 * with that value, writes Demo back to the database and Blocked locally, then registers listeners
 * that copy Premium into Bought and Demo into Blocked. The activities read these two keys to
 * decide whether content is unlocked.
 */
package peter.skydev.dama;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service {

    private String TAG = "Service";
    private FirebaseAuth mAuth;
    FirebaseUser currentUser;

    private FirebaseDatabase db;
    private DatabaseReference userDataDB;

    private static final int actMode = MODE_PRIVATE;
    public static final String MYPREFSID = "demo_dama";

    /**
     * One Timer per service instance; every Date update schedules another task on it.
     */
    Timer timer = new Timer();
    long date = 0;
    static final String ITEM_SKU = "peter.skydev.dama.item";

    /**
     * Holds the Date value in milliseconds; set by the Date listener and read by each timer run.
     */
    private Long FirebaseTime;

    public MyService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Started");

        mAuth = FirebaseAuth.getInstance();
        // The user is read once per start command, and every later path uses its uid, so a
        // signed-in user is required.
        currentUser = mAuth.getCurrentUser();

        db = FirebaseDatabase.getInstance();
        userDataDB = db.getReference("Users");

        ValueEventListener postListener = new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Whole numbers come back from the database as Long, so this cast expects Date to
                // be stored as an integer.
                FirebaseTime = (Long) dataSnapshot.getValue();

                TimerTask demoTask = new TimerTask() {
                    @Override
                    public void run() {
                        updateFromSavedState();

                        // 604800_000 ms is 604,800 s, which is 7 days. For example, with Date
                        // 1,000,000 and now 700,000,000 the difference of 699,000,000 exceeds it,
                        // so Demo becomes false and Blocked becomes 1.
                        if ((System.currentTimeMillis()-FirebaseTime)>604800_000l) {
                            userDataDB.child(currentUser.getUid()).child("Demo").setValue(false);
                            saveDataFromCurrentState1(false);
                        }
                        else {
                            userDataDB.child(currentUser.getUid()).child("Demo").setValue(true);
                            saveDataFromCurrentState1(true);
                        }

                        ValueEventListener paidListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                saveDataFromCurrentState2((Boolean) dataSnapshot.getValue());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        };
                        // Premium drives Bought: true stores 1, false stores 0.
                        userDataDB.child(currentUser.getUid()).child("Premium").addValueEventListener(paidListener);

                        ValueEventListener demoListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                saveDataFromCurrentState1((Boolean) dataSnapshot.getValue());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        };
                        // This listener also fires after the setValue above, so Blocked is written
                        // again from the database's Demo value.
                        userDataDB.child(currentUser.getUid()).child("Demo").addValueEventListener(demoListener);

                    }
                };
                // Runs at once, then every 900,000 ms, which is 15 minutes.
                timer.schedule(demoTask,0,900_000l);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
            }
        };
        userDataDB.child(currentUser.getUid()).child("Date").addValueEventListener(postListener);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends a broadcast with this action string each time the service is destroyed.
        sendBroadcast(new Intent("YouWillNeverKillMe"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }


    protected void updateFromSavedState() {
        SharedPreferences settings = getSharedPreferences(MYPREFSID, actMode);

        // Leaves date unchanged when the key is absent.
        if ((settings != null) && (settings.contains("date")))
            date = settings.getLong("date",date);

    }


    /**
     * A demo value of true unblocks (Blocked 0) and false blocks (Blocked 1); commit writes
     * synchronously, so readers right after see the new value.
     */
    protected void saveDataFromCurrentState1(boolean demo) {

        SharedPreferences.Editor ed = getSharedPreferences(MYPREFSID, actMode).edit();

        if (demo) {
            ed.putInt("Blocked", 0);
        }
        else
            ed.putInt("Blocked", 1);

        ed.commit();
    }

    /**
     * Maps paid to Bought: true gives 1, false gives 0.
     */
    protected void saveDataFromCurrentState2(boolean paid) {

        SharedPreferences.Editor ed = getSharedPreferences(MYPREFSID, actMode).edit();

        if (!paid) {
            ed.putInt("Bought", 0);
        }
        else
            ed.putInt("Bought", 1);

        ed.commit();
    }

}
