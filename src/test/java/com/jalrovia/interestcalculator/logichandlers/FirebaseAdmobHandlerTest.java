/*
 * Checks ad behaviour through the views and dialogs the app shows under Robolectric. An ad view
 * counts as loaded when its first child is a TextView, whose text placeholder reads; an empty view
 * means no ad. The tests cover banner and native ads appearing and being cleared on destroy,
 * interstitials shown on every third call with the count kept in AD_ITERATION_NUMBER, and a stored
 * ADS_AVAILABILITY of false suppressing ads while the counting goes on.
 */
package com.jalrovia.interestcalculator.logichandlers;

import static com.jalrovia.interestcalculator.AppDriver.idle;
import static com.jalrovia.interestcalculator.AppDriver.menu;
import static com.jalrovia.interestcalculator.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.viewcontrollers.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAdmobHandlerTest {
    private static final String AD_ITERATION_NUMBER = Constants.UserDefaultKeys.AD_ITERATION_NUMBER.getDefaultKey();

    private static String placeholder(View adView) {
        ViewGroup group = (ViewGroup) adView;
        // null means the view has no child, which the tests read as no ad.
        return group.getChildCount() == 0 ? null : ((TextView) group.getChildAt(0)).getText().toString();
    }

    @Test
    public void screensShowAdsUntilTheyAreDestroyed() {
        // A controller is kept instead of calling start() so the activity can later be driven
        // through pause, stop and destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = controller.get();
        assertEquals("Ad", placeholder(activity.findViewById(R.id.ad_view)));

        menu(activity, R.id.settings_menu_item);
        // The native ad view is captured now so it can still be inspected after the activity is
        // destroyed.
        View nativeAdView = activity.findViewById(R.id.nativeAdView);
        assertEquals("Ad", placeholder(nativeAdView));

        controller.pause().stop().destroy();
        assertNull(placeholder(nativeAdView));
    }

    @Test
    public void interstitialShowsOnEveryNthCall() {
        MainActivity activity = start();
        // The count is reset to zero after startup, so the expected number of dialogs does not
        // depend on what the launch already counted.
        GlobalSettings.updateUserDefaultValue(AD_ITERATION_NUMBER, "0");
        // Dialogs shown during startup are counted here, so only those from the loop are compared.
        int shown = ShadowDialog.getShownDialogs().size();
        FirebaseAdmobHandler handler = new FirebaseAdmobHandler(activity);

        for (int i = 0; i < 4; i++) {
            // Four calls with an interval of 3 must show exactly two interstitials and leave the
            // stored count at 4, so each call adds one to the count whether or not it shows an ad.
            handler.showInterstitialAds("unit", 3);
            idle();
        }

        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertEquals("4", GlobalSettings.getUserDefaultValue(AD_ITERATION_NUMBER));
    }

    @Test
    public void adsOffRequestNoAdButStillCount() {
        MainActivity activity = start();
        GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.ADS_AVAILABILITY.getDefaultKey(), "false");
        GlobalSettings.updateUserDefaultValue(AD_ITERATION_NUMBER, "0");
        int shown = ShadowDialog.getShownDialogs().size();

        // Opening settings is the one counted screen change, which is why the count goes from 0 to
        // 1 even with ads off.
        menu(activity, R.id.settings_menu_item);

        assertNull(placeholder(activity.findViewById(R.id.nativeAdView)));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("1", GlobalSettings.getUserDefaultValue(AD_ITERATION_NUMBER));
        // With ads already off, the settings screen also hides the remove-ads button.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.remove_ads_button).getVisibility());
    }
}
