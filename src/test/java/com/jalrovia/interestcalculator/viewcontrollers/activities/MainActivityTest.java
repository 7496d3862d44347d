/*
 * Robolectric tests of the main screen. Each test opens MainActivity, drives it through the
 * AppDriver helpers or Robolectric shadows, and checks which fragment fills R.id.container, what
 * the fields show, and which intents or toasts come out. Some tests read process-wide state, such
 * as the GlobalSingleton counters and stored user defaults, so a test sets such a value, or reads
 * it right after its own action. Expected dates are built from the current clock, so they follow
 * the day the tests run.
 */
package com.jalrovia.interestcalculator.viewcontrollers.activities;

import static com.jalrovia.interestcalculator.AppDriver.idle;
import static com.jalrovia.interestcalculator.AppDriver.menu;
import static com.jalrovia.interestcalculator.AppDriver.start;
import static com.jalrovia.interestcalculator.AppDriver.text;
import static com.jalrovia.interestcalculator.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.applevel.GlobalSingleton;
import com.jalrovia.interestcalculator.viewcontrollers.fragments.InterestCalculatorFragment;
import com.jalrovia.interestcalculator.viewcontrollers.fragments.ObjectsListFragment;
import com.jalrovia.interestcalculator.viewcontrollers.fragments.SettingsFragment;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheCalculatorFromAYearAgoToToday() {
        MainActivity activity = start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InterestCalculatorFragment);
        // Both expectations use the day/month/year pattern and the current clock: the start field
        // is one calendar year back and the end field is today.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        assertEquals(format.format(yearAgo.getTime()), text(activity, R.id.start_date_edit_text));
        assertEquals(format.format(Calendar.getInstance().getTime()), text(activity, R.id.end_date_edit_text));
    }

    @Test
    public void startSetsUpServicesAndRemoteValues() {
        // The counters are static and outlive a single test, so they are set to a known 3 before
        // start() changes them.
        GlobalSingleton.setScreenIteration(3);
        GlobalSingleton.setButtonIteration(3);
        MainActivity activity = start();

        // Starting the activity must keep the user_calculations path synced and subscribe to the
        // news topic.
        assertTrue(FirebaseDatabase.getInstance().getSyncedPaths().contains("user_calculations"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("news"));
        assertNotNull(FirebaseAnalytics.getInstance(activity));
        // From 3, start() leaves the screen count one higher and the button count two higher.
        assertEquals(4, GlobalSingleton.getScreenIteration());
        assertEquals(5, GlobalSingleton.getButtonIteration());
    }

    @Test
    public void menuShowsEachScreen() {
        MainActivity activity = start();
        // Compound interest is chosen first, so the later simple-interest choice switches away
        // from it and its stored rate type can be checked.
        menu(activity, R.id.compound_interest_menu_item);

        menu(activity, R.id.saved_calculations_menu_item);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ObjectsListFragment);
        menu(activity, R.id.settings_menu_item);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        menu(activity, R.id.simple_interest_menu_item);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InterestCalculatorFragment);
        // Choosing simple interest stores "0" as the interest-rate type.
        assertEquals("0", GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.INTEREST_RATE_TYPE.getDefaultKey()));
        // Its own items never reach the calculator's date format dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void calculateAndLeaveBeforeTheAdsAreSetUp() {
        // The activity is built with Robolectric's setup() rather than start(), so the calculation
        // and menu clicks run in the state setup() leaves.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(activity, R.id.total_amount_edit_text, "1000");
        type(activity, R.id.interest_rate_edit_text, "12");
        type(activity, R.id.start_date_edit_text, "01/01/2020");
        type(activity, R.id.end_date_edit_text, "11/01/2021");
        activity.findViewById(R.id.calculate_button_relative_layout).performClick();
        // 1000 at 12% for 1 year and 10 days gives 120 for the year plus 3.28 for the days.
        assertEquals("1123.28", text(activity, R.id.total_amount_text));

        shadowOf(activity).clickMenuItem(R.id.settings_menu_item);
        // Runs the work queued on the main looper by the settings click before the second menu
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.simple_interest_menu_item);
        idle();
        // After leaving and returning, the calculator fragment is back in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InterestCalculatorFragment);
    }

    @Test
    public void inviteFriendsStartsTheInvitationForAResult() {
        MainActivity activity = start();

        menu(activity, R.id.invite_friends_menu_item);

        // The invitation is started for a result with request code 2 and is addressed to the
        // Google Play services package.
        ShadowActivity.IntentForResult invitation = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms", invitation.intent.getPackage());
        assertEquals(2, invitation.requestCode);
    }

    @Test
    public void referralShowsItsDeepLinkAndInvitationId() {
        // The referral data is attached to a plain Intent, and start(intent) launches the activity
        // with it.
        Intent intent = AppInviteReferral.addReferralDataToIntent("invite-42", "http://example.com/offer", new Intent());

        start(intent);

        // The toast puts the deep link and the invitation id on two lines, in that order.
        assertEquals("Deep link: http://example.com/offer\nInvitation ID: invite-42", ShadowToast.getTextOfLatestToast());
    }
}
