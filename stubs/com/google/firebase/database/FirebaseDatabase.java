/*
 * Stand-in for the Firebase Realtime Database, which is not served here: an in-memory tree of
 * paths, seeded from firebase-database.properties beside these files.
 */
package com.google.firebase.database;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.seed();
        }
        return instance;
    }

    /** What the server holds before any user: one path=value per line. */
    private void seed() {
        Properties data = new Properties();
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.properties")) {
            data.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("firebase-database.properties is missing", e);
        }
        for (String path : data.stringPropertyNames()) {
            String text = data.getProperty(path);
            Object value = text;
            if (text.equals("true") || text.equals("false")) {
                value = Boolean.valueOf(text);
            } else if (text.matches("-?\\d+")) {
                value = Long.valueOf(text);
            }
            values.put(path, value);
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /**
     * Values are kept by full path string, so reading a parent path gives null here, where
     * Firebase returns the children below it.
     */
    synchronized Object get(String path) {
        return values.get(path);
    }

    /**
     * Listeners run on the calling thread before set returns, unlike Firebase, which delivers
     * value events later on the main thread.
     */
    void set(String path, Object value) {
        List<ValueEventListener> toTell;
        synchronized (this) {
            if (value == null) {
                values.remove(path);
            } else {
                values.put(path, value);
            }
            toTell = new ArrayList<>(listeners.getOrDefault(path, new ArrayList<ValueEventListener>()));
        }
        for (ValueEventListener listener : toTell) {
            listener.onDataChange(new DataSnapshot(value));
        }
    }

    void listen(String path, ValueEventListener listener) {
        Object value;
        synchronized (this) {
            listeners.computeIfAbsent(path, k -> new ArrayList<ValueEventListener>()).add(listener);
            value = values.get(path);
        }
        listener.onDataChange(new DataSnapshot(value));
    }
}
