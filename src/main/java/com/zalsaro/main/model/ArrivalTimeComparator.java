/*
 * Orders TrainListing objects by arrival time, earliest first, treating "hh:mm" as a decimal
 * number.
 */
package com.zalsaro.main.model;

public class ArrivalTimeComparator implements java.util.Comparator {

	public int compareByArrivalTime(TrainListing a, TrainListing b) { 
		// "09:45" becomes 9.45 and "10:05" becomes 10.05, and 9.45 < 10.05 gives -1; a null time
		// throws NullPointerException.
		double  i = Double.parseDouble(a.getArriveTime().replace(":", "."));
		double	j = Double.parseDouble(b.getArriveTime().replace(":", "."));
		float 	r=i>j?1:i<j?-1:0;
		
	return (int)r; 
 }
	@Override
	public int compare(Object a, Object b) {
		
		return compareByArrivalTime((TrainListing) a, (TrainListing) b) ;
	}

}
