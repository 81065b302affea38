/*
 * Holds availability for one class as strings: status, date, waitlist, fare, chart and PNR status,
 * cancellation, refund, prediction and remarks. Values are stored unchanged. className, classCode,
 * waitlist, fare, chartStatus and remarks have setters but no getters, so outside this package
 * they can be written but not read back.
 */
package com.zalsaro.main.model;

public class SeatAvailability {
  String className;
  public String getPrediction() {
	return prediction;
}
public void setPrediction(String prediction) {
	this.prediction = prediction;
}
String classCode;
  String availStatus;
  String availDate;
  String waitlist;
  String fare;
  String ticketStatus;
  String chartStatus;
  String cancelDate;
  String refund;
  String pnrStatus;
  /**
   * Every field starts null, and each getter returns null until its setter has run.
   */
  String prediction;
  String remarks;
public String getAvailStatus() {
	return availStatus;
}
public void setClassName(String className) {
	this.className = className;
}
public String getAvailDate() {
	return availDate;
}

public void setClassCode(String classCode) {
	this.classCode = classCode;
}

public String getTicketStatus() {
	return ticketStatus;
}

public void setAvailStatus(String availStatus) {
	this.availStatus = availStatus;
}

public String getCancelDate() {
	return cancelDate;
}

public void setAvailDate(String availDate) {
	this.availDate = availDate;
}

public String getRefund() {
	return refund;
}

public void setWaitlist(String waitlist) {
	this.waitlist = waitlist;
}

public String getPnrStatus() {
	return pnrStatus;
}

public void setFare(String fare) {
	this.fare = fare;
	
}

public void setTicketStatus(String ticketStatus) {
	this.ticketStatus = ticketStatus;
	
}

public void setChartStatus(String chartStatus) {
	this.chartStatus = chartStatus;
	
}

public void setCancelDate(String cancelDate) {
	this.cancelDate = cancelDate;
	
}

public void setRefund(String refund) {
	this.refund = refund;
	
}

public void setPnrStatus(String pnrStatus) {
	this.pnrStatus = pnrStatus;
	
}

public void setRemarks(String remarks) {
	this.remarks = remarks;
	
}
}
