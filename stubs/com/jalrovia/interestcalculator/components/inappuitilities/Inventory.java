/*
 * Stand-in for the in-app billing client's inventory (see IabHelper): the purchases that the store
 * holds, by product id.
 */
package com.jalrovia.interestcalculator.components.inappuitilities;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void erasePurchase(String sku) {
        purchases.remove(sku);
    }
}
