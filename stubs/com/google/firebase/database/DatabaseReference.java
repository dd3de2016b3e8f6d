/*
 * Stand-in for the Firebase Realtime Database, which is not served here: an in-memory tree of
 * paths, seeded from firebase-database.properties beside these files.
 */
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(db, path + "/" + name);
    }

    /** Stores the value (null removes it) and tells the listeners on this path. */
    public void setValue(Object value) {
        db.set(path, value);
    }

    /** Answers at once with the current value, then on every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(path, listener);
        return listener;
    }

    /** Answers once, at once, with the current value. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(db.get(path)));
    }
}
