/*
 * Orders TrainListing objects by duration, shortest first.
 */
package com.zalsaro.main.model;

public class DurationComparator implements java.util.Comparator {

	public int compareByDuration(TrainListing a, TrainListing b) { 
		// "12:30" becomes 12.30, so 12:30 sorts before 13:05 (12.3 < 13.05); a null duration
		// throws NullPointerException.
		double  i = Double.parseDouble(a.getDuration().replace(":", "."));
		double	j = Double.parseDouble(b.getDuration().replace(":", "."));
		float 	r=i>j?1:i<j?-1:0;
		
	return (int)r; 
 }
	@Override
	public int compare(Object a, Object b) {
		
		return compareByDuration((TrainListing) a, (TrainListing) b) ;
	}

}
