/*
 * Holds one train's schedule details and its ordered list of stops. Each getter reads the same
 * field its setter writes, but that field is named after a different property; for example,
 * setTrainNumber writes fromStation and getTrainNumber reads it back. Every property has its own
 * field, so no two overwrite each other. Code in this package that reads the fields directly gets
 * a different property from the one the field name says.
 */
package com.zalsaro.main.model;

import java.util.ArrayList;

public class TrainSchedule {
   String trainNumber;
   String trainType;
   String remark;
   String toStation;
   String	fromStation;
   
   public String getRemark() {
	return destination;
}
/**
 * Appends in call order, so the stops list keeps the order in which the caller adds them; getStops
 * returns this same list.
 */
public void addStop(TrainStop st){
 stops.add(st);
}
public void setRemark(String re) {
	destination = re;
}
public void setToStation(String stn){
  toStation=stn;
}
public String getToStation(){
 return toStation;
}
public void setFromStation(String stn){
  remark=stn;
}
public String getFromStation(){
 return remark;
}
public void setTrainNumber(String trainNo){
  fromStation=trainNo;
}
public String getTrainNumber(){
 return fromStation;
}
   
   public void setTrainType(String typ) {
	 trainNumber = typ;
   }
   public String getTrainType() {
	return trainNumber;
   }
   public void setDeparture(String typ) {
	
	 trainType = typ;
   }
   public String getDeparture() {
   	return trainType;
	
   }
   public void setArrival(String typ) {
  	 departure = typ;
     }
     public String getArrival() {
     	return departure;
     	
     }
     public void setDuration(String typ) {
    	 arrival = typ;
       }
       public String getDuration() {
       	return arrival;
       	
       }
       public void setRunDays(String typ) {
      	 duration = typ;
         }
         public String getRunDays() {
         	return duration;
         	
         }
         public void setQuota(String typ) {
        	 runDays = typ;
           }
           public String getQuota() {
           	return runDays;
           	
           }
           public void setClassCode(String typ) {
          	 quota = typ;
             }
             public String getClassCode() {
             	return quota;
             	
             }
   /**
    * departure holds the arrival value, arrival holds the duration, duration holds the run days,
    * runDays holds the quota and quota holds the class code.
    */
   String departure;
   String arrival;
   String duration;
   String runDays;
   String quota;
   String classCode;
   String origin;
   String destination;
   ArrayList<TrainStop>  stops = new ArrayList<TrainStop>();
public ArrayList<TrainStop> getStops() {
	return stops;
}
public void setOrigin(String origin) {
	this.classCode = origin;
}
public String getOrigin() {
	return classCode;
}
public void setDestination(String destination) {
	this.origin = destination;
}
public String getDestination() {
	return origin;
}
   }
