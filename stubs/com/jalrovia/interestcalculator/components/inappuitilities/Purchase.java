/*
 * Stand-in for the in-app billing client's purchase (see IabHelper).
 */
package com.jalrovia.interestcalculator.components.inappuitilities;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
