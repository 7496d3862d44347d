/*
 * Feeds results straight into InAppPurchaseHandler's purchase and inventory listeners, then reads
 * back ADS_AVAILABILITY to see what each result did. Before each group of results it stores false,
 * so any switch back to true shows up.
 */
package com.jalrovia.interestcalculator.logichandlers;

import static com.jalrovia.interestcalculator.AppDriver.start;
import static org.junit.Assert.assertEquals;

import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.components.inappuitilities.IabResult;
import com.jalrovia.interestcalculator.components.inappuitilities.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseHandlerTest {
    private static final String ADS_AVAILABILITY = Constants.UserDefaultKeys.ADS_AVAILABILITY.getDefaultKey();
    private InAppPurchaseHandler handler;

    @Before
    public void setUp() {
        // The handler is built on a started main activity, so the context and default settings are
        // already in place.
        handler = new InAppPurchaseHandler(start());
    }

    private static void adsOff() {
        GlobalSettings.updateUserDefaultValue(ADS_AVAILABILITY, "false");
    }

    private static String adsAvailability() {
        return GlobalSettings.getUserDefaultValue(ADS_AVAILABILITY);
    }

    /**
     * A consume attempt shows as ads turned back on: the store holds no purchase, so it fails.
     */
    @Test
    public void purchaseConsumesOnlyTheProductAndAFailedQueryKeepsAds() {
        adsOff();
        // Response 0 with a purchase of some other product leaves the setting untouched.
        handler.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0), new Purchase("other_product"));
        assertEquals("false", adsAvailability());
        // A non-zero response with no purchase also leaves the setting untouched.
        handler.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(3), null);
        assertEquals("false", adsAvailability());
        // Only a purchase of the ads product leads to a consume, and that is what turns ads back
        // on here.
        handler.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0), new Purchase(Constants.IN_APP_PRODUCT_ID));
        assertEquals("true", adsAvailability());

        adsOff();
        // A non-zero inventory query result with no inventory turns ads back on.
        handler.mReceivedInventoryListener.onQueryInventoryFinished(new IabResult(6), null);
        assertEquals("true", adsAvailability());
    }
}
