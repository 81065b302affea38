/*
 * One train row in a list, with number, name, stations, times, run days, distance, availability,
 * status, fare, quota and remarks, plus a selected flag and a sequence number. The same object
 * also carries a saved passenger through extra methods that reuse these fields. Several properties
 * therefore share one field, and writing through one name changes what the other returns.
 */
package com.zalsaro.main.model;

public class TrainSummary {
	   public String getStatus() {
		return status;
	}
	/**
	 * seqNo has a setter but no getter, so it is read through the public field.
	 */
	public void setSeqNo(int seq){
	  seqNo=seq;
	}
	public void setStatus(String stat){
		status=stat;
	}
	public void setSelected(boolean sel){
		selected=sel;
	}
	public String getFare() {
		return fare;
	}
	public void setFare(String fare) {
		this.fare = fare;
	}
	public String getTrainNo() {
		return trainNo;
	}
	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}
	public String getTrainName() {
		return trainName;
	}
	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}
	public String getFromCode() {
		return fromCode;
	}
	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}
	public boolean isSelected() {
		return selected;
	}
	/**
	 * Starts false, so a new summary is unselected until setSelected(true) is called.
	 */
	public boolean		selected = false;
	   public int 		seqNo;
	   public String	trainNo;
	   public String	trainName;
	   public String	fromCode;
	   public String	toCode;
	   public String	departTime;
	   public String	arriveTime;
	   public String	duration;
	   public String	runDays;
	   public String	distance;
	   public String	availability;
	   public String	status;
	   public String	fare;
	   public String	quota;
	   public String   remarks;
	public void setToCode(String toCode) {
		this.toCode = toCode;
	}
	public String getToCode() {
		return toCode;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	public String getDepartTime() {
		return departTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getDuration() {
		return duration;
	}
	public void setRunDays(String runDays) {
		this.runDays = runDays;
	}
	public String getRunDays() {
		return runDays;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDistance() {
		return distance;
	}
	public void setAvailability(String availability) {
		this.availability = availability;
	}
	public String getAvailability() {
		return availability;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setQuota(String quota) {
		this.quota = quota;
	}
	public String getQuota() {
		return quota;
	}
	// A saved passenger is kept in these fields (see IrctcDbHelper.getSavedPassengers): the
	// passenger list reads and marks it under these names.
	public String getAge() {
		return trainName;
	}
	public String getBerth() {
		return toCode;
	}
	/**
	 * Writes remarks, so getRemarks afterwards returns the berth status.
	 */
	public void setBerthStatus(String status) {
		remarks = status;
	}
	public String getPassengerType() {
		return runDays;
	}
	/**
	 * Shares runDays with setRunDays and getRunDays, so whichever is written last is the value
	 * both return.
	 */
	public void setPassengerType(String type) {
		runDays = type;
	}
	public String getFood() {
		return departTime;
	}
	/**
	 * Shares departTime with getDepartTime; setConcession below writes availability, which
	 * getAvailability reads back.
	 */
	public void setFood(String food) {
		departTime = food;
	}
	public void setConcession(String concession) {
		availability = concession;
	}
}
