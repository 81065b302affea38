/*
 * Shows a month grid through a CalendarAdapter and lets the user move between months.
 * displayedMonth is the shared state: nextMonth and previousMonth change it in place, and
 * refreshCalendar rebuilds the adapter's cells, notifies the grid, posts refreshTask and rewrites
 * the "MMMM yyyy" title. onCreate reads CLASS_INTENT into callerClass, builds the header, the
 * adapter and the grid, and wires the cancel, previous, next and day listeners. Back returns
 * RESULT_OK with an empty Date_Selected, addressed to TrainListActivity when callerClass is 2 and
 * to MainActivity otherwise.
 */
package com.zalsaro.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsaro.main.date.CalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarView extends Activity {
	/**
	 * The month being shown. This same object is passed to the adapter in onCreate and is changed
	 * in place by navigation.
	 */
	public GregorianCalendar displayedMonth;
	/**
	 * A clone made at creation, so later month changes to displayedMonth do not move it.
	 */
	public GregorianCalendar initialCalendar;
	public CalendarAdapter gridAdapter;
	public Handler handler;
	public ArrayList<String> dateStrings;
	SimpleDateFormat dateFormat;
	Date startDate,endDate ;
	LinearLayout calendarContainer;
	String selectedDate;
	ArrayList<String> holidayDates ,eventDates;
	int callerClass = 0;
	/**
	 * Posted once at the end of onCreate and again on every refreshCalendar.
	 */
	public Runnable refreshTask = new CalendarClearEventsRunnable(this);

	/**
	 * At the calendar's highest month the year goes up by one and the month wraps to the lowest,
	 * with day 1; for example, a December display becomes January of the next year. Otherwise only
	 * the month field goes up by one. Any exception is swallowed, which leaves the month
	 * unchanged.
	 */
	protected void nextMonth() {
		try {
			if (this.displayedMonth.get(Calendar.MONTH) == this.displayedMonth
					.getActualMaximum(Calendar.MONTH)) {
				this.displayedMonth.set((this.displayedMonth.get(Calendar.YEAR) + 1),
						this.displayedMonth.getActualMinimum(Calendar.MONTH), 1);
			} else {
				this.displayedMonth.set(Calendar.MONTH,
						this.displayedMonth.get(Calendar.MONTH) + 1);
			}
		} catch (Exception e) {
		}
	}

	// never moves back past the current month
	protected void previousMonth() {
		try {
			// Today's year and month set the lower bound. Only when the display differs from them
			// does it move; January wraps to December of the previous year, with day 1.
			Calendar mCalendar = Calendar.getInstance();
			int yy = mCalendar.get(Calendar.YEAR);
			int mm = mCalendar.get(Calendar.MONTH);

			if (yy != this.displayedMonth.get(Calendar.YEAR)
					|| mm != this.displayedMonth.get(Calendar.MONTH)) {

				if (this.displayedMonth.get(Calendar.MONTH) == this.displayedMonth
						.getActualMinimum(Calendar.MONTH)) {
					this.displayedMonth.set(
							(this.displayedMonth.get(Calendar.YEAR) - 1),
							this.displayedMonth.getActualMaximum(Calendar.MONTH), 1);
				} else {
					this.displayedMonth.set(Calendar.MONTH,
							this.displayedMonth.get(Calendar.MONTH) - 1);
				}
			}
		} catch (Exception e) {
		}
	}

	public void refreshCalendar() {
		try {
			TextView title = (TextView) findViewById(R.id.title);
			// buildCells runs before notifyDataSetChanged, so the grid redraws from the new cells.
			// The title is updated last, and only if the view exists.
			this.gridAdapter.buildCells();
			this.gridAdapter.notifyDataSetChanged();
			this.handler.post(this.refreshTask);
			if (title != null) {
				title.setText(android.text.format.DateFormat.format("MMMM yyyy",
						this.displayedMonth));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// Both branches return the same empty Date_Selected result and animation; only the
		// intent's target class differs. setResult comes before finish so the result is delivered.
		try {
			if(callerClass == 2){
				Intent intent = new Intent(this, TrainListActivity.class);
				intent.putExtra("Date_Selected", "");
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.slideup, R.anim.nochange);
			}else{
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("Date_Selected", "");
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.slideup, R.anim.nochange);
			}
		} catch (Exception e) {
		}
	}
	
	

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		// Sets the default locale for the whole process, so the month names from DateFormat.format
		// and the later SimpleDateFormat are English.
		Locale.setDefault(Locale.US);

		final ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
				R.layout.calender_header, null);
		final ActionBar actionBar1 = getActionBar();
		actionBar1.setDisplayShowHomeEnabled(false);
		actionBar1.setDisplayShowTitleEnabled(false);
		actionBar1.setDisplayShowCustomEnabled(true);
		actionBar1.setDisplayUseLogoEnabled(false);

		actionBar1.setCustomView(header);
		actionBar1.show();
		// Defaults to 0 when the extra is missing, which sends back presses to MainActivity.
		callerClass = getIntent().getIntExtra("CLASS_INTENT", 0);
		final ImageView cancelImage = (ImageView) header.findViewById(R.id.IMG_CANCEL_CALENDAR);
		cancelImage.setOnClickListener(new CalendarCancelListener(this));
		this.calendarContainer = ((LinearLayout) findViewById(R.id.text));
		this.displayedMonth = ((GregorianCalendar) GregorianCalendar.getInstance());
		this.initialCalendar = ((GregorianCalendar) this.displayedMonth.clone());
		// The "yyyy-MM-dd" format is kept for the listeners; nothing in onCreate uses it.
		this.dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
		
		
		this.dateStrings = new ArrayList<String>();
		this.gridAdapter = new CalendarAdapter(this, this.displayedMonth);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(this.gridAdapter);
		this.handler = new Handler();
		this.handler.post(this.refreshTask);

		// The title is set directly here because refreshCalendar is not called during creation.
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(android.text.format.DateFormat.format("MMMM yyyy",
				this.displayedMonth));

		RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);

		previous.setOnClickListener(new CalendarPreviousMonthClickListener(this));

		RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
		next.setOnClickListener(new CalendarNavigationClickListener(this));

		gridView.setOnItemClickListener(new CalendarDayClickListener(this));
	}
}
