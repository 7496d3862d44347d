/*
 * Static helpers over the shared FirebaseAuth instance: one signs the current user out, the other
 * reports whether a signed-in user exists.
 */
package com.jalrovia.interestcalculator.logichandlers;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class FirebaseAuthHandler {
    // Public Methods
    public static void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    public static Boolean isUserLoggedIn(){
        Boolean result = false;
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // A non-null current user means someone is signed in; after signOut this returns false.
        if(currentUser != null){
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

}
