/*
 * Loads banner, native and interstitial ads only while the stored ads-availability setting reads
 * true, and passes pause, resume and destroy on to whichever views were loaded. showBannerAd and
 * showNativeAd keep their views in fields so pauseAds, resumeAds and destroyAds can reach them
 * later. Interstitials are throttled by a stored counter that every showInterstitialAds call
 * advances. Each interstitial is shown from its load callback once it is ready.
 */
package com.jalrovia.interestcalculator.logichandlers;

import android.content.Context;

import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.applevel.GlobalSingleton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class FirebaseAdmobHandler {
    // Class Variables
    private AdView bannerAdView = null;
    private Context context = null;
    private NativeExpressAdView nativeAdView = null;

    // Initializer
    public FirebaseAdmobHandler(Context aContext) {
        context = aContext;
    }

    // Public Methods
    public void showBannerAd(AdView aAdView) {
        // Boolean.valueOf gives false for null or for any text other than "true" (ignoring case),
        // so a missing setting suppresses the ad.
        Boolean adsAvailability = Boolean.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.ADS_AVAILABILITY.getDefaultKey().toString()));
        if (adsAvailability) {
            bannerAdView = aAdView;
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            bannerAdView.loadAd(adRequest);
        }
    }

    public void pauseAds() {
        if (bannerAdView != null) { bannerAdView.pause(); }
        if (nativeAdView != null) { nativeAdView.pause(); }
    }

    public void destroyAds() {
        if (bannerAdView != null) { bannerAdView.destroy(); }
        if (nativeAdView != null) { nativeAdView.destroy(); }
    }

    public void resumeAds() {
        if (bannerAdView != null) { bannerAdView.resume(); }
        if (nativeAdView != null) { nativeAdView.resume(); }
    }

    public void showInterstitialAds(String aAdID, int number) {
        // The counter is parsed from its stored text; non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        int adItereationNumber = Integer.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.AD_ITERATION_NUMBER.getDefaultKey().toString()));
        Boolean adsAvailability = Boolean.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.ADS_AVAILABILITY.getDefaultKey().toString()));
        // An ad is requested only on calls where the counter is a multiple of number, which must
        // be nonzero. With number 3: counter 6 requests an ad and stores 7; counters 7 and 8 only
        // increment; counter 9 requests again.
        if (adsAvailability && (adItereationNumber % number == 0)) {
            GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.AD_ITERATION_NUMBER.getDefaultKey().toString(), String.valueOf(adItereationNumber + 1));
            final PublisherInterstitialAd interstitial = new PublisherInterstitialAd(GlobalSingleton.getContext());
            interstitial.setAdUnitId(aAdID);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            interstitial.loadAd(adRequest);
            // Showing waits for onAdLoaded because loading is asynchronous and nothing can be
            // shown before it finishes.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Call displayInterstitial() function
                    displayInterstitial(interstitial);
                }
            });
        }
        else {
            // The counter is incremented here too, so every call advances it whether or not an ad
            // was requested.
            GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.AD_ITERATION_NUMBER.getDefaultKey().toString(), String.valueOf(adItereationNumber + 1));
        }
    }

    protected void displayInterstitial(PublisherInterstitialAd interstitial) {
        // Rechecked so that show() is called only on a loaded ad.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void showNativeAd(NativeExpressAdView aAdView) {
        Boolean adsAvailability = Boolean.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.ADS_AVAILABILITY.getDefaultKey().toString()));
        if (adsAvailability) {
            nativeAdView = aAdView;
            AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            nativeAdView.loadAd(request);
        }
    }
}
