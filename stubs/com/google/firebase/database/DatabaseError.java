/*
 * Stand-in for the Firebase Realtime Database, which is not served here: an in-memory tree of
 * paths, seeded from firebase-database.properties beside these files. Nothing is ever cancelled.
 */
package com.google.firebase.database;

public class DatabaseError {
    public Exception toException() {
        return new RuntimeException("cancelled");
    }
}
