package com.jalrovia.interestcalculator.applevel;

import java.util.Locale;

public class Constants {
    public static final String appName = "Interest Calculator";
    // Google's sample AdMob app id; the ads here are the stand-ins in stubs/.
    public static final String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final String IN_APP_PRODUCT_ID = "remove_ads";
    // The billing licence key is not part of this source.
    public static final String inAppLicenceKey = "";
    public static final String invitation_deep_link = "http://example.com/interestcalculator";

    /**
     * Keys of the settings that GlobalSettings stores, and of the remote config values.
     */
    public enum UserDefaultKeys {
        ADS_AVAILABILITY, AD_ITERATION_NUMBER, DATE_FORMAT_TYPE, TIME_PERIOD_TYPE, INTEREST_RATE_TYPE,
        INTEREST_RATE_FORMAT, COMPOUND_INTEREST_RATE_TYPE, USERNAME, UID,
        SCREEN_CHANGE_AD_ITERATION_NUMBER, BUTTON_ACTION_AD_ITERATION_NUMBER;

        public String getDefaultKey() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Top level nodes of the Firebase Realtime Database.
     */
    public enum FIREBABSE_TABLES {
        USERS, USER_CALCULATIONS;

        public String getDefaultKey() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
