/*
 * Plain holder for one berth's number, type, coach, status and passenger count. The fields are
 * public, so they can be set directly as well as through the setters, and no value is checked.
 */
package com.zalsaro.main.model;

public class BerthDetails {
	 public int berthNo;
	 public String berthType;
	 public int passengerCount;
	 public String coach;
	 public String status;
	public int getBerthNo() {
		return berthNo;
	}
	public void setBerthNo(int berthNo) {
		this.berthNo = berthNo;
	}
	public void setBerthType(String berthType) {
		this.berthType = berthType;
	}
	public String getBerthType() {
		return berthType;
	}
	public void setPassengerCount(int passengerCount) {
		this.passengerCount = passengerCount;
	}
	public void setCoach(String coach) {
		this.coach = coach;
	}
	public int getPassengerCount() {
		return passengerCount;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCoach() {
		return coach;
	}
	public String getStatus() {
		return status;
	}
	}
