/*
 * Stand-in for Firebase Realtime Database, which no registry here serves: one in-memory tree of
 * nested maps for as long as the process runs, with children kept in key order.
 */
package com.google.firebase.database;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final TreeMap<String, Object> root = new TreeMap<String, Object>();
    private final Set<String> syncedPaths = new HashSet<String>();
    private long lastPushTime = 0;
    private int pushCounter = 0;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * The tree lives in memory only, so there is nothing to persist.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * The paths that keepSynced(true) marks.
     */
    public Set<String> getSyncedPaths() {
        return syncedPaths;
    }

    /**
     * A unique key that sorts after every key pushed before it: the time in milliseconds and a
     * counter for keys pushed within the same millisecond.
     */
    String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCounter = (now == lastPushTime) ? pushCounter + 1 : 0;
        lastPushTime = now;
        return String.format(Locale.ROOT, "%013d%05d", now, pushCounter);
    }

    /**
     * A copy of what is stored at the path, or null where nothing is.
     */
    Object getValue(String path) {
        Object node = root;
        for (String segment : DatabaseReference.segments(path)) {
            node = (node instanceof Map) ? ((Map<?, ?>) node).get(segment) : null;
        }
        return copy(node);
    }

    /**
     * Replaces what is stored at the path, making the parents on the way; null removes it.
     */
    @SuppressWarnings("unchecked")
    void setValue(String path, Object value) {
        String[] segments = DatabaseReference.segments(path);
        TreeMap<String, Object> node = root;
        for (int i = 0; i < segments.length - 1; i++) {
            if (!(node.get(segments[i]) instanceof TreeMap)) {
                node.put(segments[i], new TreeMap<String, Object>());
            }
            node = (TreeMap<String, Object>) node.get(segments[i]);
        }
        if (value == null) {
            node.remove(segments[segments.length - 1]);
        } else {
            node.put(segments[segments.length - 1], copy(value));
        }
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> result = new TreeMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (entry.getValue() != null) {
                result.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
        }
        return result;
    }

    void keepSynced(String path, boolean keepSynced) {
        if (keepSynced) {
            syncedPaths.add(path);
        } else {
            syncedPaths.remove(path);
        }
    }
}
