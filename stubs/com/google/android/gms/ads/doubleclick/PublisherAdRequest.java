/*
 * Stand-in for the Google Ad Manager request (see PublisherInterstitialAd). Every stand-in ad is a
 * placeholder, so the test devices change nothing.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
