/*
 * Builds the settings screen: it inflates the layout, posts the ad setup to run one second later,
 * creates the in-app purchase handler and wires the remove-ads, change-password and sign-in/out
 * buttons. Every button lookup goes through rootViewObject, so onCreateView must assign it before
 * controlActionImplementations and setSignOutButtonTitle run. The sign-in button's label follows
 * the sign-in state after sign-out and after the login screen returns. Ad handling is paused,
 * resumed and destroyed with the fragment's lifecycle, but only once the delayed setup has created
 * the ad handler.
 */
package com.jalrovia.interestcalculator.viewcontrollers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.applevel.GlobalSingleton;
import com.jalrovia.interestcalculator.logichandlers.FirebaseAdmobHandler;
import com.jalrovia.interestcalculator.logichandlers.FirebaseAuthHandler;
import com.jalrovia.interestcalculator.logichandlers.InAppPurchaseHandler;
import com.jalrovia.interestcalculator.viewcontrollers.activities.ChangePasswordActivity;
import com.jalrovia.interestcalculator.viewcontrollers.activities.LoginAcitivity;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SettingsFragment extends Fragment {


    private View rootViewObject = null; //used in the whole file
    /**
     * Stays null until the delayed runnable runs, which is why onPause, onResume and onDestroy
     * check it before use.
     */
    private FirebaseAdmobHandler adMobHandler = null;
    private InAppPurchaseHandler inappHandler = null;
    /**
     * Request code handed to the purchase handler when the remove-ads purchase starts.
     */
    private int REMOVE_ADS_RESULT = 100001;
    /**
     * Posted when the view is created and removed in onDestroyView, so it never runs once the
     * screen is gone.
     */
    private Runnable adSetupRunnable = new Runnable() {
        @Override
        public void run() {
            setupAdmobAds();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        rootViewObject = rootView; //class variable assigned screen's view

        // load ads one second after the view is created
        rootViewObject.postDelayed(adSetupRunnable, 1000);

        // Must come before controlActionImplementations, because the remove-ads click listener
        // calls inappHandler.
        setupInappHandler();
        controlActionImplementations();
        setSignOutButtonTitle();
        return rootView;
    }

    private void setupInappHandler() {
        inappHandler = new InAppPurchaseHandler(getActivity());
    }

    private void setupAdmobAds() {
        adMobHandler = new FirebaseAdmobHandler(getActivity());

        adMobHandler.showNativeAd((NativeExpressAdView) rootViewObject.findViewById(R.id.nativeAdView));

        // The current screen iteration count is passed along with the interstitial ad unit id.
        adMobHandler.showInterstitialAds(getActivity().getString(R.string.interestial_ad_unit_id), GlobalSingleton.getScreenIteration());
    }


    public void controlActionImplementations() {

        // The stored setting is a string, and Boolean.valueOf gives true only for "true" in any
        // letter case, so a missing or different value counts as ads unavailable.
        Boolean adsAvailability = Boolean.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.ADS_AVAILABILITY.getDefaultKey().toString()));

        Button removeAdsButton = (Button) rootViewObject.findViewById(R.id.remove_ads_button);
        if (adsAvailability) {
            removeAdsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    inappHandler.buyProduct(REMOVE_ADS_RESULT);
                }
            });
        } else {
            // INVISIBLE rather than GONE, so the hidden button still takes up its space in the
            // layout.
            removeAdsButton.setVisibility(View.INVISIBLE);
        }

        Button changepasswordButton = (Button) rootViewObject.findViewById(R.id.change_password_button);
        changepasswordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks FirebaseAuth for the current user directly; a null user means nobody is
                // signed in.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    Intent i = new Intent(getActivity(), ChangePasswordActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "Please sign in to change the password.", Toast.LENGTH_SHORT).show();
                }
            }

        });


        Button signoutButton = (Button) rootViewObject.findViewById(R.id.sign_out_button);
        signoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // One button does both jobs: when signed in it signs out and relabels at once;
                // otherwise it opens the login screen, and the label is refreshed when that screen
                // returns.
                if (FirebaseAuthHandler.isUserLoggedIn()) {

                    FirebaseAuthHandler.signOut();
                    setSignOutButtonTitle();

                } else {
                    navigateToLoginActivity();
                }
            }

        });
    }

    public void navigateToLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginAcitivity.class);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * The login screen's result: the button label follows the new sign-in state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores the request and result codes, so the label is refreshed whatever comes back.
        setSignOutButtonTitle();
    }

    public void setSignOutButtonTitle() {
        Button signoutButton = (Button) rootViewObject.findViewById(R.id.sign_out_button);
        if (FirebaseAuthHandler.isUserLoggedIn()) {
            signoutButton.setText("Sign Out");
        } else {
            signoutButton.setText("Sign In ");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPause() {
        // Null until the delayed ad setup has run, for example when the screen is paused within
        // its first second.
        if (adMobHandler != null) {
            adMobHandler.pauseAds();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobHandler != null) {
            adMobHandler.resumeAds();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending ad setup if the view goes away within its first second.
        rootViewObject.removeCallbacks(adSetupRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (adMobHandler != null) {
            adMobHandler.destroyAds();
        }
        // The purchase handler is created in onCreateView, so it is released here without a null
        // check.
        inappHandler.destroyIAPHelper();
        super.onDestroy();
    }
}
