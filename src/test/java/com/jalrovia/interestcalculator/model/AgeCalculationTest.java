/*
 * Checks AgeCalculation's span between two dd/MM/yyyy dates in years, months and days, including
 * borrowing between the parts. It also checks the half-yearly and quarterly splits of a month
 * count into years and months.
 */
package com.jalrovia.interestcalculator.model;

import static org.junit.Assert.assertEquals;

import com.jalrovia.interestcalculator.applevel.GlobalSettings;
import com.jalrovia.interestcalculator.applevel.GlobalSingleton;
import com.jalrovia.interestcalculator.model.dataobjects.AgeCalculation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgeCalculationTest {

    @Before
    public void setUp() {
        // The context must be set before storeDefaultValues, which reads preferences through it.
        // The stored defaults make date format type 0, the dd/MM/yyyy pattern.
        GlobalSingleton.setContext(RuntimeEnvironment.getApplication());
        GlobalSettings.storeDefaultValues();
    }

    private static void assertSpan(int years, int months, int days, AgeCalculation span) {
        // Comparing one combined string puts all three parts into a failure message at once.
        assertEquals(years + "Y " + months + "M " + days + "D", span.actualYears + "Y " + span.actualMonths + "M " + span.actualDays + "D");
    }

    @Test
    public void datesBorrowMonthsAndDays() {
        // From 15/11/2019 to 10/02/2021, the day 10 is less than 15, so a month is borrowed,
        // giving 25 days. Months 2 minus 11 minus the borrowed one is negative, so a year is
        // borrowed, giving 2. Years are 2021 minus 2019 minus 1, which is 1.
        assertSpan(1, 2, 25, new AgeCalculation("15/11/2019", "10/02/2021", 0));
        // A day borrowed from zero months takes a year instead.
        assertSpan(0, 11, 25, new AgeCalculation("15/03/2020", "10/03/2021", 0));
        // An unparsable start date gives an all-zero span rather than an exception.
        assertSpan(0, 0, 0, new AgeCalculation("not a date", "10/03/2021", 0));
    }

    @Test
    public void exactlyOneHalfYearOrQuarterStaysMonths() {
        // The first argument is a count of months here, not a date. Exactly 6 months split
        // half-yearly must stay 0 years and 6 months.
        AgeCalculation sixMonths = new AgeCalculation("6", "", 2);
        sixMonths.calculateHalfYearlyDateInfo();
        assertEquals(0, sixMonths.compoundYears);
        assertEquals(6, sixMonths.compoundMonths);

        AgeCalculation threeMonths = new AgeCalculation("3", "", 2);
        // Likewise, exactly 3 months split quarterly must stay 0 years and 3 months.
        threeMonths.calculateQuarterlyDateInfo();
        assertEquals(0, threeMonths.compoundYears);
        assertEquals(3, threeMonths.compoundMonths);
    }
}
