/*
 * Sells one in-app product and turns the outcome into the stored ads-availability setting. The
 * constructor starts billing setup asynchronously. A successful purchase of the product, or a
 * failed purchase with response code 7, leads to consumeItem. consumeItem queries the inventory
 * and then consumes the product, and the consume result writes "false" to the ads setting on
 * success and "true" otherwise. destroyIAPHelper disposes of the helper and drops it, so
 * consumeItem must not be called after it.
 */
package com.jalrovia.interestcalculator.logichandlers;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.components.inappuitilities.IabHelper;
import com.jalrovia.interestcalculator.components.inappuitilities.IabResult;
import com.jalrovia.interestcalculator.components.inappuitilities.Inventory;
import com.jalrovia.interestcalculator.components.inappuitilities.Purchase;

public class InAppPurchaseHandler {
    private IabHelper mHelper = null;
    private Boolean isSetup = false;
    private Activity activity = null;

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                // Handle error
                if (result.getResponse() == 7) {
                    consumeItem();
                }
            } else {
                Log.d(Constants.appName, "Purchase successful.");
                // Only the known product id triggers consumption.
                if (purchase.getSku().equals(Constants.IN_APP_PRODUCT_ID)) {
                    consumeItem();
                }
            }
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {

                public void onConsumeFinished(Purchase purchase, IabResult result) {

                    // Ads are switched off only after a successful consume; any consume failure
                    // switches them back on.
                    if (result.isSuccess()) {
                        GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.ADS_AVAILABILITY.getDefaultKey().toString(), "false");
                    } else {
                        GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.ADS_AVAILABILITY.getDefaultKey().toString(), "true");
                    }

                }
            };

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                // A failed inventory query turns ads on.
                GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.ADS_AVAILABILITY.getDefaultKey().toString(), "true");
            } else {
                // Consumption is chained from the inventory query, so the purchase passed in comes
                // from the freshly queried inventory.
                mHelper.consumeAsync(inventory.getPurchase(Constants.IN_APP_PRODUCT_ID), mConsumeFinishedListener);
            }
        }
    };

    public InAppPurchaseHandler(Activity aActivity) {
        activity = aActivity;
        mHelper = new IabHelper(activity, Constants.inAppLicenceKey);
        // Setup completes asynchronously, and its callback stores the outcome in isSetup.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // There was a problem setting up IAB.
                    isSetup = false;
                } else {
                    // IAB is fully set up.
                    isSetup = true;
                }
            }
        });
    }

    public void buyProduct(int aResultID) {
        if (mHelper != null) {
            try {
                // An IllegalStateException from the helper is caught below: the user is asked to
                // retry, and flagEndAsync clears the helper's async state so a later attempt can
                // start.
                mHelper.launchPurchaseFlow(activity, Constants.IN_APP_PRODUCT_ID, aResultID,
                        mPurchaseFinishedListener, "mypurchasetoken");
            } catch (IllegalStateException ex) {
                Toast.makeText(activity, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                mHelper.flagEndAsync();
            }
        }
    }

    public void consumeItem() {
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

    public void destroyIAPHelper() {
        //For the billing
        if (mHelper != null) {
            mHelper.dispose();
        }
        // Set to null so that buyProduct becomes a no-op afterwards.
        mHelper = null;
    }
}
