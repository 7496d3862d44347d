/*
 * Exercises InterestCalculationModel against Robolectric's SQLite. It inserts two calculations,
 * lists them, finds one by id with its fields intact, misses an unused id and clears the table. It
 * also checks that an upgrade through the helper leaves no stored rows.
 */
package com.jalrovia.interestcalculator.model.dataoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.jalrovia.interestcalculator.model.dataobjects.InterestCalculation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterestCalculationModelTest {

    /**
     * Builds a one-year calculation at 12 percent. For 1000 the interest is 120 and the total
     * 1120; for 2000 the total is 2240, which the lookup below checks.
     */
    private static InterestCalculation calculation(double amount, String startDate) {
        InterestCalculation calculation = new InterestCalculation();
        calculation.actualAmount = amount;
        calculation.interestRate = 12;
        calculation.startDate = startDate;
        calculation.endDate = "11/01/2021";
        calculation.compoundYears = 1;
        calculation.totalInterest = amount * 0.12;
        calculation.totalAmount = amount * 1.12;
        return calculation;
    }

    @Test
    public void insertsListsFindsAndClears() {
        InterestCalculationModel model = new InterestCalculationModel(RuntimeEnvironment.getApplication());
        model.insertInterestCalculator(calculation(1000, "01/01/2020"));
        InterestCalculation compound = calculation(2000, "11/01/2020");
        compound.interestType = 1;
        model.insertInterestCalculator(compound);

        assertEquals(2, model.getAllCalculations().size());
        // The second insert is found under id "2", so ids follow insertion order starting at 1.
        InterestCalculation found = model.getCalculationId("2");
        assertEquals(2000, found.actualAmount, 0);
        assertEquals("11/01/2020", found.startDate);
        assertEquals("11/01/2021", found.endDate);
        assertEquals(1, found.compoundYears);
        assertEquals(2240, found.totalAmount, 0);
        assertEquals(1, found.interestType);
        // Index 1 of the list is the compound row, so the list keeps insertion order and stores
        // interestType.
        assertEquals(1, model.getAllCalculations().get(1).interestType);
        // An id with no row gives null rather than throwing.
        assertNull(model.getCalculationId("3"));

        // The clear is called between OpenDataBase and CloseDataBase, while the insert and query
        // methods above are used without them.
        model.OpenDataBase();
        model.clearViaCalucationsTable();
        model.CloseDataBase();
        assertEquals(0, model.getAllCalculations().size());
    }

    @Test
    public void upgradeRecreatesTheTable() {
        InterestCalculationModel model = new InterestCalculationModel(RuntimeEnvironment.getApplication());
        model.insertInterestCalculator(calculation(1000, "01/01/2020"));

        // A second helper opens the same database, and calling onUpgrade directly from version 1
        // to 2 acts out a schema change.
        InterestCalculationModel.DataBase helper = new InterestCalculationModel.DataBase(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, 1, 2);
        db.close();

        // The row inserted before the upgrade is gone, so the upgrade leaves the table empty.
        assertEquals(0, model.getAllCalculations().size());
    }
}
