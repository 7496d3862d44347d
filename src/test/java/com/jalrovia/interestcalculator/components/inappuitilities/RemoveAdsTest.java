/*
 * Checks the remove-ads button on the settings screen against IabHelper's store. With no purchase
 * held, pressing it leaves ads on and the button visible. With a purchase of the ads product
 * already in the store, pressing it turns ads off, consumes that purchase and hides the button
 * once settings is opened again.
 */
package com.jalrovia.interestcalculator.components.inappuitilities;

import static com.jalrovia.interestcalculator.AppDriver.click;
import static com.jalrovia.interestcalculator.AppDriver.menu;
import static com.jalrovia.interestcalculator.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.viewcontrollers.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    /**
     * Launches the app, opens settings and presses the button, idling after each step so the
     * purchase flow has finished before the test asserts.
     */
    private static MainActivity removeAds() {
        MainActivity activity = start();
        menu(activity, R.id.settings_menu_item);
        click(activity, R.id.remove_ads_button);
        return activity;
    }

    private static String adsAvailability() {
        return GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.ADS_AVAILABILITY.getDefaultKey());
    }

    @Test
    public void unpaidStoreKeepsAds() {
        MainActivity activity = removeAds();

        assertEquals("true", adsAvailability());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remove_ads_button).getVisibility());
    }

    @Test
    public void heldPurchaseIsConsumedAndRemovesAds() {
        // The purchase is placed in the store before the app starts, so it is already held when
        // the button is pressed.
        IabHelper.store.addPurchase(new Purchase(Constants.IN_APP_PRODUCT_ID));

        MainActivity activity = removeAds();

        assertEquals("false", adsAvailability());
        assertNull(IabHelper.store.getPurchase(Constants.IN_APP_PRODUCT_ID));
        // Reopening settings builds a new screen, and its button must come up hidden now that ads
        // are off.
        menu(activity, R.id.settings_menu_item);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.remove_ads_button).getVisibility());
    }
}
