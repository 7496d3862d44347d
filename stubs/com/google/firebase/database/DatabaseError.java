/*
 * Stand-in for Firebase Realtime Database's error (see FirebaseDatabase). The in-memory tree
 * never fails a read, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
