package com.jalrovia.interestcalculator.applevel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept as strings in SharedPreferences.
 */
public class GlobalSettings {
    // One pattern for each sample of the date format menu, in its order.
    private static final String[] DATE_FORMATS = {"dd/MM/yyyy", "yyyy-MM-dd", "yyyy-MMM-dd", "yy-MM-dd", "dd-MM-yy", "dd-MM-yyyy"};

    private static SharedPreferences getPreferences() {
        return GlobalSingleton.getContext().getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a key that was never stored.
     */
    public static String getUserDefaultValue(String aKey) {
        return getPreferences().getString(aKey, null);
    }

    public static void updateUserDefaultValue(String aKey, String aValue) {
        getPreferences().edit().putString(aKey, aValue).apply();
    }

    /**
     * Stores the default of each setting that has no value yet, so only the first start changes
     * anything.
     */
    public static void storeDefaultValues() {
        Constants.UserDefaultKeys[] zeroKeys = {Constants.UserDefaultKeys.TIME_PERIOD_TYPE, Constants.UserDefaultKeys.DATE_FORMAT_TYPE,
                Constants.UserDefaultKeys.INTEREST_RATE_FORMAT, Constants.UserDefaultKeys.COMPOUND_INTEREST_RATE_TYPE,
                Constants.UserDefaultKeys.INTEREST_RATE_TYPE, Constants.UserDefaultKeys.AD_ITERATION_NUMBER};
        for (Constants.UserDefaultKeys key : zeroKeys) {
            storeDefaultValue(key, "0");
        }
        storeDefaultValue(Constants.UserDefaultKeys.ADS_AVAILABILITY, "true");
    }

    private static void storeDefaultValue(Constants.UserDefaultKeys aKey, String aValue) {
        if (getUserDefaultValue(aKey.getDefaultKey()) == null) {
            updateUserDefaultValue(aKey.getDefaultKey(), aValue);
        }
    }

    public static String getDateFormatString(int aDateFormatType) {
        return DATE_FORMATS[aDateFormatType];
    }
}
