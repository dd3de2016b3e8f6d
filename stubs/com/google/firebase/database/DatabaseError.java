/*
 * Stand-in for the Firebase Realtime Database, which is not served here: an in-memory tree of
 * paths, seeded from firebase-database.properties beside these files.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new RuntimeException(message);
    }
}
