/*
 * Saves InterestCalculation records in one local SQLite table and reads them back. A nested
 * SQLiteOpenHelper creates the table; insertInterestCalculator, getCalculationId and
 * getAllCalculations each open the database through it, work, and close it again, all through one
 * static connection field. Numbers are stored as text and parsed back, and rows are read by column
 * position, so the column order in the create statement and the read indexes must stay in step.
 * Only the amounts, rate, dates, compound period, totals and interest type are stored; the other
 * fields come back at their defaults.
 */
package com.jalrovia.interestcalculator.model.dataoperations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrovia.interestcalculator.model.dataobjects.InterestCalculation;

import java.util.ArrayList;
import java.util.Calendar;

public class InterestCalculationModel {
	/**
	 * Raising this makes the helper run onUpgrade on existing installs.
	 */
	private static int DATABASE_VERSION = 1;
    /**
     * Column order here fixes the cursor indexes used when reading rows: 1 amount, 2 rate, 3
     * start, 4 calculation date, 5 expiry, 6 to 8 years, months, days, 9 interest, 10 total, 11
     * type.
     */
    private static String create_table = "create table InterestCalcuationTable(calculation_id integer primary key autoincrement,principle_amount Text,interest_rate Text,starting_date Text,calculation_date Text,expiry_date Text,years Text,months Text,days Text,total_interest Text,total_amount Text,interest_type integer);";
	/**
	 * Static, so all instances share one connection and a close by one closes it for the rest.
	 */
	private static SQLiteDatabase db;
	
	
	public static final String INTEREST_CALCULATION_TABLE = "InterestCalcuationTable";
	public static final String INTEREST_DATABASE_NAME = "InterestCalcuationDatabase";
	
	
	public static final String CALCULATION_ID = "calculation_id";
	public static final String PRINCIPLE_AMOUNT = "principle_amount";
	public static final String INTEREST_RATE = "interest_rate";
	public static final String STARTING_DATE = "starting_date";
	public static final String CALCULATION_DATE = "calculation_date";
	public static final String EXPIRY_DATE = "expiry_date";
	public static final String YEARS = "years";
	public static final String MONTHS = "months";
	public static final String DAYS = "days";
	public static final String TOTAL_INTEREST = "total_interest";
	public static final String TOTAL_AMOUNT = "total_amount";
	public static final String INTEREST_TYPE = "interest_type";
	
	private DataBase databasehelper;
	private Context context;
	
	public InterestCalculationModel(Context cntxt) {
		  context=cntxt;
	      databasehelper= new DataBase(context);
	}
	
	public void OpenDataBase()
    {
          // The first call creates the database file, which runs onCreate.
          db = databasehelper.getWritableDatabase();     
    }
	
     
	 /**
	  * Opens the database, writes one row and closes it again.
	  */
	 public void insertInterestCalculator(InterestCalculation aObject)
     {
    	 OpenDataBase();
           ContentValues content = new ContentValues();
          
          content.put(PRINCIPLE_AMOUNT, String.valueOf(aObject.actualAmount));
          content.put(INTEREST_RATE, String.valueOf(aObject.interestRate));
          content.put(STARTING_DATE, aObject.startDate);
          content.put(EXPIRY_DATE, aObject.endDate);
          // The saved calculation date is the insert time as Date.toString text, not
          // aObject.calculationDate.
          content.put(CALCULATION_DATE, Calendar.getInstance().getTime().toString());
          // The compound period is stored, not the actual one; doubles become text such as "2.0".
          content.put(YEARS, String.valueOf(aObject.compoundYears));
          content.put(MONTHS, String.valueOf(aObject.compoundMonths));
          content.put(DAYS, String.valueOf(aObject.compoundDays));
          content.put(TOTAL_INTEREST, String.valueOf(aObject.totalInterest));
          content.put(TOTAL_AMOUNT, String.valueOf(aObject.totalAmount));
          content.put(INTEREST_TYPE, aObject.interestType);
         
          
           // insert returns the new row id, or -1 on failure.
           db.insert(INTEREST_CALCULATION_TABLE, null, content);
           CloseDataBase();
     }
	 
	 public void CloseDataBase()
     {
           db.close();
     }
	 
	 public void clearViaCalucationsTable(){
		 
		   // Uses the shared connection as it is, so OpenDataBase must have run and no close may
		   // have happened since.
		   db.execSQL("delete from "+ "InterestCalcuationTable");
	 }
	 
