/*
 * Stand-in for the Google Ad Manager interstitial, an ad service that is not rebuilt here: loading
 * finishes on the main thread after loadAd returns, and show() opens a plain "Ad" placeholder
 * dialog.
 */
package com.google.android.gms.ads.doubleclick;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
    private final Context context;
    private AdListener adListener = null;
    private boolean loaded = false;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
