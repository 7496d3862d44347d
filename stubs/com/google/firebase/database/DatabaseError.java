/*
 * Stand-in for Firebase Realtime Database's error (see FirebaseDatabase). The in-memory tree
 * never fails a read, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {

    public Exception toException() {
        return new Exception("Database error");
    }
}
