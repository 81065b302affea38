package com.zalsaro.main.model;

/**
 * One station on a route. Every value, including dayCount and distance, is a string, so callers
 * must parse before doing arithmetic. The fields are package-private and can be read directly
 * within com.zalsaro.main.model.
 */
public class TrainStop {
  String stationCode;
  String stationName;
  String arrivalTime;
  String departureTime;
  String haltTime;
  String dayCount;
  String distance;
  String platform;
public String getPlatform() {
	return platform;
}
public void setPlatform(String platform) {
	this.platform = platform;
}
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
public String getArrivalTime() {
	return arrivalTime;
}
public void setArrivalTime(String arrivalTime) {
	this.arrivalTime = arrivalTime;
}
public String getDepartureTime() {
	return departureTime;
}
public void setDepartureTime(String departureTime) {
	this.departureTime = departureTime;
}
public String getHaltTime() {
	return haltTime;
}
public void setHaltTime(String haltTime) {
	this.haltTime = haltTime;
}
public String getDayCount() {
	return dayCount;
}
public void setDayCount(String dayCount) {
	this.dayCount = dayCount;
}
public String getDistance() {
	return distance;
}
public void setDistance(String distance) {
	this.distance = distance;
}
  }
