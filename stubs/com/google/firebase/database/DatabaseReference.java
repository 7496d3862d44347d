/*
 * Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase): a path in the
 * in-memory tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static String[] segments(String path) {
        ArrayList<String> result = new ArrayList<String>();
        for (String segment : path.split("/")) {
            if (segment.length() > 0) {
                result.add(segment);
            }
        }
        return result.toArray(new String[0]);
    }

    public DatabaseReference child(String childPath) {
        return new DatabaseReference(database, String.join("/", segments(path + "/" + childPath)));
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /**
     * The last segment of the path; null for the root.
     */
    public String getKey() {
        String[] segments = segments(path);
        return segments.length == 0 ? null : segments[segments.length - 1];
    }

    /**
     * Each key is a path relative to this reference, and its value replaces what is stored there.
     */
    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            database.setValue(path + "/" + entry.getKey(), entry.getValue());
        }
    }

    /**
     * Delivers what is stored here, on the main thread, once.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onDataChange(new DataSnapshot(getKey(), database.getValue(path)));
            }
        });
    }

    public void keepSynced(boolean keepSynced) {
        database.keepSynced(path, keepSynced);
    }
}
