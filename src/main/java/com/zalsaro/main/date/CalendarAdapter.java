/*
 * Builds the day cells for one month grid and renders each cell, greying out past dates and dates
 * too far ahead and highlighting the starting day. The constructor moves the given calendar to day
 * 1 of its month and keeps a copy of the original date as the "today" key. It then calls
 * buildCells, which fills the static cellLabels list with yyyy-MM-dd strings for whole weeks,
 * starting at the Sunday column before day 1. getCount, getItem and getView all read that shared
 * list, so any later buildCells call, from this or another instance, changes what every instance
 * shows. selectView keeps one highlighted cell at a time.
 */
package com.zalsaro.main.date;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsaro.main.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
	private Context context;

	private Calendar month;
	public GregorianCalendar previousMonth;
	public GregorianCalendar gridDate;

	/**
	 * Static, so every adapter instance shares it; buildCells clears and refills it, and the
	 * count, items and views come only from it.
	 */
	public static List<String> cellLabels;
	private ArrayList<String> rows;
	
	/**
	 * Weekday of day 1 as Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday 7; getView also
	 * uses it to find previous-month cells.
	 */
	int firstDayOfWeek;
	int weekCount;
	int cellCount;
	int prevMonthDays;
	int leadingBlanks;
	
	/**
	 * Copy of the calendar passed to the constructor, taken before the month is moved to day 1, so
	 * it keeps the passed day.
	 */
	private GregorianCalendar today;
	DateFormat dateFormat;
	Date todayDate;
	
	String cellText;
	Date cellDate;
	/**
	 * yyyy-MM-dd form of that day; getView compares cell labels with it as strings and parses it
	 * for the past-date test.
	 */
	String todayKey;
	
	// Set selected colour state
	private View selectedView;

	public CalendarAdapter(Context context, GregorianCalendar monthCalendar) {
		CalendarAdapter.cellLabels = new ArrayList<String>();
		// Sets the default locale for the whole process, which also affects SimpleDateFormat
		// objects built elsewhere without an explicit locale.
		Locale.setDefault(Locale.US);
		this.month = monthCalendar;
		this.today = (GregorianCalendar) monthCalendar.clone();
		this.context = context;
		// Moves the caller's calendar object itself to day 1; buildCells needs day 1 so that
		// DAY_OF_WEEK gives the weekday the month starts on.
		this.month.set(GregorianCalendar.DAY_OF_MONTH, 1);
		this.rows = new ArrayList<String>();
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		this.todayKey = dateFormat.format(this.today.getTime()); 
		buildCells();
	}
	
	// Dates on or after this one cannot be selected
	public static Date maxSelectableDate() {
		// Counts from the current clock time, not midnight: 60 + 60 + 4 = 124 days ahead with the
		// time of day kept. A cell for that day, parsed at midnight, falls before it and stays
		// selectable unless the clock reads exactly midnight, while the next day's cell is greyed.
		Date today = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(today);
		cal.add(Calendar.DAY_OF_MONTH, 60);
		cal.add(Calendar.DAY_OF_MONTH, 60);
		cal.add(Calendar.DAY_OF_MONTH, 4);
		return cal.getTime();
	}

	/**
	 * Points previousMonth at the month before month and returns its length; buildCells must clone
	 * month into previousMonth first, because this only changes fields of that clone.
	 */
	private int daysInPreviousMonth(){
		// January is the minimum month, so the previous month is December of the year before; for
		// other months only MONTH is lowered, and day 1 from the clone keeps the change from
		// spilling into another month.
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMinimum(GregorianCalendar.MONTH)) {
			previousMonth.set((month.get(GregorianCalendar.YEAR) - 1),
					month.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			previousMonth.set(GregorianCalendar.MONTH,
					month.get(GregorianCalendar.MONTH) - 1);
		}
		return previousMonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
	}
	
	/**
	 * Only one cell keeps the pink selected background: the last selected view is reset to the
	 * normal list background before the new one is marked.
	 */
	public View selectView(View v) {
		//removing the previous view if added
		if (selectedView != null) {
			selectedView.setBackgroundResource(R.drawable.list_item_background);
		}
		//adding new view to variable 
		selectedView = v;
		v.setBackgroundResource(R.drawable.calendar_cel_select_pnk);
		return v;
	}

	

	/**
	 * Recomputes the grid for month. Example: day 1 on a Wednesday (DAY_OF_WEEK 4) after a 31-day
	 * month gives leadingBlanks 31 - 3 = 28, so the grid starts on day 29 of the previous month
	 * and day 1 lands in column 3. When day 1 is a Sunday, leadingBlanks equals the previous
	 * month's length, and the lenient calendar rolls that length + 1 over to day 1 of month, so no
	 * previous-month cells appear.
	 */
	public void buildCells() {
		rows.clear();
		cellLabels.clear();
		Locale.setDefault(Locale.US);
		this.previousMonth = (GregorianCalendar) month.clone();
		this.firstDayOfWeek = month.get(GregorianCalendar.DAY_OF_WEEK);
		// The number of week rows, so cellCount covers whole weeks and can include next-month days
		// at the end.
		this.weekCount = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
		this.cellCount = weekCount * 7;
		this.prevMonthDays = daysInPreviousMonth();
		this.leadingBlanks = prevMonthDays - (this.firstDayOfWeek -1);
		this.gridDate = (GregorianCalendar) previousMonth.clone();
		this.gridDate.set(GregorianCalendar.DAY_OF_MONTH, this.leadingBlanks + 1);
		
		// Each label is taken before the day advances, so the first label is the start date
		// itself.
		for (int n = 0; n < this.cellCount; n++) {
			this.cellText = dateFormat.format(this.gridDate.getTime());
			this.gridDate.add(GregorianCalendar.DAY_OF_MONTH, 1);
			CalendarAdapter.cellLabels.add(cellText);
		}
	}

	@Override
	public int getCount() {
		return CalendarAdapter.cellLabels.size();
	}

	@Override
	public Object getItem(int position) {
		return CalendarAdapter.cellLabels.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		// day in this cell
		TextView dateText;

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.calendar_item, null);
		}
		dateText = (TextView) row.findViewById(R.id.date);
		
		// Day part of the label with leading zeros stripped, so "05" becomes "5"; it becomes the
		// cell text and feeds the month tests below.
		String cellDay = CalendarAdapter.cellLabels.get(position).split("-")[2].replaceFirst("^0*", "");
		
		// Both values are parsed with the same yyyy-MM-dd format, so both are midnight values and
		// compare by day; on a parse failure the trace is printed and the fields keep their
		// earlier values.
		try {
			this.cellDate = dateFormat.parse(CalendarAdapter.cellLabels.get(position));
			this.todayDate = dateFormat.parse(this.todayKey);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		// Positions below firstDayOfWeek hold previous-month days, except position firstDayOfWeek
		// - 1, which is day 1; the day > 1 test keeps that cell visible. With firstDayOfWeek 4,
		// positions 0 to 2 are hidden. The next test hides cells past position 28 whose day is
		// below 7, which are next-month days at the end of the grid.
		if (Integer.parseInt(cellDay) > 1 && position < this.firstDayOfWeek) {
			//previous month
			dateText.setTextColor(Color.WHITE);
			dateText.setClickable(false);
			dateText.setFocusable(false);
			dateText.setVisibility(View.INVISIBLE);
		} else if (Integer.parseInt(cellDay) < 7 && position > 28) {
			//next month
			dateText.setTextColor(Color.WHITE);
			dateText.setClickable(false);
			dateText.setFocusable(false);
			dateText.setVisibility(View.INVISIBLE);
		} else {
			// current month
			dateText.setVisibility(View.VISIBLE);
			dateText.setTextColor(Color.WHITE);
		}
		// A cell before the today key's day is greyed and made non-clickable, even when it belongs
		// to the shown month.
		if(cellDate.compareTo(todayDate) < 0) {
				//past date
				dateText.setTextColor(Color.DKGRAY);
				dateText.setClickable(false);
				dateText.setFocusable(false);	
		}
		// Greyed when the cell is on or after maxSelectableDate, which is computed afresh from the
		// clock for each comparison.
		if (cellDate.compareTo(maxSelectableDate()) == 0 || cellDate.compareTo(maxSelectableDate()) > 0) {
			//date after last date
			dateText.setTextColor(Color.DKGRAY);
			dateText.setClickable(false);
			dateText.setFocusable(false);	
		}
		
		// The cell matching todayKey gets the selected background; every other cell resets its
		// background, because a recycled view may still carry the highlight from another position.
		if(CalendarAdapter.cellLabels.get(position).equals(this.todayKey)) {
			selectView(row);
			this.selectedView = row;
		} else {
			row.setBackgroundResource(R.drawable.list_item_background);
		}
		dateText.setText(cellDay);
		String cellLabel = CalendarAdapter.cellLabels.get(position);
		if (cellLabel.length() == 1) {
			cellLabel = "0" + cellLabel;
		}
		String monthNumber = "" + (month.get(GregorianCalendar.MONTH) + 1);
		if (monthNumber.length() == 1) {
			monthNumber = "0" + monthNumber;
		}
    
		return row;
	}
	
	
}
