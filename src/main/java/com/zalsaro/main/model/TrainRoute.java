/*
 * Holds one train's run between two stations as strings: train number, departure and arrival,
 * duration, run days and distance. The fields are public and are also reachable through getters
 * and setters, which store and return them unchanged. Distance and duration therefore stay text
 * and must be parsed before any arithmetic.
 */
package com.zalsaro.main.model;

public class TrainRoute {

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
      public String fromStation;
      public String toStation;
      public String trainNo;
      public String departure;
      public String arrival;
      public String duration;
      public String runDays;
      /**
       * All fields start null until they are set.
       */
      public String distance;
      
      
	public String getFromStation() {
		return fromStation;
	}

	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}

	public String getToStation() {
		return toStation;
	}

	public void setToStation(String toStation) {
		this.toStation = toStation;
	}

	public String getTrainNo() {
		return trainNo;
	}

	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getArrival() {
		return arrival;
	}

	public void setArrival(String arrival) {
		this.arrival = arrival;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRunDays() {
		return runDays;
	}

	public void setRunDays(String runDays) {
		this.runDays = runDays;
	}

	
}
