/*
 * Orders TicketInfo objects by arrival date, latest first, because the second argument's parsed
 * date is compared against the first's.
 */
package com.zalsaro.main.model;

import com.zalsaro.main.date.DateUtils;

import java.util.Date;

public class ArrivalDateComparator implements java.util.Comparator {

	public int compareByArrivalDate(TicketInfo a, TicketInfo b) { 
		Date  i = DateUtils.parseTimestamp(a.getArrivalDate());
		Date	j = DateUtils.parseTimestamp(b.getArrivalDate());
		int  r=j.compareTo(i);
		 
	return (int)r; 
 }
	@Override
	public int compare(Object a, Object b) {
		
		// Casts both arguments, so anything that is not a TicketInfo throws ClassCastException.
		return compareByArrivalDate((TicketInfo) a, (TicketInfo) b) ;
	}

}
