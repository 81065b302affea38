/*
 * Plain holder of strings for one booking row, also reused to carry a passenger. Every field is
 * public and is set through its setter. A second set of passenger-named getters reads those same
 * fields, so one object serves either purpose and the caller decides which names apply. No setter
 * checks or converts its value.
 */
package com.zalsaro.main.model;

public class BookingRecord {
     
	  /**
	   * pageNo is the only int field, and getId returns it, so for a passenger it acts as the
	   * record id.
	   */
	  public int pageNo;
	  public String  trainName;
	  public String  trainNumber;
	  public String  fromStation;
	  public String  toStation;
	  public String  departureTime;
	  public String  arrivalTime;
	  public String  travelTime;
	  public String  date;
	  public String  bookingStatus;
	  public String  currentStatus;
	  public String  fare;
	  public String  berth;
	  public String	coachType;
	  public String	remarks;
	public String getFare() {
		return fare;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public void setFare(String fare) {
		this.fare = fare;
	}
	public String getBerth() {
		return berth;
	}
	public void setBerth(String berth) {
		this.berth = berth;
	}
	public int getPageNo() {
		return pageNo;
	}
	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}
	public String getTrainName() {
		return trainName;
	}
	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}
	public String getBookingStatus() {
		return bookingStatus;
	}
	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}
	public String getTrainNumber() {
		return trainNumber;
	}
	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}
	public String getFromStation() {
		return fromStation;
	}
	public void setToStation(String toStation) {
		this.toStation = toStation;
	}
	public String getToStation() {
		return toStation;
	}
	 public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setTravelTime(String travelTime) {
		this.travelTime = travelTime;
	}
	public String getTravelTime() {
		return travelTime;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	public String getCurrentStatus() {
		return currentStatus;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setCoachType(String coachType) {
		this.coachType = coachType;
	}
	public String getCoachType() {
		return coachType;
	}
	// A booked or saved passenger is kept in these fields (see IrctcDbHelper.getBookingPassengers):
	// the getters below read them under the passenger names that the booking screens call.
	public String getName() {
		return trainName;
	}
	public String getAge() {
		return trainNumber;
	}
	public String getGender() {
		return fromStation;
	}
	public int getId() {
		return pageNo;
	}
	public String getBerthPref() {
		return toStation;
	}
	public String getFoodPref() {
		return departureTime;
	}
	/**
	 * getFood and getFoodPref both return departureTime, so changing what one reads without the
	 * other makes the two names disagree.
	 */
	public String getFood() {
		return departureTime;
	}
	public String getIdType() {
		return arrivalTime;
	}
	public String getIdNum() {
		return travelTime;
	}
	/**
	 * getIdNum and getIdNumber both return travelTime, and getPassport and getPassportId below
	 * both return berth.
	 */
	public String getIdNumber() {
		return travelTime;
	}
	public String getSeniorCheck() {
		return currentStatus;
	}
	public String getBedroll() {
		return bookingStatus;
	}
	public String getNationality() {
		return fare;
	}
	public String getPassportId() {
		return berth;
	}
	public String getPassport() {
		return berth;
	}
	public String getChildBerthOpted() {
		return coachType;
	}
	/**
	 * The passenger type shares the date field with getDate, so both names return the same string.
	 */
	public String getPassengerType() {
		return date;
	}
	/**
	 * Returns remarks, not bookingStatus or currentStatus, which are read through getBookingStatus
	 * and getCurrentStatus.
	 */
	public String getStatus() {
		return remarks;
	}
}
