/*
 * Launches the app as the launcher would and prints its title, the visible text of the hosted
 * screen and each options menu title. It makes no assertions; it is for checking the start screen
 * by eye.
 */
package com.jalrovia.interestcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrovia.interestcalculator.viewcontrollers.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric and prints what its screen shows:
 * mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = AppDriver.start();
        System.out.println("Title: " + activity.getTitle());
        print(activity.findViewById(R.id.container));
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
    }

    private static void print(View view) {
        // Both INVISIBLE and GONE views are skipped along with all their children, so only what a
        // user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Button and EditText are both TextViews, so they are told apart inside this branch.
            String kind = view instanceof Button ? "Button" : view instanceof EditText ? "Field" : "Text";
            // An empty view prints its hint instead, so an empty input field still shows what it
            // asks for.
            System.out.println(kind + ": " + (textView.length() > 0 ? textView.getText() : textView.getHint()));
        }
    }
}
