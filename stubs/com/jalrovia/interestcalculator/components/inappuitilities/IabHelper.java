/*
 * Stand-in for the in-app billing client, a billing service that is not rebuilt here. It answers
 * unpaid: its store holds the user's purchases, none unless code among the tests puts one there,
 * so a purchase never goes through and launchPurchaseFlow reports response 7 (already owned) only
 * for a product that the store holds. Every call answers at once, on the caller's thread.
 */
package com.jalrovia.interestcalculator.components.inappuitilities;

import android.app.Activity;
import android.content.Context;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    static final Inventory store = new Inventory();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        if (store.getPurchase(sku) != null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), store);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (purchase != null && store.getPurchase(purchase.getSku()) == purchase) {
            store.erasePurchase(purchase.getSku());
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED));
        }
    }

    /**
     * Nothing runs in the background, so no operation is ever left in progress.
     */
    public void flagEndAsync() {
    }

    public void dispose() {
    }
}
