/*
 * Stand-in for Firebase Authentication, which is not served here: one local user, signed in.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final FirebaseUser user = new FirebaseUser("local-user");

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }
}
