/*
 * Collects an email and password and, depending on which of its two buttons was pressed, either
 * creates a Firebase Authentication account or signs in to an existing one; both buttons share
 * authenticate. Empty fields are caught before any request, one at a time, email first. A
 * successful task passes the user to FirebaseDatabaseHandler before the screen returns RESULT_OK
 * to whatever started it. A failure keeps the screen open and shows the error's message so the
 * user can retry.
 */
package com.jalrovia.interestcalculator.viewcontrollers.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.logichandlers.FirebaseDatabaseHandler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in or creates an account with email and password; on success the user's record is saved
 * and the screen finishes with RESULT_OK.
 */
public class LoginAcitivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                authenticate(false);
            }
        });
        findViewById(R.id.create_account_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                authenticate(true);
            }
        });
    }

    /**
     * createAccount picks the Firebase call: true from the create-account button, false from
     * sign-in. For example, an empty email with a filled password shows only the email toast,
     * because the checks stop at the first empty field.
     */
    private void authenticate(Boolean createAccount) {
        String email = ((EditText) findViewById(R.id.email_edit_text)).getText().toString();
        String password = ((EditText) findViewById(R.id.password_edit_text)).getText().toString();
        if (email.length() == 0) {
            Toast.makeText(this, "Please enter the email.", Toast.LENGTH_SHORT).show();
        } else if (password.length() == 0) {
            Toast.makeText(this, "Please enter the password.", Toast.LENGTH_SHORT).show();
        } else {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            Task<AuthResult> task = createAccount ? mAuth.createUserWithEmailAndPassword(email, password) : mAuth.signInWithEmailAndPassword(email, password);
            task.addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // The user's details are handed over before setResult and finish, so the
                        // caller only hears of success after that call has been made.
                        FirebaseDatabaseHandler.saveUserDetails(task.getResult().getUser());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // No result is set on failure, so if the user then backs out, the caller
                        // gets the default RESULT_CANCELED.
                        Toast.makeText(LoginAcitivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
