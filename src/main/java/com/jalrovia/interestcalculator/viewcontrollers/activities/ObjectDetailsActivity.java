/*
 * Renders one saved calculation held in GlobalSingleton's root object. The calculation's title
 * becomes the window title, and its amount, rate, dates, duration and totals are listed one per
 * line in a single text view.
 */
package com.jalrovia.interestcalculator.viewcontrollers.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.GlobalSingleton;
import com.jalrovia.interestcalculator.model.dataobjects.InterestCalculation;

/**
 * Shows the calculation that the saved list placed in GlobalSingleton.
 */
public class ObjectDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_object_details);
        // The root object must be set before this screen starts. Numbers are printed with
        // String.valueOf, so an actualAmount of 1000 shows as 1000.0.
        InterestCalculation object = GlobalSingleton.getRootObject();
        setTitle(object.title);
        ((TextView) findViewById(R.id.details_text_view)).setText(
                "Principle Amount  :" + String.valueOf(object.actualAmount) + "\n" +
                "Interest Rate  :" + String.valueOf(object.interestRate) + "\n" +
                "Start  :" + object.startDate + "\n" +
                "End  :" + object.endDate + "\n" +
                "Total Time  :" + object.totalDuration + "\n" +
                "Total Interest  :" + String.valueOf(object.totalInterest) + "\n" +
                "Total Amount  :" + String.valueOf(object.totalAmount));
    }
}
