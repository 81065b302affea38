/*
 * Holds one booked ticket as strings: PNR, train, stations, dates and times, class, quota,
 * statuses and fare, plus the passengers on it. Passengers are added one at a time and read back
 * as the live list. Some fields, such as pnr, trainNo and fare, have only setters, so code outside
 * this package can write them but cannot read them.
 */
package com.zalsaro.main.model;

import java.util.ArrayList;

public class Reservation {
  String pnr;
  String trainNo;
  String trainName;
  String fromCode;
  String toCode;
  String fromName;
  String toName;
  String departDate;
  String arriveDate;
  String departTime;
  String arriveTime;
  String duration;
  String bookingDate;
  String classCode;
  String quota;
  String chartStatus;
  String currentStatus;
  String fare;
  String ticketStatus;
  String berthPreference;
  public void setConfirmed(Boolean confirmed) {
	this.confirmed = confirmed;
  }
  String boardingPoint;
  String deboardPoint;
  String coach;
  String bookingId;
  /**
   * Starts false. getConfirmed returns this Boolean, which is null after setConfirmed(null).
   */
  Boolean confirmed = false ;
  public String getBookingId() {
	return bookingId;
 }
  public void setBookingId(String bookingId) {
	this.bookingId = bookingId;
 }
/**
 * Appends without checking for duplicates or null, and keeps insertion order.
 */
public void addPassenger(Passenger pa){	
	 passengers.add(pa);
}
public String getTicketStatus() {
	return ticketStatus;
}
public void setTicketStatus(String ticketStatus) {
	this.ticketStatus = ticketStatus;
}
public String getCoach() {
	return coach;
}
/**
 * berthPreference, boardingPoint and deboardPoint have only setters, so they can be read only
 * directly within the package.
 */
public void setBerthPreference(String berthPreference) {
	this.berthPreference = berthPreference;
}
public Boolean getConfirmed() {
	return confirmed;
}
public void setBoardingPoint(String boardingPoint) {
	this.boardingPoint = boardingPoint;
}
public String getTrainName() {
	return trainName;
}
public void setDeboardPoint(String deboardPoint) {
	this.deboardPoint = deboardPoint;
}
public String getArriveDate() {
	return arriveDate;
}
public void setCoach(String coach) {
	this.coach = coach;
}
public String getDepartTime() {
	return departTime;
}
public void setDuration(String duration) {
	this.duration = duration;
}
/**
 * Returns the list itself, not a copy, so adding or removing through it changes this reservation.
 */
public ArrayList<Passenger> getPassengers() {
	return passengers;
}
public void setArriveTime(String arriveTime) {
	this.arriveTime = arriveTime;
}
public String getBookingDate() {
	return bookingDate;
}
public void setPnr(String pnr) {
	this.pnr = pnr;
}
public String getClassCode() {
	return classCode;
}
public void setTrainNo(String trainNo) {
	this.trainNo = trainNo;
}
public String getQuota() {
	return quota;
}
public void setTrainName(String trainName) {
	this.trainName = trainName;
}
public String getChartStatus() {
	return chartStatus;
}
public void setFromCode(String fromCode) {
	this.fromCode = fromCode;
}
public void setToCode(String toCode) {
	this.toCode = toCode;
}
public void setFromName(String fromName) {
	this.fromName = fromName;
}
public void setToName(String toName) {
	this.toName = toName;
}
public void setDepartDate(String departDate) {
	this.departDate = departDate;
}
public void setArriveDate(String arriveDate) {
	this.arriveDate = arriveDate;
}
public void setDepartTime(String departTime) {
	this.departTime = departTime;
}
/**
 * The list is created with the object, so getPassengers never returns null, even before any
 * passenger is added.
 */
ArrayList<Passenger> passengers = new ArrayList<Passenger>();
public void setBookingDate(String bookingDate) {
	this.bookingDate = bookingDate;
}
public void setClassCode(String classCode) {
	this.classCode = classCode;
}
public void setQuota(String quota) {
	this.quota = quota;
}
public void setChartStatus(String chartStatus) {
	this.chartStatus = chartStatus;
}
public void setCurrentStatus(String currentStatus) {
	this.currentStatus = currentStatus;
}
public void setFare(String fare) {
	this.fare = fare;
}
}
