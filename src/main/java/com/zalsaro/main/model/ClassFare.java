/*
 * Holds one class's fare text, class, quota name and availability as strings. The fields are
 * package-private, so code outside this package goes through the getters and setters, which store
 * values unchanged.
 */
package com.zalsaro.main.model;

public class ClassFare {

public String getAvailability() {
	return availability;
}
public void setAvailability(String availability) {
	this.availability = availability;
}
 String	 fareText;
 String  trainClass;
 String  quotaName;
 String  availability;
 
public String getFareText() {
	return fareText;
}
public void setFareText(String fareText) {
	this.fareText = fareText;
}
public String getTrainClass() {
	return trainClass;
}
public void setTrainClass(String trainClass) {
	this.trainClass = trainClass;
}
public String getQuotaName() {
	return quotaName;
}
public void setQuotaName(String quotaName) {
	this.quotaName = quotaName;
}
}
