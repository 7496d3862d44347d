/*
 * Stand-in for the Google Mobile Ads entry point (see AdView): the placeholders need no setup.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
