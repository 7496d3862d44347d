/*
 * Starts the app and hosts one fragment at a time in the container view. onCreate first gives
 * GlobalSingleton the application context, then writes first-run defaults, sets up and starts the
 * Firebase services, handles an app invitation if the launch intent carries one, and finally shows
 * the calculator. The options menu swaps the hosted fragment. Its two calculator items first store
 * which interest type to use, and only then create a new calculator fragment.
 */
package com.jalrovia.interestcalculator.viewcontrollers.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.applevel.GlobalSingleton;
import com.jalrovia.interestcalculator.logichandlers.FirebaseServicesHandler;
import com.jalrovia.interestcalculator.viewcontrollers.fragments.InterestCalculatorFragment;
import com.jalrovia.interestcalculator.viewcontrollers.fragments.ObjectsListFragment;
import com.jalrovia.interestcalculator.viewcontrollers.fragments.SettingsFragment;
import com.google.android.gms.appinvite.AppInviteReferral;

/**
 * The launcher: sets up the app and hosts one screen at a time, chosen from the options menu.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Request code of the invitation screen.
     */
    private static final int REQUEST_INVITE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before storeDefaultValues, because GlobalSettings reaches
        // SharedPreferences through this context and would throw on a null one.
        GlobalSingleton.setContext(getApplicationContext());
        GlobalSettings.storeDefaultValues();
        FirebaseServicesHandler.setUp(this);
        FirebaseServicesHandler.fetchRemoteValues();
        // Referral handling runs only when the launch intent actually carries an invitation, so a
        // normal launch skips it.
        if (AppInviteReferral.hasReferral(getIntent())) {
            FirebaseServicesHandler.processReferralIntent(getIntent(), this);
        }
        setContentView(R.layout.activity_main);
        showFragment(new InterestCalculatorFragment());
    }

    /**
     * replace removes whatever fragment the container holds, so only one screen is hosted at a
     * time. Nothing is added to the back stack, so Back leaves the activity instead of returning
     * to the previous screen.
     */
    private void showFragment(Fragment aFragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, aFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.simple_interest_menu_item:
                // INTEREST_RATE_TYPE takes "0" for the simple item and "1" for the compound item
                // below. The value is written before the new fragment is created.
                GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.INTEREST_RATE_TYPE.getDefaultKey(), "0");
                showFragment(new InterestCalculatorFragment());
                return true;
            case R.id.compound_interest_menu_item:
                GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.INTEREST_RATE_TYPE.getDefaultKey(), "1");
                showFragment(new InterestCalculatorFragment());
                return true;
            case R.id.saved_calculations_menu_item:
                showFragment(new ObjectsListFragment());
                return true;
            case R.id.settings_menu_item:
                showFragment(new SettingsFragment());
                return true;
            case R.id.invite_friends_menu_item:
                // REQUEST_INVITE is passed as the request code for the invitation screen.
                FirebaseServicesHandler.sendInvitation(this, REQUEST_INVITE);
                return true;
            default:
                // Items this switch does not know fall through to the framework's handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
