/*
 * Orders TicketInfo objects by journey date, latest first, by comparing the second argument's
 * parsed date with the first's; departDate is not consulted.
 */
package com.zalsaro.main.model;

import com.zalsaro.main.date.DateUtils;

import java.util.Date;

public class DepartureDateComparator implements java.util.Comparator {

	public int compareByDepartureDate(TicketInfo a, TicketInfo b) { 
		Date  i = DateUtils.parseTimestamp(a.getJourneyDate());
		Date	j = DateUtils.parseTimestamp(b.getJourneyDate());
		int  r=j.compareTo(i);
		 
	return (int)r; 
 }
	@Override
	public int compare(Object a, Object b) {
		
		return compareByDepartureDate((TicketInfo) a, (TicketInfo) b) ;
	}

}
