/*
 * Carries one interest calculation's inputs and results as public fields, first filled from an
 * AgeCalculation's period and then completed by other code. toHashMap copies the fields into a map
 * under their own names for writing to Firebase.
 */
package com.jalrovia.interestcalculator.model.dataobjects;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class InterestCalculation {
	
	
	public String uid = "";
	
	public int actualYears = 0;
	public int actualMonths = 0;
	public int actualDays = 0;
	
	/**
	 * Compound periods copied from AgeCalculation; months and days are doubles and years a long.
	 */
	public double compoundDays = 0;
	public double compoundMonths = 0;
	public long compoundYears = 0;
	public double actualAmount = 0;
	public double interestRate = 0;
	
	public double interestRateFormat = 0;
	public String startDate = null;
	public String endDate = null;
	public double oneDayInterest = 0;
	public double totalInterest = 0;
	public double monthlyInterest = 0;
	public double yearlyInterest = 0;
	public double totalAmount = 0;
	public String title = "";
	public String calculationDate = "";
	public int interestType = 0;
	
	public String totalDuration = "";
	
	/**
	 * The empty constructor lets Firebase and the SQLite model build instances before setting
	 * fields.
	 */
	public InterestCalculation() {
	}
	
	public InterestCalculation(AgeCalculation aInfo){
		this.actualDays = aInfo.actualDays;
		this.actualMonths = aInfo.actualMonths;
		this.actualYears = aInfo.actualYears;
		this.compoundDays = aInfo.compoundDays;
		this.compoundMonths = aInfo.compoundMonths;
		this.compoundYears = aInfo.compoundYears;
		// Doubles print with a decimal part, so 7 years, 2 months and 25 days reads
		// "7Y's2.0M's25.0D's".
		this.totalDuration = String.valueOf(this.compoundYears) + "Y's" + String.valueOf(this.compoundMonths) + "M's" + String.valueOf(this.compoundDays) + "D's"; 
	}
	
	
	

	
	/**
	 * Excluded so Firebase does not store the map itself as a property.
	 */
	@Exclude
	public Map<String, Object> toHashMap(){
		// One entry per field, keyed by the field's name.
		HashMap<String, Object> result = new HashMap<>();
		result.put("uid", this.uid);
		result.put("totalDuration", this.totalDuration);
		result.put("actualYears", this.actualYears);
		result.put("actualMonths", this.actualMonths);
		result.put("actualDays", this.actualDays);
		result.put("compoundDays", this.compoundDays);
		result.put("compoundMonths", this.compoundMonths);
		result.put("compoundYears", this.compoundYears);
		result.put("actualAmount", this.actualAmount);
		result.put("interestRate", this.interestRate);
		result.put("interestRateFormat", this.interestRateFormat);
		result.put("startDate", this.startDate);
		result.put("endDate", this.endDate);
		result.put("oneDayInterest", this.oneDayInterest);
		result.put("totalInterest", this.totalInterest);
		result.put("monthlyInterest", this.monthlyInterest);
		result.put("yearlyInterest", this.yearlyInterest);
		result.put("totalAmount", this.totalAmount);
		result.put("title", this.title);
		result.put("calculationDate", this.calculationDate);
		result.put("interestType", this.interestType);
		return result;
	}

}
