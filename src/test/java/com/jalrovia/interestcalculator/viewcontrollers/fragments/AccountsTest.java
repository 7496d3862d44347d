/*
 * Robolectric tests of flows that depend on an account: saving a calculation, listing saved rows,
 * logging in, and the settings screen's sign-in, sign-out and password change. Each test begins
 * signed out and builds a result with calculate(). Where a test needs a user, it either creates
 * one through FirebaseAuth first or goes through the login screen with logIn(). Saved data is
 * checked by reading database paths back with read(). A user's list under
 * users/<uid>/user_calculations holds keys, and each key names a record under user_calculations.
 * Every test uses its own email, since accounts created earlier in the run may still be known to
 * FirebaseAuth.
 */
package com.jalrovia.interestcalculator.viewcontrollers.fragments;

import static com.jalrovia.interestcalculator.AppDriver.calculate;
import static com.jalrovia.interestcalculator.AppDriver.choose;
import static com.jalrovia.interestcalculator.AppDriver.click;
import static com.jalrovia.interestcalculator.AppDriver.logIn;
import static com.jalrovia.interestcalculator.AppDriver.menu;
import static com.jalrovia.interestcalculator.AppDriver.pressOk;
import static com.jalrovia.interestcalculator.AppDriver.read;
import static com.jalrovia.interestcalculator.AppDriver.start;
import static com.jalrovia.interestcalculator.AppDriver.text;
import static com.jalrovia.interestcalculator.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.model.dataobjects.InterestCalculation;
import com.jalrovia.interestcalculator.viewcontrollers.activities.ChangePasswordActivity;
import com.jalrovia.interestcalculator.viewcontrollers.activities.LoginAcitivity;
import com.jalrovia.interestcalculator.viewcontrollers.activities.MainActivity;
import com.jalrovia.interestcalculator.viewcontrollers.activities.ObjectDetailsActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * FirebaseAuth.getInstance() is shared across tests, so a user left signed in by an earlier
     * test would otherwise still be current here.
     */
    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Opens the save dialog, types the title into its editTextDialogUserInput field and confirms;
     * an empty title is passed through as is, so the validation toast can be tested.
     */
    private static void save(MainActivity activity, String title) {
        click(activity, R.id.savebutton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(title);
        pressOk(dialog);
    }

    /**
     * Needs a signed-in user: getCurrentUser() is dereferenced, so calling this while signed out
     * throws a NullPointerException.
     */
    private static DataSnapshot savedCalculations() {
        return read("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/user_calculations");
    }

    @Test
    public void saveSignedOutOpensLoginThenWritesTheCalculation() {
        MainActivity activity = start();
        // The period is 1 year, 2 months and 10 days at 12%: 120 + 2 × 10 + 3.28 gives the 143.28
        // of interest checked below.
        calculate(activity, "1000", "12", "01/01/2020", "11/03/2021");
        save(activity, "Car loan");
        // The signed-out save leads to the login screen, where a new account is created.
        logIn(activity, "saver@example.com", "secret1", R.id.create_account_button);

        save(activity, "");
        assertEquals("Please enter the title.", ShadowToast.getTextOfLatestToast());
        // Neither the signed-out save nor the empty-title one wrote anything: the user's list
        // still does not exist.
        assertFalse(savedCalculations().exists());

        save(activity, "Car loan");
        // Only one calculation has been saved, so the first child of the user's list is its key,
        // and that key then names the record under user_calculations.
        String key = savedCalculations().getChildren().iterator().next().getKey();
        InterestCalculation saved = read("user_calculations/" + key).getValue(InterestCalculation.class);
        assertEquals("Car loan", saved.title);
        assertEquals(1000, saved.actualAmount, 0);
        // actualMonths is 2 for 1 year, 2 months and 10 days, so it holds the leftover months
        // rather than the 14 months in total.
        assertEquals(2, saved.actualMonths);
        assertEquals(1143.28, saved.totalAmount, 0);
        // A successful save clears the amount input.
        assertEquals("", text(activity, R.id.total_amount_edit_text));
    }

    @Test
    public void saveInYearsModeEmptiesTheCount() {
        // Creating the account signs it in, so the save below runs signed in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("years@example.com", "secret1");
        MainActivity activity = start();
        // Choice 1 of the time-period menu is years mode, where the start field holds a count (2
        // here) and the end field is left empty.
        choose(activity, R.id.time_period_type_menu_item, 1);
        calculate(activity, "1000", "12", "2", "");
        save(activity, "Two years");

        // After saving, the count typed into the start field is cleared too.
        assertEquals("", text(activity, R.id.start_date_edit_text));
    }

    @Test
    public void savedListOpensTheDetailsOfARow() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("lister@example.com", "secret1");
        MainActivity activity = start();
        // The two saves happen in this order, and the list rows checked below follow it.
        calculate(activity, "1000", "12", "01/01/2020", "11/01/2021");
        save(activity, "Car loan");
        calculate(activity, "2000", "10", "01/01/2020", "01/01/2021");
        save(activity, "House");

        menu(activity, R.id.saved_calculations_menu_item);

        ListView list = (ListView) activity.findViewById(R.id.objects_list_view);
        ListAdapter adapter = list.getAdapter();
        // Both saved calculations appear in the list, each as one row.
        assertEquals(2, adapter.getCount());
        assertEquals("Car loan", ((TextView) adapter.getView(0, null, list).findViewById(R.id.titleTextView)).getText().toString());
        View row = adapter.getView(1, null, list);
        assertEquals("House", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        row.findViewById(R.id.arrowButton).performClick();
        // Clicking a row's arrow only records the started intent, since Robolectric does not
        // launch started activities itself, so the details screen is built from that intent.
        ObjectDetailsActivity details = Robolectric.buildActivity(ObjectDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("House", details.getTitle());
        // For 2000 at 10% over exactly one year, the interest is 200 and the total 2200; values
        // print as Java doubles, hence 2000.0.
        assertEquals("Principle Amount  :2000.0\nInterest Rate  :10.0\nStart  :01/01/2020\nEnd  :01/01/2021\n"
                + "Total Time  :1Y's0.0M's0.0D's\nTotal Interest  :200.0\nTotal Amount  :2200.0", text(details, R.id.details_text_view));
    }

    @Test
    public void loginRejectsAWrongPasswordAndWritesTheRecordOnce() {
        start();
        LoginAcitivity login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
        // The email is checked before the password, so each click reports the next missing field.
        click(login, R.id.create_account_button);
        assertEquals("Please enter the email.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.email_edit_text, "login@example.com");
        click(login, R.id.create_account_button);
        assertEquals("Please enter the password.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password_edit_text, "secret1");
        click(login, R.id.create_account_button);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Creating the account writes users/<uid> with the email, the uid and the type "user".
        Map<?, ?> record = read("users/" + uid).getValue(Map.class);
        assertEquals("login@example.com", record.get("email"));
        assertEquals(uid, record.get("uid"));
        assertEquals("user", record.get("type"));

        FirebaseAuth.getInstance().signOut();
        login = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
        type(login, R.id.email_edit_text, "login@example.com");
        type(login, R.id.password_edit_text, "wrong");
        // A wrong password shows the error toast and leaves the login screen open.
        click(login, R.id.sign_in_button);
        assertEquals("The email address or the password is wrong.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        type(login, R.id.password_edit_text, "secret1");
        click(login, R.id.sign_in_button);
        assertTrue(login.isFinishing());
        // Signing in again leaves the record written at account creation unchanged.
        assertEquals(record, read("users/" + uid).getValue(Map.class));
        // A successful login stores the email and the uid as user defaults.
        assertEquals("login@example.com", GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.USERNAME.getDefaultKey()));
        assertEquals(uid, GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.UID.getDefaultKey()));
    }

    @Test
    public void settingsSignsInAndOutAndChangesThePassword() {
        MainActivity activity = start();
        menu(activity, R.id.settings_menu_item);
        // While signed out the button reads "Sign In " with a trailing space; after login it reads
        // "Sign Out".
        assertEquals("Sign In ", text(activity, R.id.sign_out_button));
        click(activity, R.id.change_password_button);
        assertEquals("Please sign in to change the password.", ShadowToast.getTextOfLatestToast());

        // While signed out, this same button leads to the login screen.
        click(activity, R.id.sign_out_button);
        logIn(activity, "settings@example.com", "secret1", R.id.create_account_button);
        assertEquals("Sign Out", text(activity, R.id.sign_out_button));

        click(activity, R.id.change_password_button);
        // The change-password screen is built from the intent the settings click started.
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        click(screen, R.id.change_password_button);
        assertEquals("Please enter the new password.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.new_password_edit_text, "secret2");
        click(screen, R.id.change_password_button);
        assertEquals("Password changed.", ShadowToast.getTextOfLatestToast());
        // A successful change finishes the screen.
        assertTrue(screen.isFinishing());

        click(activity, R.id.sign_out_button);
        assertEquals("Sign In ", text(activity, R.id.sign_out_button));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The old password is now refused and the new one accepted; this last sign-in leaves a
        // user signed in, which the @Before method clears for the next test.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("settings@example.com", "secret1").isSuccessful());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("settings@example.com", "secret2").isSuccessful());
    }
}
