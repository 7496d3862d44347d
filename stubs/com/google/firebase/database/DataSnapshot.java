/*
 * Stand-in for Firebase Realtime Database's snapshot (see FirebaseDatabase): a copy of what a
 * path held when it was read.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        ArrayList<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * Maps the stored value onto the class's fields by name.
     */
    public <T> T getValue(Class<T> valueType) {
        Gson gson = new Gson();
        return value == null ? null : gson.fromJson(gson.toJsonTree(value), valueType);
    }
}
