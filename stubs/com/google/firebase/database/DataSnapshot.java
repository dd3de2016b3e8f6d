/*
 * Stand-in for the Firebase Realtime Database, which is not served here: an in-memory tree of
 * paths, seeded from firebase-database.properties beside these files.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Boolean, Long or String at this path, or null where there is none. */
    public Object getValue() {
        return value;
    }
}
