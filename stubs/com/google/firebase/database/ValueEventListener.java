/*
 * Stand-in for the Firebase Realtime Database, which is not served here: an in-memory tree of
 * paths, seeded from firebase-database.properties beside these files.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
