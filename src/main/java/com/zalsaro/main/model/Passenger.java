/*
 * Holds one passenger's details as strings, from name, age and gender through berth and food
 * choice to ID, seat, coach and booking status, plus a confirmed flag. Reservation keeps a list of
 * these. Values are stored as given. The age is a string, so callers must parse it before any
 * arithmetic.
 */
package com.zalsaro.main.model;

public class Passenger {
	
	String passengerName;
	String passengerGender;
	String passengerAge;
	String berthPreference;
	String foodChoice;
	/**
	 * Returns a Boolean that starts false but is null after setConfirmed(null), so unboxing it
	 * into a boolean would throw.
	 */
	public Boolean getConfirmed() {
		return confirmed;
	}
	public void setConfirmed(Boolean confirmed) {
		this.confirmed = confirmed;
	}
	String idType;
	String idNumber;
	/**
	 * seatNumber and coachNo stay null until they are set, because neither has a default.
	 */
	String seatNumber;
	String coachNo;
	String bookingStatus;
	Boolean confirmed=false;
	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}
	public String getPassengerName() {
		return passengerName;
	}
	public void setPassengerGender(String passengerGender) {
		this.passengerGender = passengerGender;
	}
	public String getPassengerGender() {
		return passengerGender;
	}
	public void setPassengerAge(String passengerAge) {
		this.passengerAge = passengerAge;
	}
	public String getPassengerAge() {
		return passengerAge;
	}
	public void setBerthPreference(String berthPreference) {
		this.berthPreference = berthPreference;
	}
	public String getBerthPreference() {
		return berthPreference;
	}
	public void setFoodChoice(String foodChoice) {
		this.foodChoice = foodChoice;
	}
	public String getFoodChoice() {
		return foodChoice;
	}
	public void setIdType(String idType) {
		this.idType = idType;
	}
	public String getIdType() {
		return idType;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}
	public String getSeatNumber() {
		return seatNumber;
	}
	public void setCoachNo(String coachNo) {
		this.coachNo = coachNo;
	}
	public String getCoachNo() {
		return coachNo;
	}
	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}
	public String getBookingStatus() {
		return bookingStatus;
	}
	}
