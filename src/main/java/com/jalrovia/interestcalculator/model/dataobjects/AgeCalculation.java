/*
 * Splits a period into years, months and days, either by comparing two dates parsed in the user's
 * chosen date format or by converting a plain count of years or months, and copies the result into
 * the compound fields. The half-yearly and quarterly methods read the actual fields and overwrite
 * the compound ones, so they belong after the constructor. Static helpers parse a date string in
 * the same format and build fixed calendar bounds relative to today.
 */
package com.jalrovia.interestcalculator.model.dataobjects;

import com.jalrovia.interestcalculator.applevel.Constants;
import com.jalrovia.interestcalculator.applevel.GlobalSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeCalculation {
	
	/**
	 * Elapsed period as found by the constructor; later methods read these but never change them.
	 */
	public int actualYears = 0;
	public int actualMonths = 0;
	public int actualDays = 0;
	
	/**
	 * Start as a copy of the actual fields; the half-yearly and quarterly methods turn years and
	 * months into counts of compounding periods.
	 */
	public int compoundYears = 0;
	public int compoundMonths = 0;
	public int compoundDays = 0;
	
	
	/** Type 0: start and end dates; type 1: duration in years; otherwise: duration in months */
	public AgeCalculation(String startDateString, String endDateString, int aTimePeriodType){
		
	
		
		if(aTimePeriodType == 0){
			
			// The stored setting is an integer index that selects the date pattern; both strings
			// must match it or parsing fails.
			String dateFormateType = GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.DATE_FORMAT_TYPE.getDefaultKey().toString());
			SimpleDateFormat format = new SimpleDateFormat(GlobalSettings.getDateFormatString(Integer.valueOf(dateFormateType)));
			try{
				
				Date startDate = null;
				Date endDate = null;
				startDate = format.parse(startDateString);
				endDate = format.parse(endDateString);
				
				
				
				Calendar startDateCalendar = Calendar.getInstance();
				startDateCalendar.setTime(startDate);
				
				Calendar endDateCalendar = Calendar.getInstance();
				endDateCalendar.setTime(endDate);
				
				
				// Raw year difference; the month and day steps below may borrow from it.
				this.actualYears = endDateCalendar.get(Calendar.YEAR) - startDateCalendar.get(Calendar.YEAR);
				
				// Calendar.MONTH is zero-based, so one is added, though only the difference
				// matters.
				int startMonth = (startDateCalendar.get(Calendar.MONTH) + 1);
				int endMonth = (endDateCalendar.get(Calendar.MONTH) + 1);
			
				if(endMonth >= startMonth )
				{
					this.actualMonths = (endMonth - startMonth);
					
				}
				else
				{
					// Borrowing a year: from 15 March 2020 to 10 February 2022, months go 2 - 3 =
					// -1 then 11, and years drop from 2 to 1.
					this.actualMonths = (endMonth - startMonth );
					this.actualMonths = this.actualMonths + 12;
					this.actualYears = this.actualYears -1;
				}
				
				
				int startDay = startDateCalendar.get(Calendar.DAY_OF_MONTH);
				int endDay = endDateCalendar.get(Calendar.DAY_OF_MONTH);
				
				
				// Borrows a month counted as 30 days
				if(endDay >= startDay){
					this.actualDays = endDay - startDay;
				}else{
					// Continuing the example, days go 10 - 15 = -5 then 25 and months drop to 10,
					// giving 1 year 10 months 25 days.
					this.actualDays = endDay - startDay;
					this.actualDays = this.actualDays +30;
					// With no months left, the borrow wraps: 20 January 2021 to 5 January 2022
					// gives 0 years 11 months 15 days.
					if(this.actualMonths == 0)
					{
						this.actualMonths = 11;
						this.actualYears = this.actualYears -1;
					}
					else
					{
						this.actualMonths = this.actualMonths -1;
					}
				}
				
				
			}catch (Exception e) {
				// A parse failure leaves every field at zero.
				e.printStackTrace();
			}

		} 
		else if(aTimePeriodType == 1)
		{
			// Here startDateString holds a count of years and endDateString is ignored;
			// non-numeric text throws NumberFormatException, which is not caught.
			int durationInteger = Integer.valueOf(startDateString);
			this.actualYears = durationInteger;
			this.actualMonths = 0;
			this.actualDays = 0;
		}
		else
		{
			int durationInteger = Integer.valueOf(startDateString);
			// A count in months, e.g. 30 becomes 2 years 6 months.
			this.actualYears = durationInteger/12;
			this.actualMonths = durationInteger%12;
			this.actualDays = 0;
		}
		this.compoundYears = this.actualYears;
		this.compoundMonths = this.actualMonths ;
		this.compoundDays = this.actualDays;
	}
	
	/**
	 * Example: 3 years 8 months gives 6 + 8/6 = 7 half-years with 2 months over; exactly 6 months
	 * is not carried and stays in compoundMonths.
	 */
	public void calculateHalfYearlyDateInfo()
	{
		if(this.actualYears > 0)
		{
			this.compoundYears = this.actualYears * 2;
		}
		if(this.actualMonths > 6)
		{
			this.compoundYears = this.compoundYears + (this.actualMonths/6);
			this.compoundMonths = this.actualMonths%6;
		}
	}
	
	/**
	 * Example: 2 years 5 months gives 8 + 5/3 = 9 quarters with 2 months over.
	 */
	public void calculateQuarterlyDateInfo()
	{
		if(this.actualYears > 0)
		{
			this.compoundYears = this.actualYears * 4;
		}
		if(this.actualMonths > 3)
		{
			this.compoundYears = this.compoundYears + (this.actualMonths/3);
			this.compoundMonths = this.actualMonths%3;
		}
	}
	
	//Utilities
	public static Date getDateFromString(String aDate){
		
		String dateFormateType = GlobalSettings.getUserDefaultValue(Constants.UserDefaultKeys.DATE_FORMAT_TYPE.getDefaultKey().toString());
		SimpleDateFormat format = new SimpleDateFormat(GlobalSettings.getDateFormatString(Integer.valueOf(dateFormateType)));
		Date date = null;
		try{
		  date = format.parse(aDate);
		 }catch (Exception e) {
		   e.printStackTrace();
		 }
		// Null when the string does not match the selected pattern.
		return date;
	}
	
	
	/**
	 * Only the date fields are set, so the time of day stays at the current time.
	 */
	public static  long getMinimumDate(){
		
		
		Calendar myCalendar = Calendar.getInstance();
		
		
	

		int pastYear = 1900;
		int pastMonth = Calendar.JANUARY;
		int pastday = 1;
		
		myCalendar.set(Calendar.YEAR, pastYear);
		myCalendar.set(Calendar.MONTH, pastMonth);
		myCalendar.set(Calendar.DAY_OF_MONTH, pastday);
		long minTimeInMilliseconds = myCalendar.getTime().getTime();
		return minTimeInMilliseconds;
	}
	/**
	 * 31 December of the year forty years from now, in epoch milliseconds.
	 */
	public static  long getMaximumDate(){
		
		
		Calendar myCalendar = Calendar.getInstance();
		
		
		int futureYear = myCalendar.get(Calendar.YEAR);
		
		futureYear = futureYear + 40;
		myCalendar.set(Calendar.YEAR, futureYear);
		myCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
		myCalendar.set(Calendar.DAY_OF_MONTH, 31);
		long maxTimeInMilliseconds = myCalendar.getTime().getTime();
		return maxTimeInMilliseconds;
	}
	
	
	public static Calendar getCurrentDate(){
		Calendar myCalendar = Calendar.getInstance();
		return myCalendar;
	}
	
	/**
	 * Same day one year back; from 29 February the lenient Calendar rolls into 1 March.
	 */
	public static  Calendar getPreviousDate(){
		
		Calendar myCalendar = Calendar.getInstance();
		
		int futureYear = myCalendar.get(Calendar.YEAR);
		int futureMonth = myCalendar.get(Calendar.MONTH);
		int futureday = myCalendar.get(Calendar.DAY_OF_MONTH);
		
		futureYear = futureYear - 1;
		myCalendar.set(Calendar.YEAR, futureYear);
		myCalendar.set(Calendar.MONTH, futureMonth);
		myCalendar.set(Calendar.DAY_OF_MONTH, futureday);
		
		return myCalendar;
	}

	
	
	
}
