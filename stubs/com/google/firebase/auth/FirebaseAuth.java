/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: accounts with
 * an email and a password are kept in memory for as long as the process runs.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, FirebaseUser> accounts = new HashMap<String, FirebaseUser>();
    private FirebaseUser currentUser = null;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Unlike Firebase, which finishes tasks asynchronously and rejects passwords under six
     * characters, this stub returns an already finished task and accepts any password.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email, password);
        accounts.put(email, user);
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null || !user.password.equals(password)) {
            return Tasks.forException(new Exception("The email address or the password is wrong."));
        }
        return signIn(user);
    }

    private Task<AuthResult> signIn(final FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult((AuthResult) new AuthResult() {
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
