/*
 * One train in a search result, held as strings, together with the Android row layout and text
 * view that show it and the class tabs offered for booking. The comparators sort lists of these by
 * departTime, arriveTime and duration, parsing each as a number. Several fields also carry other
 * search values under other names (see the note above those getters), so one field can be read
 * through two methods.
 */
package com.zalsaro.main.model;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TrainListing {

	/**
	 * Keeps references to the views built for this train; getLayout and getTextView return the
	 * same objects.
	 */
	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}
	public void setTextView(TextView textView) {
		this.textView = textView;
	}
	public TextView getTextView() {
		return textView;
	}
	/**
	 * trainNumber has no getter, so it is read through the public field.
	 */
	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public LinearLayout getLayout() {
		return layout;
	}
	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}
	public String getTrainName() {
		return trainName;
	}
	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	/**
	 * DepartTimeComparator parses this value directly with Double.parseDouble, so it must be a
	 * plain number such as "9.45".
	 */
	public String getDepartTime() {
		return departTime;
	}
	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}
	/**
	 * ArrivalTimeComparator turns ":" into "." before parsing, so "10:05" compares as 10.05.
	 */
	public String getArriveTime() {
		return arriveTime;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	public String getDuration() {
		return duration;
	}
	public void setToStation(String toStation) {
		this.toStation = toStation;
	}
	public String getDistance() {
		return distance;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getFare() {
		return fare;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	 
	
	
	public String getClasses() {
		return classes;
	}
	public void setRunDays(String runDays) {
		this.runDays = runDays;
	}
	public String getAvailability() {
		return availability;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getQuota() {
		return quota;
	}
	public void setFare(String fare) {
		this.fare = fare;
	}
	public String getStatus() {
		return status;
	}
	public void setClasses(String classes) {
		this.classes = classes;
	}
	
	/**
	 * Appends to seatList without checking for duplicates; getSeats returns this same list, not a
	 * copy.
	 */
	public void addSeat(ClassTab ct){
      this.seatList.add(ct);
	}
	public ArrayList<ClassTab> getSeats() {
		return seatList;
	}
	public void setAvailability(String availability) {
		this.availability = availability;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setQuota(String quota) {
		this.quota = quota;
	}
	public String getBookingInfo() {
		return bookingInfo;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getWaitlist() {
		return waitlist;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getChartStatus() {
		return chartStatus;
	}

	// The search parser keeps foodChoiceFlag in trainName, trainType in quota, yatraFlag in
	// bookingInfo and the train's start date (the child fare date) in chartStatus.
	public String getFoodFlag() {
		return trainName;
	}

	public String getTrainType() {
		return quota;
	}

	public String getYatraFlag() {
		return bookingInfo;
	}

	public String getChildFareDate() {
		return chartStatus;
	}

	/**
	 * Returns chartStatus, the same value that getChildFareDate and getChartStatus return.
	 */
	public String getFareDetails() {
		return chartStatus;
	}
	public void setBookingInfo(String bookingInfo) {
		this.bookingInfo = bookingInfo;
	}
	public void setWaitlist(String waitlist) {
		this.waitlist = waitlist;
	}
	public void setChartStatus(String chartStatus) {
		this.chartStatus = chartStatus;
	}
	
	LinearLayout layout;
	TextView	 textView;
	public String trainNumber;
	public String trainName;
	public String trainType;
	public String fromStation;
	public String departTime;
	public String toStation;
	public String arriveTime;
	public String duration;
	public String runDays;
	public String distance;
	public String fare;
	public String classes;
	public String availability;
	public String quota;
	public String status;
	public String remarks;
	public String  bookingInfo;
	public String waitlist;
	public String	chartStatus;
	public ArrayList<ClassTab> seatList = new ArrayList<ClassTab>();
	/**
	 * alternateList has no accessor and starts empty, so it is reached only through the public
	 * field.
	 */
	public ArrayList<ClassTab> alternateList = new ArrayList<ClassTab>();
}
