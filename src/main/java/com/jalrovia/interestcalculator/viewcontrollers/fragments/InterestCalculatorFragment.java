/*
 * Drives an interest calculator screen: it reads an amount, a rate and a time span from input
 * fields, computes simple or compound interest, shows the result, and lets the user share it as
 * text or save it after logging in. Four stored settings, read through GlobalSettings as integer
 * strings, steer every step: time period type, date format, interest rate format and compound
 * type. The ordinals of the nested enums are the values those settings hold. Setup runs from
 * onCreateView through setupUI; a calculate tap builds AgeCalculation and InterestCalculation,
 * fills in the figures in interestCalculation, and keeps the result in rootCalculation for share
 * and save. The options menu writes a new setting value as soon as a choice is tapped.
 */
package com.jalrovia.interestcalculator.viewcontrollers.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrovia.interestcalculator.R;
import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.applevel.GlobalSingleton;
import com.jalrovia.interestcalculator.logichandlers.FirebaseAdmobHandler;
import com.jalrovia.interestcalculator.logichandlers.FirebaseAuthHandler;
import com.jalrovia.interestcalculator.logichandlers.FirebaseDatabaseHandler;
import com.jalrovia.interestcalculator.model.dataobjects.AgeCalculation;
import com.jalrovia.interestcalculator.model.dataobjects.InterestCalculation;
import com.jalrovia.interestcalculator.viewcontrollers.activities.LoginAcitivity;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class InterestCalculatorFragment extends Fragment {


    /**
     * Root of the inflated layout; every findViewById in this class goes through it, so it must be
     * set in onCreateView before setupUI runs.
     */
    private View rootViewObject = null;
    /**
     * Latest calculation result, set only after a successful calculate tap; share and save read
     * it, and their buttons stay hidden until it is set.
     */
    private InterestCalculation rootCalculation = null;
    /**
     * Created one second after setupUI runs, so it stays null until then; the calculate tap and
     * the lifecycle methods check for null before using it.
     */
    private FirebaseAdmobHandler adMobHandler = null;
    /**
     * Posted by setupUI and removed in onDestroyView, so it never runs once the screen is gone.
     */
    private Runnable adSetupRunnable = new Runnable() {
        @Override
        public void run() {
            setupAdmobAds();
        }
    };
    /**
     * Ordinals are the stored TIME_PERIOD_TYPE values and line up with the menu choices Dates,
     * Years, Months; reordering the constants changes how saved settings are read.
     */
    enum TIME_PERIOD_TYPE_ENUM {
        DATE,YEARS,MONTHS
    }
    enum DATE_FORMAT_TYPE{
        SIMPLE_COMPOUND,QUARTARLY_COMPOUND,HALF_YEARLY_COMPOUND
    }
    /**
     * Ordinal 0 matches the menu item Yearly, 1 matches 6 Months and 2 matches 3 Months, because
     * the tapped menu index is what gets stored as the setting.
     */
    enum COMPOUND_INTEREST_RATE_TYPE_ENUM{
        SIMPLE_COMPOUND,HALF_YEARLY_COMPOUND,QUARTARLY_COMPOUND
    }
    /**
     * Compared with the stored INTEREST_RATE_TYPE setting: 0 selects simple interest, 1 compound.
     */
    enum INTEREST_RATE_TYPE{
        SIMPLE,COMPOUND
    }
    /**
     * Ordinal 1 marks a monthly rate that interestCalculation multiplies by 12; the order matches
     * the two interest rate format menu items.
     */
    enum INTEREST_RATE_FORMAT_ENUM{
        YEARLY,INDIAN
    }
    /**
     * Ordinal written as a String into a DatePicker tag, so the shared datePickerListener knows
     * which field to fill.
     */
    enum DATE_PICKER_TAG_ENUM{
        STARTDATE,ENDDATE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView  = inflater.inflate(R.layout.fragment_interest_calculator, container, false);
        // Stored before setupUI because every helper looks up views through this field.
        rootViewObject = rootView;
        setupUI();

        return rootViewObject;
    }
    private void setupUI(){
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        setupTimePeriodDuration();

        // Ad setup waits one second after the view is created, and adMobHandler is null until
        // then. Calling setupUI again, as a date format change does, schedules another setup and
        // replaces the handler.
        rootViewObject.postDelayed(adSetupRunnable, 1000);

        // Taps anywhere on this layout, not on a Button, start a calculation.
        RelativeLayout calculateButtonLayout = (RelativeLayout) rootViewObject.findViewById(R.id.calculate_button_relative_layout);
        calculateInterestImlementation(calculateButtonLayout);
        // Share and save only make sense once a result exists, so they start hidden.
        hideShareSaveButtons(true);
    }
    private void setupAdmobAds(){
        adMobHandler = new FirebaseAdmobHandler(getActivity());
        adMobHandler.showBannerAd((AdView)rootViewObject.findViewById(R.id.ad_view));
        // Passes GlobalSingleton.getScreenIteration() with the ad unit id; the calculate tap
        // passes getButtonIteration() to the same method instead.
        adMobHandler.showInterstitialAds(getActivity().getString(R.string.interestial_ad_unit_id), GlobalSingleton.getScreenIteration());
    }
    /**
     * Attaches the shared click listener to both buttons again on every call, so the listener is
     * in place whichever state is shown. INVISIBLE keeps the buttons' space in the layout, unlike
     * GONE, and invisible buttons receive no taps.
     */
    private void hideShareSaveButtons(Boolean hide){

        Button shareButton = (Button) rootViewObject.findViewById(R.id.sharebutton);
        onClickListnerImlementation(shareButton);

        Button saveButton = (Button) rootViewObject.findViewById(R.id.savebutton);
        onClickListnerImlementation(saveButton);

        if (hide)
        {
            shareButton.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.INVISIBLE);
        }else {
            shareButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Rebuilds the time inputs for the stored time period type. In date mode, both fields get
     * default dates formatted with the stored date format. In years or months mode, the start
     * field is emptied and reused to hold a count, while the end field and its title are hidden.
     * Called at startup and whenever the time period type changes from the menu.
     */
    public void setupTimePeriodDuration(){

        EditText startDateEditText = (EditText) rootViewObject.findViewById(R.id.start_date_edit_text);
        onClickListnerImlementation(startDateEditText);

        EditText endDateEditText = (EditText) rootViewObject.findViewById(R.id.end_date_edit_text);
        onClickListnerImlementation(endDateEditText);

        TextView startDateTextview = (TextView)rootViewObject.findViewById(R.id.start_date_title);
        TextView endDateTextview = (TextView)rootViewObject.findViewById(R.id.end_date_title);

        // Integer.valueOf throws NumberFormatException if the stored value is not an integer
        // string; in this class the setting is written as String.valueOf of the chosen menu index.
        int timePeriodDuration = Integer.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.TIME_PERIOD_TYPE.getDefaultKey().toString()));

        if (timePeriodDuration == TIME_PERIOD_TYPE_ENUM.DATE.ordinal())
        {
            String dateFormateType = GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.DATE_FORMAT_TYPE.getDefaultKey().toString());
            SimpleDateFormat format = new SimpleDateFormat(GlobalSettings.getDateFormatString(Integer.valueOf(dateFormateType)));

            startDateTextview.setText("Start Date:");
            // Defaults: start from AgeCalculation.getPreviousDate() and end from getCurrentDate(),
            // both rendered with the pattern GlobalSettings.getDateFormatString returns for the
            // stored format index.
            startDateEditText.setText(format.format(AgeCalculation.getPreviousDate().getTime()));
            startDateEditText.setHint("Start Date");
            startDateTextview.setVisibility(View.VISIBLE);

            endDateEditText.setText(format.format(AgeCalculation.getCurrentDate().getTime()));
            endDateEditText.setHint("End Date");
            endDateTextview.setVisibility(View.VISIBLE);
            endDateEditText.setVisibility(View.VISIBLE);

        }else if (timePeriodDuration == TIME_PERIOD_TYPE_ENUM.YEARS.ordinal()){
            startDateTextview.setText("Number of years:");
            startDateEditText.setHint("Years");
            // Cleared so that a date left over from date mode is not read as a count.
            startDateEditText.setText("");
            // The end field keeps its text while hidden, and that text is still passed to
            // AgeCalculation on calculate.
            endDateTextview.setVisibility(View.INVISIBLE);
            endDateEditText.setVisibility(View.INVISIBLE);
        }
        else {
            startDateTextview.setText("Number of months:");

            startDateEditText.setText("");
            startDateEditText.setHint("Months");
            endDateTextview.setVisibility(View.INVISIBLE);
            endDateEditText.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Wires the calculate tap: validate the three inputs in order, build the date span, apply the
     * compound period setting, compute the figures and show them. Only the first empty field is
     * reported, with one toast per tap.
     */
    private void calculateInterestImlementation(RelativeLayout aRelativeLayout){
        aRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Do calculation
                //Show result

                if (adMobHandler != null) {
                    adMobHandler.showInterstitialAds(getActivity().getString(R.string.interestial_ad_unit_id), GlobalSingleton.getButtonIteration());
                }

                EditText actualAmountEdiText = (EditText) rootViewObject.findViewById(R.id.total_amount_edit_text);
                EditText interestRateEditText = (EditText) rootViewObject.findViewById(R.id.interest_rate_edit_text);
                EditText startDateEditText = (EditText) rootViewObject.findViewById(R.id.start_date_edit_text);
                EditText endDateEditText = (EditText) rootViewObject.findViewById(R.id.end_date_edit_text);

                // The amount and rate are parsed as doubles further down and in
                // interestCalculation, so a text without a digit, such as ".", counts as empty.
                if (!actualAmountEdiText.getText().toString().matches(".*\\d.*")) {
                    Toast.makeText(getActivity(), "Please enter the amount.", Toast.LENGTH_SHORT).show();
                }
                else if (!interestRateEditText.getText().toString().matches(".*\\d.*"))
                {
                    Toast.makeText(getActivity(), "Please enter interest rate.", Toast.LENGTH_SHORT).show();
                }
                else if (startDateEditText.getText().toString().length() == 0)
                {
                    // The start field holds a date in date mode and a count in years or months
                    // mode, so this one check covers every mode; the end field is not checked.
                    Toast.makeText(getActivity(), "Please enter time duration.", Toast.LENGTH_SHORT).show();
                }
                else {

                    int timePeriodDuration = Integer.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.TIME_PERIOD_TYPE.getDefaultKey().toString()));
                    // The span is worked out from the raw field texts and the mode ordinal; the
                    // time shown below is read back from the calculation's actualYears,
                    // actualMonths and actualDays fields.
                    AgeCalculation dateInfo = new AgeCalculation(startDateEditText.getText().toString(),endDateEditText.getText().toString(),timePeriodDuration);

                    int compoundInterestType = Integer.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.COMPOUND_INTEREST_RATE_TYPE.getDefaultKey().toString()));
                    // Yearly compounding (ordinal 0) calls neither method; the two ifs test one
                    // value, so at most one of them matches.
                    if (compoundInterestType == COMPOUND_INTEREST_RATE_TYPE_ENUM.HALF_YEARLY_COMPOUND.ordinal())
                    {
                        dateInfo.calculateHalfYearlyDateInfo();
                    }
                    if (compoundInterestType == COMPOUND_INTEREST_RATE_TYPE_ENUM.QUARTARLY_COMPOUND.ordinal())
                    {
                        dateInfo.calculateQuarterlyDateInfo();
                    }

                    //Save date info
                    //calclulation on the data
                    InterestCalculation calculation = new InterestCalculation(dateInfo);
                    String interestRateType = GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.INTEREST_RATE_TYPE.getDefaultKey().toString());
                    // Must be set before interestCalculation, which branches on interestType to
                    // choose simple or compound interest.
                    calculation.interestType = Integer.valueOf(interestRateType);
                    calculation.actualAmount = Double.parseDouble(actualAmountEdiText.getText().toString());
                    // Kept as entered, either in the user's date format or as a plain count.
                    calculation.startDate = startDateEditText.getText().toString();
                    calculation.endDate  = endDateEditText.getText().toString();

                    // Fills in the rate, yearly, monthly and daily interest, total interest and
                    // total amount on the same object and returns it.
                    calculation = interestCalculation(calculation);
                    // Kept for share and save, which run later from their own buttons.
                    rootCalculation = calculation;

                    // Share and save become visible only once a result is shown.
                    hideShareSaveButtons(false);

                    //Updating the Detail
                    TextView totalTimeTextView = (TextView)rootViewObject.findViewById(R.id.total_time_text);
                    TextView totalInterestTextView = (TextView) rootViewObject.findViewById(R.id.total_interest_text);
                    TextView totalAmountTextView = (TextView) rootViewObject.findViewById(R.id.total_amount_text);

                    totalInterestTextView.setText(String.valueOf(calculation.totalInterest));
                    totalAmountTextView.setText(String.valueOf(calculation.totalAmount));
                    // Rendered like "1 Y's: 6 M's: 10 D's" from the calculation's span fields.
                    totalTimeTextView.setText(String.valueOf(calculation.actualYears) + " Y's: " + String.valueOf(calculation.actualMonths) + " M's: " + String.valueOf(calculation.actualDays) + " D's");
                }
            }
        });
    }
    /**
     * One listener shared by the share and save buttons and both time fields, dispatching on the
     * view id. A tapped time field opens a date picker in date mode or a number picker in years or
     * months mode.
     */
    private void onClickListnerImlementation(View aView){
        aView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(v.getId() == R.id.savebutton)
                {
                    saveButtonImplementation();
                }
                else if (v.getId() == R.id.sharebutton)
                {
                    shareButtonImplementation();
                }
                else
                {
                    // The mode is read at tap time, so a menu change takes effect on the next tap
                    // without registering the listener again.
                    int timePeriodDuration = Integer.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.TIME_PERIOD_TYPE.getDefaultKey().toString()));

                    if (timePeriodDuration == TIME_PERIOD_TYPE_ENUM.DATE.ordinal())
                    {
                        switch (v.getId()) {
                            // The start picker opens on AgeCalculation.getPreviousDate(), not on
                            // the date currently shown in the field.
                            case R.id.start_date_edit_text: {

                                Calendar startCalendar = AgeCalculation.getPreviousDate();
                                DatePickerDialog startDatePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));

                                DatePicker startDatePicker = startDatePickerDialog.getDatePicker();
                                // Spinner mode only; the calendar view beside the spinners is
                                // hidden.
                                startDatePicker.setCalendarViewShown(false);
                                // The tag is the ordinal as a String; datePickerListener casts it
                                // back with (String) and Integer.valueOf, so both sides must keep
                                // using a String.
                                startDatePicker.setTag(String.valueOf(DATE_PICKER_TAG_ENUM.STARTDATE.ordinal()));
                                startDatePickerDialog.show();
                            }
                            break;

                            // Any other id reaching this switch is the end field, since share and
                            // save are handled above.
                            default: {
                                Calendar endCalendar = AgeCalculation.getCurrentDate();
                                DatePickerDialog endDatePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                                DatePicker endDatePicker = endDatePickerDialog.getDatePicker();

                                endDatePicker.setCalendarViewShown(false);
                                endDatePicker.setTag(String.valueOf(DATE_PICKER_TAG_ENUM.ENDDATE.ordinal()));
                                endDatePickerDialog.show();
                            }
                            break;
                        }
                    }
                    else if (timePeriodDuration == TIME_PERIOD_TYPE_ENUM.YEARS.ordinal())
                    {
                        // Both time fields lead here, but the dialog writes only to the start
                        // field; the end field is hidden in this mode.
                        numberPickerImplementation("Please select years.");
                    }
                    else
                    {
                        numberPickerImplementation("Please select months.");
                    }

                }

            }
        });
    }
    /**
     * Shared by both date pickers. The tag set before show() decides which field receives the
     * date, formatted with the date format stored at the moment of selection.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {

            String dateFormateType = GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.DATE_FORMAT_TYPE.getDefaultKey().toString());
            SimpleDateFormat format = new SimpleDateFormat(GlobalSettings.getDateFormatString(Integer.valueOf(dateFormateType)));

            Calendar calendar = Calendar.getInstance();
            // DatePicker months are zero-based like Calendar's, so the values pass through
            // unchanged; hours and minutes keep the current time from getInstance.
            calendar.set(selectedYear,selectedMonth,selectedDay);

            // STARTDATE has ordinal 0, so the tag "0" fills the start field and any other tag
            // fills the end field.
            if (Integer.valueOf((String)view.getTag()) == DATE_PICKER_TAG_ENUM.STARTDATE.ordinal())
            {
                EditText startDateEditText = (EditText) rootViewObject.findViewById(R.id.start_date_edit_text);
                startDateEditText.setText(format.format(calendar.getTime()));
            }
            else
            {
                EditText endDateEditText = (EditText) rootViewObject.findViewById(R.id.end_date_edit_text);
                endDateEditText.setText(format.format(calendar.getTime()));
            }
        }
    };

    /**
     * Shows a modal dialog with a wheel from 0 to 1000. OK writes the picked number as text into
     * the start field, and Cancel leaves the field unchanged. Because the dialog is not
     * cancelable, back presses and outside taps do not close it.
     */
    private void numberPickerImplementation(String aTitle) {
        final RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        final NumberPicker aNumberPicker = new NumberPicker(getActivity());
        aNumberPicker.setMaxValue(1000);
        aNumberPicker.setMinValue(0);
        // Wrapping lets the wheel go from 1000 straight to 0 and back.
        aNumberPicker.setWrapSelectorWheel(true);
        // The container gets 50 by 50 pixel params; the picker inside is wrap-content and centered
        // horizontally.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(params);
        relativeLayout.addView(aNumberPicker,numPicerParams);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());
        alertDialogBuilder.setTitle(aTitle);
        alertDialogBuilder.setView(relativeLayout);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                EditText startDateEditText = (EditText) rootViewObject.findViewById(R.id.start_date_edit_text);
                                // The value is a whole number from 0 to 1000, written as plain
                                // digits.
                                startDateEditText.setText(String.valueOf(aNumberPicker.getValue()));
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    /**
     * Works out the interest from the field texts and the settings, stores every figure on
     * aCalculator, and returns it. Yearly, monthly and daily interest come from the principal,
     * which is compounded first when the type is compound. Example, simple: 1000 at 12% yearly
     * over 1 year 6 months 10 days gives 120 + 6 × 10 + 10 × (10 / 30.47) = 183.28 interest and
     * 1183.28 total.
     */
    private InterestCalculation interestCalculation(InterestCalculation aCalculator){

        EditText totalAmountEdiText = (EditText) rootViewObject.findViewById(R.id.total_amount_edit_text);
        EditText interestRateEditText = (EditText) rootViewObject.findViewById(R.id.interest_rate_edit_text);


        double principleAmount = 0;
        if (aCalculator.interestType == INTEREST_RATE_TYPE.SIMPLE.ordinal())
        {
            // Reads the amount from the field into actualAmount, the uncompounded principal that
            // the compound formulas build on later.
            principleAmount = Double.parseDouble(totalAmountEdiText.getText().toString());
            aCalculator.actualAmount = principleAmount;
        }
        else
        {
            principleAmount = Double.parseDouble(totalAmountEdiText.getText().toString());
            aCalculator.actualAmount = principleAmount;
        }

        // Parsed from the rate field; the caller's checks have already ruled out an empty field.
        double interestRate = Double.parseDouble(interestRateEditText.getText().toString());
        String interestRateFormat = GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.INTEREST_RATE_FORMAT.getDefaultKey().toString());
        //A monthly rate is converted to a yearly rate
        if (Integer.valueOf(interestRateFormat) == INTEREST_RATE_FORMAT_ENUM.INDIAN.ordinal())
        {
            // Indian format is a rate per 100 per month, so 2 becomes 24 per year; the stored
            // interestRate, which share shows, is this yearly figure.
            interestRate = interestRate * 12;
        }

        aCalculator.interestRate = interestRate;
        aCalculator.interestRateFormat = Integer.valueOf(interestRateFormat);

        // For compound type, this is the principal after compoundYears whole years of yearly
        // compounding; for simple type, it is actualAmount unchanged. The yearly, monthly and
        // daily interest below are all based on this figure.
        principleAmount = getCompoundPrincipleAmount(aCalculator);

        // Example: a principal of 1000 at 12% gives 120 a year and 10 a month.
        double yearlyInterest = (principleAmount * 1 * interestRate) / 100;
        aCalculator.yearlyInterest = yearlyInterest;

        double monthlyInterest = yearlyInterest / 12;
        aCalculator.monthlyInterest = monthlyInterest;

        // Divides the monthly figure by 30.47 for every month alike: 10 / 30.47 ≈ 0.328 a day.
        double oneDayInterest = monthlyInterest / 30.47;
        aCalculator.oneDayInterest = oneDayInterest;


        //Total Interest
        //Simple Interest + Compond Interest
        double totalInterest = 0;
        if (aCalculator.interestType == INTEREST_RATE_TYPE.SIMPLE.ordinal())
        {
            // Simple interest prices each part of the span at its own rate, with no interest on
            // interest.
            totalInterest = (yearlyInterest*aCalculator.actualYears)+(monthlyInterest*aCalculator.actualMonths)+(oneDayInterest*aCalculator.actualDays);
        }
        else
        {
            // Compound interest is the growth from compounding whole years, plus plain monthly and
            // daily interest on the compounded principal for the leftover compoundMonths and
            // compoundDays. Example: 1000 at 10% over 2 years 3 months compounds to 1210, then 210
            // + 3 × (121 / 12) = 240.25.
            totalInterest = (principleAmount - aCalculator.actualAmount) + (aCalculator.compoundMonths * monthlyInterest) + (oneDayInterest * aCalculator.compoundDays);
        }

        //Rounding off to two digits after decimal point
        totalInterest = Math.round(totalInterest * 100);
        // Math.round gives a long, and dividing the stored double by 100 keeps two decimals:
        // 183.2819 → 18328 → 183.28. Halves round up.
        totalInterest = totalInterest / 100;

        aCalculator.totalInterest  = totalInterest;

        //Totoal Amount
        //Compound Amount + Total Interest
        double totalAmount = 0 ;
        if (aCalculator.interestType == INTEREST_RATE_TYPE.SIMPLE.ordinal())
        {
            // For simple interest, principleAmount still equals actualAmount, since
            // getCompoundPrincipleAmount returns it unchanged.
            totalAmount = principleAmount + totalInterest;
        }
        else
        {
            // Added to the uncompounded amount, because totalInterest already includes the
            // compounding growth.
            totalAmount = aCalculator.actualAmount + totalInterest;
        }
        //Rounding off to two digits after decimal point
        totalAmount = Math.round(totalAmount * 100) / 100.0;

        aCalculator.totalAmount  = totalAmount;

        //Remove keyboard
        hideSoftKeyboard(interestRateEditText);
        // The keyboard is dismissed only after the figures are computed, once for each input
        // field's window token.
        hideSoftKeyboard(totalAmountEdiText);
        return aCalculator;

    }
    /**
     * Compounds actualAmount once per whole compound year at interestRate: 1000 at 10% for 2 years
     * gives 1100, then 1210. Returns actualAmount itself for simple interest, or when
     * compoundYears is 0 or less.
     */
    private double getCompoundPrincipleAmount(InterestCalculation aCalculator){
        double principleAmount = aCalculator.actualAmount;
        if (aCalculator.interestType == INTEREST_RATE_TYPE.COMPOUND.ordinal())
        {
            for (int i = 0; i < aCalculator.compoundYears; i++) {
                double yearlyInterest = (principleAmount * 1 * aCalculator.interestRate) / 100;
                principleAmount = principleAmount + yearlyInterest;
            }
        }
        return principleAmount;
    }


    // /////////////Options menu/////////////////////////////////////////

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.

        inflater.inflate(R.menu.interest_calculator_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item opens the same single-choice dialog with its own labels, title and id,
        // with the stored index preselected. Label order must match the matching enum's ordinals,
        // since the tapped index is what gets stored.
        switch (item.getItemId())
        {
            case R.id.interest_rate_format_menu_item:
            {
                final CharSequence[] interestRateItems = {"Yearly Interest Rate","2RS/100/Month(Indian)"};
                singleSelectionAlertDialog(interestRateItems,"Select interest rate format:",R.id.interest_rate_format_menu_item,Integer.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.INTEREST_RATE_FORMAT.getDefaultKey().toString())));
            }
            break;

            case R.id.time_period_type_menu_item:
            {
                final CharSequence[] intererstTimeDurationTypeItems = {"Dates","Years","Months"};
                singleSelectionAlertDialog(intererstTimeDurationTypeItems,"Select time period type:",R.id.time_period_type_menu_item,Integer.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.TIME_PERIOD_TYPE.getDefaultKey().toString())));
            }
            break;

            case R.id.compound_interest_rate_menu_item:
            {
                final CharSequence[] compoundInterestRateItems = {"Yearly","6 Months","3 Months"};
                singleSelectionAlertDialog(compoundInterestRateItems,"Select compound interest rate format:",R.id.compound_interest_rate_menu_item,Integer.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.COMPOUND_INTEREST_RATE_TYPE.getDefaultKey().toString())));
            }
            break;

            // Any item not matched above, including change_date_format_menu_item, is treated as
            // the date format choice.
            default:
            {
                // Sample labels for each date format index; the index, not the text, is stored and
                // later given to GlobalSettings.getDateFormatString.
                final CharSequence[] dateFormatItems = {"16/06/2013","2013-06-09","2016-Jun-12","16-06-12","12-06-12","12-06-2016"};
                singleSelectionAlertDialog(dateFormatItems,"Select date format format:",R.id.change_date_format_menu_item,Integer.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.DATE_FORMAT_TYPE.getDefaultKey().toString())));
            }
            break;

        }

        // The return value comes from the superclass, after the dialog has been shown.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves a tapped choice at once: the item index is stored as a string under the setting chosen
     * by aId. OK and Cancel only close the dialog, so Cancel does not undo a tap. aDefultValue
     * preselects the stored index.
     */
    private void singleSelectionAlertDialog(final CharSequence[] aItems, String aTitle, final int aId, final int aDefultValue) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Dialog));

        builder.setTitle(aTitle);
        builder.setSingleChoiceItems(aItems, aDefultValue,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                switch (aId)
                {
                    case R.id.interest_rate_format_menu_item:
                    {
                        // The rate format is read only at the next calculation, so nothing on
                        // screen is refreshed here.
                        GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.INTEREST_RATE_FORMAT.getDefaultKey().toString(),String.valueOf(item));
                    }
                    break;
                    case R.id.time_period_type_menu_item:
                    {
                        GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.TIME_PERIOD_TYPE.getDefaultKey().toString(),String.valueOf(item));
                        // Refreshes the time fields so their titles, hints and visibility match
                        // the new mode at once.
                        setupTimePeriodDuration();
                    }
                    break;
                    case R.id.compound_interest_rate_menu_item:
                    {
                        GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.COMPOUND_INTEREST_RATE_TYPE.getDefaultKey().toString(),String.valueOf(item));
                    }
                    break;

                    default:
                    {
                        GlobalSettings.updateUserDefaultValue(Constants.UserDefaultKeys.DATE_FORMAT_TYPE.getDefaultKey().toString(),String.valueOf(item));
                        // A full setupUI reformats the default dates with the new pattern. It also
                        // registers every listener again, hides share and save, and schedules
                        // another ad setup.
                        setupUI();
                    }
                    break;
                }
            }
        });
        // Both buttons have empty handlers, since the choice was already saved on tap.
        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // hide soft key board
    public void hideSoftKeyboard(View view)   {
        // Flags 0 asks to hide the soft input for the window that holds the given view.
        InputMethodManager inputMethodManager =
                (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.
                hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Prompts for a title, then saves the last result if the user is logged in, or opens the login
     * screen otherwise. An empty title only shows a toast; the dialog still closes, so the user
     * must tap save again.
     */
    private void saveButtonImplementation() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        final View promptsView = li.inflate(R.layout.alertdialog_textfiled, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Dialog));

        // set the prompt view to the alert dialog builder
        alertDialogBuilder.setView(promptsView);
        ((TextView) promptsView.findViewById(R.id.textView1)).setText("Please enter the title.");
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        userInput.setText("");
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                if (userInput.getText().toString().length() == 0)
                                {
                                    Toast.makeText(getActivity(), "Please enter the title.", Toast.LENGTH_SHORT).show();
                                }
                                else if (FirebaseAuthHandler.isUserLoggedIn())
                                {
                                    // rootCalculation is set here, because the save button can
                                    // only be tapped after a calculation has made it visible.
                                    rootCalculation.title = userInput.getText().toString();
                                    // The object is placed in GlobalSingleton before
                                    // saveObjectDetails is called, which takes no arguments.
                                    GlobalSingleton.setRootObject(rootCalculation);

                                    FirebaseDatabaseHandler.saveObjectDetails();

                                    //Hide share and save buttons after saving
                                    hideShareSaveButtons(true);

                                    //reset the view
                                    reset();
                                }
                                else
                                {
                                    // The calculation stays in rootCalculation and the buttons
                                    // stay visible, so the user can tap save again after logging
                                    // in.
                                    navigateToLoginActivity();
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Request code 1 routes the login result back to this fragment's onActivityResult.
     */
    public void navigateToLoginActivity(){
        Intent mIntent = new Intent(getActivity(), LoginAcitivity.class);
        startActivityForResult(mIntent,1);
    }

    /**
     * Sends the last result as plain text through the system chooser; totalDuration is read from
     * the calculation as it stands.
     */
    private void shareButtonImplementation() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // Shows the yearly rate stored by interestCalculation, even when the user entered a
        // monthly Indian rate.
        String shareBody = "Interest Calculator \n\n" +
                "Principle Amount  :"+String.valueOf(rootCalculation.actualAmount) + "\n" +
                "Total Time  :"+rootCalculation.totalDuration + "\n" +
                "Interest Rate  :"+String.valueOf(rootCalculation.interestRate) + "\n\n" +
                "----------------------\n\n" +
                "Total Interest  :"+String.valueOf(rootCalculation.totalInterest) + "\n" +
                "Total Amount  :"+String.valueOf(rootCalculation.totalAmount) + "\n\n" +
                "This app is terrific, try this app \n\n" + Constants.invitation_deep_link + "\n\n" +
                "Thank you.";

        // Add data to the intent, the receiving app will decide what to do with it.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // Any app that handles ACTION_SEND with text/plain can be picked. The buttons are hidden
        // as soon as the chooser starts, whether or not the share is completed.
        startActivity(Intent.createChooser(sharingIntent, "Sharing via...."));

        //share okay hide buttons
        hideShareSaveButtons(true);

    }

    /**
     * Returns the inputs to their starting state after a save: amount and rate are emptied, and
     * start and end are set back to the default dates in the stored format. In years or months
     * mode the start field holds a count, so it is emptied instead, as setupTimePeriodDuration does.
     */
    private void reset() {

        EditText actualAmountEdiText = (EditText) rootViewObject.findViewById(R.id.total_amount_edit_text);
        EditText interestRateEditText = (EditText) rootViewObject.findViewById(R.id.interest_rate_edit_text);
        EditText startDateEditText = (EditText) rootViewObject.findViewById(R.id.start_date_edit_text);
        EditText endDateEditText = (EditText) rootViewObject.findViewById(R.id.end_date_edit_text);

        actualAmountEdiText.setText("");
        interestRateEditText.setText("");

        String dateFormateType = GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.DATE_FORMAT_TYPE.getDefaultKey().toString());
        SimpleDateFormat format = new SimpleDateFormat(GlobalSettings.getDateFormatString(Integer.valueOf(dateFormateType)));

        int timePeriodDuration = Integer.valueOf(GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.TIME_PERIOD_TYPE.getDefaultKey().toString()));
        startDateEditText.setText(timePeriodDuration == TIME_PERIOD_TYPE_ENUM.DATE.ordinal() ? format.format(AgeCalculation.getPreviousDate().getTime()) : "");
        endDateEditText.setText(format.format(AgeCalculation.getCurrentDate().getTime()));
    }

    /**
     * Receives the login result requested with code 1 and does nothing with it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause(){

        // The handler is null until the delayed ad setup has run, so pausing is skipped before
        // then.
        if(adMobHandler != null)
        {
            adMobHandler.pauseAds();
        }
        super.onPause();
    }
    @Override
    public void onResume(){
        // Ads resume after the superclass call, the reverse of onPause, which pauses them before
        // calling it.
        super.onResume();

        if(adMobHandler != null)
        {
            adMobHandler.resumeAds();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onDestroyView() {
        // Removed while the view is still attached, so the pending ad setup is cancelled.
        rootViewObject.removeCallbacks(adSetupRunnable);
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        // Releases the ads when the fragment is destroyed; skipped if the delayed setup never ran.
        if(adMobHandler != null)
        {
            adMobHandler.destroyAds();
        }
        super.onDestroy();
    }
}
