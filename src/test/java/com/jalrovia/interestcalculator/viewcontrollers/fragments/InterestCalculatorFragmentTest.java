/*
 * Robolectric tests of the interest calculator fragment inside MainActivity. They enter an amount,
 * a rate and either two dates or a count of years or months, press calculate, and compare the
 * interest and total texts. Modes are switched through options-menu dialogs with choose(), which
 * stores the choice in GlobalSettings, so it carries into later calculations on the same activity.
 * Input fields keep their text between calculations, so a test can change only the mode or the
 * count and calculate again. Other tests cover input validation, the date pickers, the date format
 * and sharing the result.
 */
package com.jalrovia.interestcalculator.viewcontrollers.fragments;

import static com.jalrovia.interestcalculator.AppDriver.calculate;
import static com.jalrovia.interestcalculator.AppDriver.choose;
import static com.jalrovia.interestcalculator.AppDriver.click;
import static com.jalrovia.interestcalculator.AppDriver.menu;
import static com.jalrovia.interestcalculator.AppDriver.pressOk;
import static com.jalrovia.interestcalculator.AppDriver.start;
import static com.jalrovia.interestcalculator.AppDriver.text;
import static com.jalrovia.interestcalculator.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.viewcontrollers.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class InterestCalculatorFragmentTest {

    /**
     * Compares both results as displayed text, so values such as 240.0 and 123.28 are matched as
     * strings, not numbers.
     */
    private static void assertResult(MainActivity activity, String interest, String amount) {
        assertEquals(interest, text(activity, R.id.total_interest_text));
        assertEquals(amount, text(activity, R.id.total_amount_text));
    }

    /**
     * Switches to years or months mode and picks the count with the number picker.
     */
    private static void pickCount(MainActivity activity, int timePeriodType, int count) {
        choose(activity, R.id.time_period_type_menu_item, timePeriodType);
        // In years or months mode, tapping the start field opens the count dialog instead of a
        // date picker.
        click(activity, R.id.start_date_edit_text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setValue(count);
        pressOk(dialog);
    }

    @Test
    public void simpleInterestBetweenDates() {
        MainActivity activity = start();

        calculate(activity, "1000", "12", "01/01/2020", "11/01/2021");

        // 01/01/2020 to 11/01/2021 is 1 year, 0 months and 10 days: 120 of the interest comes from
        // the year at 12% on 1000 and 3.28 from the 10 days.
        assertEquals("1 Y's: 0 M's: 10 D's", text(activity, R.id.total_time_text));
        assertResult(activity, "123.28", "1123.28");
        // The share button appears once a result exists.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sharebutton).getVisibility());
    }

    @Test
    public void indianRateIsPerHundredPerMonth() {
        MainActivity activity = start();
        // Choice 1 is a rate per hundred per month: 1 a month on 1000 is 12% a year, so the result
        // matches the 12% test above.
        choose(activity, R.id.interest_rate_format_menu_item, 1);

        calculate(activity, "1000", "1", "01/01/2020", "11/01/2021");

        assertResult(activity, "123.28", "1123.28");
    }

    @Test
    public void simpleInterestOverYearsAndMonths() {
        MainActivity activity = start();
        type(activity, R.id.total_amount_edit_text, "1000");
        type(activity, R.id.interest_rate_edit_text, "12");
        // Years mode with a count of 2 shows "2" in the start field and hides the end field.
        pickCount(activity, 1, 2);
        assertEquals("2", text(activity, R.id.start_date_edit_text));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.end_date_edit_text).getVisibility());
        click(activity, R.id.calculate_button_relative_layout);
        // 1000 × 12% × 2 years = 240.
        assertResult(activity, "240.0", "1240.0");

        pickCount(activity, 2, 18);
        click(activity, R.id.calculate_button_relative_layout);
        // 18 months at 1% a month on 1000 gives 180.
        assertResult(activity, "180.0", "1180.0");
    }

    @Test
    public void compoundInterestByPeriod() {
        MainActivity activity = start();
        menu(activity, R.id.compound_interest_menu_item);
        // The amount and the rate stay typed for the period checks below, so only the mode and the
        // count change between them.
        calculate(activity, "1000", "10", "01/01/2020", "11/04/2022");
        // 2 years compounded, then 3 months and 10 days at the compounded amount's rate
        assertResult(activity, "243.56", "1243.56");

        pickCount(activity, 1, 2);
        click(activity, R.id.calculate_button_relative_layout);
        // Two yearly compounding steps at 10%: 1000 × 1.1 × 1.1 = 1210.
        assertResult(activity, "210.0", "1210.0");

        // 32 months: 5 half years and 2 months
        choose(activity, R.id.compound_interest_rate_menu_item, 1);
        pickCount(activity, 2, 32);
        click(activity, R.id.calculate_button_relative_layout);
        // The expected value works out as 1000 × 1.1^5 = 1610.51, plus 2 months at 10/12 % a month
        // on that (26.84), giving 1637.35, with the full 10% applied to each half year.
        assertResult(activity, "637.35", "1637.35");

        // 19 months: 6 quarters and 1 month
        choose(activity, R.id.compound_interest_rate_menu_item, 2);
        pickCount(activity, 2, 19);
        click(activity, R.id.calculate_button_relative_layout);
        // 1000 × 1.1^6 = 1771.56, plus 1 month at 10/12 % (14.76), gives 1786.32.
        assertResult(activity, "786.32", "1786.32");
    }

    @Test
    public void emptyFieldShowsItsToastAndComputesNothing() {
        MainActivity activity = start();

        // Each call fails on its first bad field: an empty amount or a lone "." counts as no
        // amount, the same holds for the rate, and then an empty start field fails the duration
        // check.
        calculate(activity, "", "12", "01/01/2020", "11/01/2021");
        assertEquals("Please enter the amount.", ShadowToast.getTextOfLatestToast());
        calculate(activity, ".", "12", "01/01/2020", "11/01/2021");
        assertEquals("Please enter the amount.", ShadowToast.getTextOfLatestToast());
        calculate(activity, "1000", "", "01/01/2020", "11/01/2021");
        assertEquals("Please enter interest rate.", ShadowToast.getTextOfLatestToast());
        calculate(activity, "1000", ".", "01/01/2020", "11/01/2021");
        assertEquals("Please enter interest rate.", ShadowToast.getTextOfLatestToast());
        calculate(activity, "1000", "12", "", "11/01/2021");
        assertEquals("Please enter time duration.", ShadowToast.getTextOfLatestToast());

        // Since every attempt was rejected, no result text is written and the save button stays
        // hidden.
        assertEquals("", text(activity, R.id.total_interest_text));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.savebutton).getVisibility());
    }

    @Test
    public void menuDialogsCheckTheStoredChoiceAndStoreATap() {
        MainActivity activity = start();
        // The two arrays pair by index, each menu item with the user-default key its choice is
        // stored under.
        int[] items = {R.id.interest_rate_format_menu_item, R.id.time_period_type_menu_item, R.id.compound_interest_rate_menu_item, R.id.change_date_format_menu_item};
        Constants.UserDefaultKeys[] keys = {Constants.UserDefaultKeys.INTEREST_RATE_FORMAT, Constants.UserDefaultKeys.TIME_PERIOD_TYPE,
                Constants.UserDefaultKeys.COMPOUND_INTEREST_RATE_TYPE, Constants.UserDefaultKeys.DATE_FORMAT_TYPE};

        for (int i = 0; i < items.length; i++) {
            choose(activity, items[i], 1);
            assertEquals("1", GlobalSettings.getUserDefaultValue(keys[i].getDefaultKey()));
            menu(activity, items[i]);
            // Reopening the menu shows the dialog with the stored choice, position 1, checked.
            assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        }
    }

    @Test
    public void newDateFormatRewritesBothDates() {
        MainActivity activity = start();

        choose(activity, R.id.change_date_format_menu_item, 1);

        // Choice 1 of the date-format menu is year-month-day; the end date must equal today, while
        // the start date is only checked for that shape.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(format.format(Calendar.getInstance().getTime()), text(activity, R.id.end_date_edit_text));
        assertTrue(text(activity, R.id.start_date_edit_text).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void datePickersFillTheTappedField() {
        MainActivity activity = start();

        click(activity, R.id.start_date_edit_text);
        DatePickerDialog startPicker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePickerDialog months count from 0, so 4 is May and 11 is December, which gives
        // 05/05/2019 and 31/12/2020.
        startPicker.updateDate(2019, 4, 5);
        pressOk(startPicker);
        click(activity, R.id.end_date_edit_text);
        DatePickerDialog endPicker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        endPicker.updateDate(2020, 11, 31);
        pressOk(endPicker);

        assertEquals("05/05/2019", text(activity, R.id.start_date_edit_text));
        assertEquals("31/12/2020", text(activity, R.id.end_date_edit_text));
    }

    @Test
    public void shareSendsTheResultThroughTheChooser() {
        MainActivity activity = start();
        calculate(activity, "1000", "12", "01/01/2020", "11/01/2021");

        click(activity, R.id.sharebutton);

        // The share click starts an ACTION_CHOOSER intent that carries the message intent in
        // EXTRA_INTENT; that intent's EXTRA_TEXT is the body.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String body = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Values print as doubles such as 1000.0 and 10.0D's; the body is passed as the assertion
        // message, so a mismatch shows it.
        assertTrue(body, body.contains("Principle Amount  :1000.0\nTotal Time  :1Y's0.0M's10.0D's\nInterest Rate  :12.0\n"));
        assertTrue(body, body.contains("Total Interest  :123.28\nTotal Amount  :1123.28\n"));
        // After sharing, the share button is hidden again.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sharebutton).getVisibility());
    }
}
