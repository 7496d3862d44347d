package com.jalrovia.interestcalculator.applevel;

import android.content.Context;

import com.jalrovia.interestcalculator.model.dataobjects.InterestCalculation;

/**
 * App wide state: the context that GlobalSettings reads through, the calculation handed between
 * screens, and the ad iteration numbers that remote config replaces once fetched.
 */
public class GlobalSingleton {
    private static Context context = null;
    private static InterestCalculation rootObject = null;
    // Every third screen change and button action shows an interstitial until remote values arrive.
    private static int screenIteration = 3;
    private static int buttonIteration = 3;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context aContext) {
        context = aContext;
    }

    public static InterestCalculation getRootObject() {
        return rootObject;
    }

    public static void setRootObject(InterestCalculation aRootObject) {
        rootObject = aRootObject;
    }

    public static int getScreenIteration() {
        return screenIteration;
    }

    public static void setScreenIteration(int aScreenIteration) {
        screenIteration = aScreenIteration;
    }

    public static int getButtonIteration() {
        return buttonIteration;
    }

    public static void setButtonIteration(int aButtonIteration) {
        buttonIteration = aButtonIteration;
    }
}
