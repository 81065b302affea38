/*
 * Holds one station's code, name, state, zone, city, pincode and notes as strings. pincode and
 * notes have setters but no getters, so outside this package they can be stored but not read back.
 */
package com.zalsaro.main.model;

public class StationLocation {
   String stationCode;
   String stationName;
   String state;
   String zone;
   String city;
   String pincode;
   String notes;
   
public String getStationCode() {
	return stationCode;
}
public void setStationCode(String stationCode) {
	this.stationCode = stationCode;
}
public String getStationName() {
	return stationName;
}
public void setStationName(String stationName) {
	this.stationName = stationName;
}
public String getState() {
	return state;
}
public void setState(String state) {
	this.state = state;
}
public String getZone() {
	return zone;
}
public void setZone(String zone) {
	this.zone = zone;
}
public String getCity() {
	return city;
}
public void setCity(String city) {
	this.city = city;
}
public void setPincode(String pincode) {
	this.pincode = pincode;
}
public void setNotes(String notes) {
	this.notes = notes;
}
   }
