/*
 * Reads a new password from its one field and asks Firebase Authentication to set it on the
 * current user. An empty field only shows a toast and sends no request. Otherwise the screen waits
 * for the task to complete, shows either a confirmation or the failure's own message, and finishes
 * in both cases, so a failed change needs the screen opened again.
 */
package com.jalrovia.interestcalculator.viewcontrollers.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrovia.interestcalculator.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sets a new password for the signed-in user; SettingsFragment opens it only then.
 */
public class ChangePasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        findViewById(R.id.change_password_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String password = ((EditText) findViewById(R.id.new_password_edit_text)).getText().toString();
                if (password.length() == 0) {
                    Toast.makeText(ChangePasswordActivity.this, "Please enter the new password.", Toast.LENGTH_SHORT).show();
                } else {
                    FirebaseAuth.getInstance().getCurrentUser().updatePassword(password).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // On failure the task's exception supplies the text shown, so the user
                            // sees the reason Firebase gave.
                            String message = task.isSuccessful() ? "Password changed." : task.getException().getMessage();
                            Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                            // Finishing after a failure as well as a success means the user is
                            // never left on this screen after a request.
                            finish();
                        }
                    });
                }
            }
        });
    }
}
