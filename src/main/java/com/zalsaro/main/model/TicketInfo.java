/*
 * Holds the summary of one booked journey as strings: PNR, status, stations, class, quota and
 * several dates and times. ArrivalDateComparator sorts these by arrivalDate and
 * DepartureDateComparator by journeyDate, both through DateUtils.parseTimestamp, so those two
 * fields must hold text that parser accepts. departDate and arriveDate are separate fields that
 * those comparators do not read.
 */
package com.zalsaro.main.model;

public class TicketInfo {
   /**
    * journeyDate and departDate are independent fields, as are arrivalDate and arriveDate, so
    * setting one does not change the other.
    */
   String journeyDate;
   String arrivalDate;
   String fromCode;
   String toCode;
   String fromName;
   String toName;
   String departDate;
   String arriveDate;
   String departTime;
   String arriveTime;
   String duration;
   public String getDepartTime() {
	return departTime;
}
public void setDepartTime(String departTime) {
	this.departTime = departTime;
}
public String getArriveTime() {
	return arriveTime;
}
public void setArriveTime(String arriveTime) {
	this.arriveTime = arriveTime;
}
public String getDuration() {
	return duration;
}
public void setDuration(String duration) {
	this.duration = duration;
}
/**
 * Every field starts null and is stored unchanged by its setter.
 */
String bookingDate;
   String classCode;
   String quota;
   String pnr;
   String status;
public String getJourneyDate() {
	return journeyDate;
}
public void setJourneyDate(String journeyDate) {
	this.journeyDate = journeyDate;
}
public String getArrivalDate() {
	return arrivalDate;
}
public void setArrivalDate(String arrivalDate) {
	this.arrivalDate = arrivalDate;
}
public String getFromCode() {
	return fromCode;
}
public void setFromCode(String fromCode) {
	this.fromCode = fromCode;
}
public String getToCode() {
	return toCode;
}
public void setToCode(String toCode) {
	this.toCode = toCode;
}
public String getFromName() {
	return fromName;
}
public void setFromName(String fromName) {
	this.fromName = fromName;
}
public String getToName() {
	return toName;
}
public void setToName(String toName) {
	this.toName = toName;
}
public String getDepartDate() {
	return departDate;
}
public void setDepartDate(String departDate) {
	this.departDate = departDate;
}
public String getArriveDate() {
	return arriveDate;
}
public void setArriveDate(String arriveDate) {
	this.arriveDate = arriveDate;
}

public String getBookingDate() {
	return bookingDate;
}
public void setBookingDate(String bookingDate) {
	this.bookingDate = bookingDate;
}
public String getClassCode() {
	return classCode;
}
public void setClassCode(String classCode) {
	this.classCode = classCode;
}
public String getQuota() {
	return quota;
}
public void setQuota(String quota) {
	this.quota = quota;
}
public String getPnr() {
	return pnr;
}
public void setPnr(String pnr) {
	this.pnr = pnr;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}

}
