/*
 * Stand-in for Firebase Authentication's user (see FirebaseAuth): one account of the in-memory
 * accounts.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Always succeeds at once here; Firebase may demand a recent sign-in first.
     */
    public Task<Void> updatePassword(String password) {
        this.password = password;
        return Tasks.forResult(null);
    }
}
