/*
 * Sets up Firebase and related Google services at start-up and offers helpers for remote config,
 * invitations and referrals. setUp runs database, messaging and ads setup, then returns the
 * Analytics instance for the caller to keep. fetchRemoteValues loads two ad iteration numbers from
 * Remote Config into GlobalSingleton. sendInvitation starts the invite screen, and
 * processReferralIntent reads the invitation id and deep link from an incoming intent and shows
 * them.
 */
package com.jalrovia.interestcalculator.logichandlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSingleton;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseServicesHandler {
    public static FirebaseAnalytics setUp(Context context) {
        // Database setup runs first because setPersistenceEnabled must be called before any other
        // use of the FirebaseDatabase instance; calling it later throws.
        setupDatabase();
        setupPushNotifications();
        setupAdmob(context);
        return setupAnalytics(context);
    }

    public static void setupPushNotifications() {
        // Subscribes this device to the "news" messaging topic.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
    }

    public static void fetchRemoteValues() {
        // Get Firebase Remote Config instance.
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Create Remote Config settings with developer mode disabled.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        // Developer mode is off here, so the check below keeps the one-hour cache: a fetch within
        // an hour of the last successful one is answered from the cache.
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // cacheExpiration is the amount of time fetched configs should be cached for (in seconds).
        // If developer mode is enabled cacheExpiration is set to 0.
        long cacheExpiration = 3600; // 1 hour in seconds
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();

                            // Set the ad iteration numbers for screen changes and button actions
                            String screenIterationNumber = mFirebaseRemoteConfig.getString(Constants.UserDefaultKeys.SCREEN_CHANGE_AD_ITERATION_NUMBER.getDefaultKey().toString());
                            // Integer.valueOf throws NumberFormatException if the remote value is
                            // empty or not a number, and the exception is raised inside this
                            // callback.
                            GlobalSingleton.setScreenIteration(Integer.valueOf(screenIterationNumber));
                            String buttonIterationNumber = mFirebaseRemoteConfig.getString(Constants.UserDefaultKeys.BUTTON_ACTION_AD_ITERATION_NUMBER.getDefaultKey().toString());
                            GlobalSingleton.setButtonIteration(Integer.valueOf(buttonIterationNumber));
                        }
                    }
                });
    }

    public static void setupDatabase() {
        // With persistence on, writes made while offline are queued on disk, and reads can be
        // answered from the local cache.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);

        DatabaseReference calculationsRef = FirebaseDatabase.getInstance().getReference(Constants.FIREBABSE_TABLES.USER_CALCULATIONS.getDefaultKey().toString());
        // Keeps the whole calculations table synced locally, even without active listeners.
        calculationsRef.keepSynced(true);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The user's own node is synced only if someone is already signed in when setup runs.
        if (user != null) {
            DatabaseReference usersRef = FirebaseDatabase.getInstance().getReference(Constants.FIREBABSE_TABLES.USERS.getDefaultKey().toString() + "/" + user.getUid());
            usersRef.keepSynced(true);
        }
    }

    public static FirebaseAnalytics setupAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    public static void setupAdmob(Context context) {
        // Initializes the Mobile Ads SDK with the app id before any ad request is made.
        MobileAds.initialize(context, Constants.ADMOB_APP_ID);
    }

    public static void sendInvitation(Activity aContext, int aCode) {
        Intent intent = new AppInviteInvitation.IntentBuilder(aContext.getString(R.string.invitation_title))
                .setMessage(aContext.getString(R.string.invitation_message))
                .setDeepLink(Uri.parse(aContext.getString(R.string.invitation_deep_link)))
                .setCustomImage(Uri.parse(aContext.getString(R.string.invitation_custom_image)))
                .setCallToActionText(aContext.getString(R.string.invitation_cta))
                .build();
        // The invite result comes back to the activity's onActivityResult with aCode as the
        // request code.
        aContext.startActivityForResult(intent, aCode);
    }

    public static void processReferralIntent(Intent intent, Activity aActivity) {
        // Either value may be null when the intent carries no referral; string concatenation then
        // logs it as "null".
        String invitationId = AppInviteReferral.getInvitationId(intent);
        String deepLink = AppInviteReferral.getDeepLink(intent);
        Log.d("Rummy Scoreboard", "Found Referral: " + invitationId + ":" + deepLink);

        // Shows both formatted strings joined in one short toast.
        Toast.makeText(aActivity, aActivity.getString(R.string.deep_link_fmt, deepLink)
                + aActivity.getString(R.string.invitation_id_fmt, invitationId), Toast.LENGTH_SHORT).show();

    }
}