	 public InterestCalculation getCalculationId(String calculationId)
     {
		  ArrayList<InterestCalculation> calculationsList = new ArrayList<InterestCalculation>(); 
          OpenDataBase();
          String whereClause = InterestCalculationModel.CALCULATION_ID + " = ?";
          // The id is bound as a selection argument rather than joined into the SQL.
          Cursor cursor = InterestCalculationModel.db.query(InterestCalculationModel.INTEREST_CALCULATION_TABLE
                      , null, whereClause, new String[] { calculationId }, null, null, null, null);

          // Iterate over result and add calculations to the list

          if (cursor != null && cursor.moveToFirst()) {
          		do {

          			// Get calculation properties from database
          			InterestCalculation object = new InterestCalculation();
          			
          			// Indexes follow the create statement; end date comes from column 5 and
          			// calculation date from column 4.
          			object.actualAmount = Double.valueOf(cursor.getString(1));
          			object.interestRate = Double.valueOf(cursor.getString(2));
          			object.startDate = cursor.getString(3);
          			object.endDate = cursor.getString(5);
          			object.calculationDate = cursor.getString(4);
          			// compoundYears is a long and so was saved without a decimal part, which
          			// Long.valueOf needs.
          			object.compoundYears = Long.valueOf(cursor.getString(6));
          			object.compoundMonths = Double.valueOf(cursor.getString(7));
          			object.compoundDays = Double.valueOf(cursor.getString(8));
          			object.totalInterest = Double.valueOf(cursor.getString(9));
          			object.totalAmount = Double.valueOf(cursor.getString(10));
          			object.interestType = cursor.getInt(11);
          			
          			// Add calculation to list
          			calculationsList.add(object);

          		    	} while (cursor.moveToNext());
          	}
          cursor.close();
          // Closes the shared connection directly, same effect as CloseDataBase.
          InterestCalculationModel.db.close();
          // null when no row matches the id.
          return calculationsList.isEmpty() ? null : calculationsList.get(0);
  }
	 
	 public ArrayList<InterestCalculation> getAllCalculations()
     {
           OpenDataBase();
           ArrayList<InterestCalculation> objectsArray = new ArrayList<InterestCalculation>();
           try
           {
           String selectQuery = "SELECT  * FROM " + INTEREST_CALCULATION_TABLE;
           // Reads all rows in table order; a parse error jumps to the catch below and the rows
           // read so far are still returned.
           Cursor cursor = InterestCalculationModel.db.rawQuery(selectQuery, null);
           if (cursor.moveToFirst())
           {
                 do {
                	 InterestCalculation object = new InterestCalculation();
           			
           			object.actualAmount = Double.valueOf(cursor.getString(1));
           			object.interestRate = Double.valueOf(cursor.getString(2));
           			object.startDate = cursor.getString(3);
           			object.endDate = cursor.getString(5);
           			object.calculationDate = cursor.getString(4);
           			object.compoundYears = Long.valueOf(cursor.getString(6));
           			object.compoundMonths = Double.valueOf(cursor.getString(7));
           			object.compoundDays = Double.valueOf(cursor.getString(8));
           			object.totalInterest = Double.valueOf(cursor.getString(9));
           			object.totalAmount = Double.valueOf(cursor.getString(10));
           			object.interestType = cursor.getInt(11);
           			// Add calculation to list
           			
           			objectsArray.add(object);
                 } while (cursor.moveToNext());
           }
           cursor.close();
           }catch (Exception e) {
                Log.e("all_contact", ""+e);
           } 

           // Runs whether or not reading failed.
           CloseDataBase();
           return objectsArray;
     }
	 
	 
	 static class DataBase extends SQLiteOpenHelper
	 {
		 
		 public DataBase(Context cntxt) {
				// The database file takes its name from the table-name constant.
				super(cntxt, InterestCalculationModel.INTEREST_CALCULATION_TABLE, null, DATABASE_VERSION);
			}
		 
		  @Override
	      public void onCreate(SQLiteDatabase db) {
	              // Runs only when the database file does not yet exist.
	              db.execSQL(create_table);
	              
	      }
		  
		  /**
		   * Only runs when DATABASE_VERSION increases; it drops the table and calls onCreate again.
		   */
		  @Override
	      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	              db.execSQL("DROP TABLE IF EXISTS " + INTEREST_CALCULATION_TABLE);
	              onCreate(db);

	      }
		 
	 }
}
