/*
 * Orders TrainListing objects by departure time, earliest first.
 */
package com.zalsaro.main.model;

public class DepartTimeComparator implements java.util.Comparator {

	public int compareByDepartTime(TrainListing a, TrainListing b) { 
		// Unlike the arrival comparator, this does not replace ":", so "9.45" parses but "09:45"
		// throws NumberFormatException.
		double  i = Double.parseDouble(a.getDepartTime());
		double	j = Double.parseDouble(b.getDepartTime());
		float 	r=i>j?1:i<j?-1:0;
		
	return (int)r; 
 }
	@Override
	public int compare(Object a, Object b) {
		
		return compareByDepartTime((TrainListing) a, (TrainListing) b) ;
	}

}
