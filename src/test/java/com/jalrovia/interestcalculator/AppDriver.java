/*
 * Test helpers that drive the app through Robolectric the way a user would: launch the main
 * activity, pick menu items, type into fields, click views, choose dialog items and go through the
 * login screen. Each action that can post work ends by idling the main looper for two seconds of
 * simulated time, so delayed tasks it scheduled have run before the test checks anything. read
 * fetches a database path once through a listener and returns the snapshot after the same idle.
 */
package com.jalrovia.interestcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalrovia.interestcalculator.viewcontrollers.activities.LoginAcitivity;
import com.jalrovia.interestcalculator.viewcontrollers.activities.MainActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Drives the app as a user does, for the tests.
 */
public class AppDriver {

    /**
     * Starts the app from its launcher and waits until its screen has set up ads, a second after it opens.
     */
    public static MainActivity start() {
        return start(new Intent());
    }

    public static MainActivity start(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the hosted fragment and
        // the options menu exist once it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // idleFor moves the main looper's clock forward two seconds and runs each task due by
        // then, so work posted with a delay of up to two seconds, such as the one-second ad setup,
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /**
     * Unlike the other actions, this does not idle the looper; callers follow it with click, which
     * does.
     */
    public static void type(Activity activity, int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    public static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    public static void calculate(Activity activity, String amount, String rate, String start, String end) {
        type(activity, R.id.total_amount_edit_text, amount);
        type(activity, R.id.interest_rate_edit_text, rate);
        type(activity, R.id.start_date_edit_text, start);
        type(activity, R.id.end_date_edit_text, end);
        // The calculation is triggered by this click, so all four fields are filled first.
        click(activity, R.id.calculate_button_relative_layout);
    }

    /**
     * Picks an item of the single-choice dialog that the menu item opens.
     */
    public static void choose(Activity activity, int menuItemId, int position) {
        menu(activity, menuItemId);
        // The latest alert dialog is the one the menu item just opened. Clicking by position
        // selects the item as a tap in its list would.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(position);
        idle();
    }

    public static void pressOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Fills the login screen that the activity started and signs in or creates the account, then
     * hands its result back as the system does.
     */
    public static void logIn(Activity activity, String email, String password, int buttonId) {
        // The intent the activity started for the login screen is used both to build that screen
        // and, below, as the request whose result is delivered back.
        Intent request = shadowOf(activity).getNextStartedActivity();
        LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class, request).setup().get();
        type(login, R.id.email_edit_text, email);
        type(login, R.id.password_edit_text, password);
        click(login, buttonId);
        // receiveResult matches this intent to its request and passes the activity the login's
        // result code. That code is RESULT_OK after a success, or the default RESULT_CANCELED when
        // login set none.
        shadowOf(activity).receiveResult(request, shadowOf(login).getResultCode(), null);
        idle();
    }

    public static DataSnapshot read(String path) {
        // A one-slot array gives the anonymous listener a final reference it can write the
        // snapshot into.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // This stays null if the listener did not fire within the idle, which includes a cancelled
        // read.
        return result[0];
    }
}
