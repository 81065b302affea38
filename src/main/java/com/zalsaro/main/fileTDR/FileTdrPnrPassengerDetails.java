/*
 * Shows the passengers of one booked ticket, lets the user tick some of them and submits a TDR
 * request for the ticked ones to a SOAP service. onCreate loads the ticket list from the local
 * database and the reservations from BookingStore, fills the header views from the selected
 * ticket, and hands the first reservation's passengers to a list adapter. The selection lives in
 * each Passenger's confirmed flag: row checkboxes, the select-all box and every adapter redraw
 * read and write it, and the submit task turns the ticked passengers into the passNos value. The
 * static reservation list, list view and select-all box are how the static adapter and its
 * listeners reach this state, so they are set before the list is drawn.
 */
package com.zalsaro.main.fileTDR;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.R;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.model.ArrivalDateComparator;
import com.zalsaro.main.model.BookingStore;
import com.zalsaro.main.model.DepartureDateComparator;
import com.zalsaro.main.model.Passenger;
import com.zalsaro.main.model.Reservation;
import com.zalsaro.main.model.TicketInfo;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppressed lint checks cover the inflations with a null parent in this class and getView
 * building a fresh row and holder on every call.
 */
@SuppressLint({"InflateParams", "ViewHolder"})
public class FileTdrPnrPassengerDetails extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity implements View.OnClickListener

{
	SlidingMenu lSlidingMenu;

	// The static fields let the static adapter and its click listener reach the data. They are
	// shared by every instance of this screen, and each onCreate replaces them.
	ArrayList<TicketInfo> lArrayList = new ArrayList<TicketInfo>();
	// Only element 0 is ever read. Its passengers' confirmed flags hold the current selection. Its
	// own confirmed flag, set in populateDetails, decides whether row checkboxes are shown at all.
	static ArrayList<Reservation> lFileTdrPnrResponses;
	// Index into lArrayList after loadIntentData has sorted it, so the caller's ListPosition must
	// refer to the sorted order.
	int lSelectedPosition;
	// Sent as the reason attribute of the request; null when the intent has no TdrReason extra.
	String tdrReason;
	protected ListFragment lMenuFragment;
	// Hidden in bindViews and shown by populateDetails only when some passenger is not Can/Mod;
	// row listeners uncheck it whenever a single passenger is unticked.
	static CheckBox lCHECHKBOX_SELECT_ALL;
	static ListView lListView;
	TextView lCHARTING_STATUS;
	LinearLayout lLAYOUT_ONE_CHARTING_STATUS;
	TextView lMYBOOKING_PNR_NUMBER;
	TextView lMYBOOKING_TXT_STATUS;
	TextView lMYBOOKING_TXT_TRAINNAME;
	TextView lMYBOOKING_TXT_TOSTATION;
	TextView lMYBOOKING_TXT_FROMSTATION;
	TextView lMYBOOKING_TXT_DEPARTURETIME;
	TextView lMYBOOKING_TXT_ARRIVALTIME;
	TextView lMYBOOKING_TXT_DATE;
	Button lBTN_FILE_TDR;
	TextView lTERM_COND;
	TextView lMYBOOKING_TICKET_ID_NUMBER;
	TextView lDATE_NUMBER;
	TextView lDATE_DAY;
	TextView lMONTH_YEAR;
	private EasyTracker lAnalyticsManager = null;
	SharedPreferences prefs;
	AppUtils lAppUtils;
	// The launching intent; loadIntentData reads the position, REMOTE_CHART, ListPosition and
	// TdrReason extras from it.
	Intent i;

	@Override
	public void onCreate(Bundle lSavedInstanceState)
	{
		// Any exception in the setup chain is printed and swallowed, so a failure leaves the
		// screen partly filled instead of closing it, and the steps after the failing one do not
		// run.
		try
		{
			super.onCreate(lSavedInstanceState);
			lAppUtils = new AppUtils(this);
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			i = getIntent();
			setContentView(R.layout.mytdrbookingdetails);
			setupSlidingMenu(lSavedInstanceState);
			// loadIntentData must run before populateDetails, and bindViews before setupRefundLink
			// and populateDetails, because those read the fields the earlier steps fill.
			loadIntentData();
			bindViews();
			setupRefundLink();
			populateDetails();
		}
		catch (Exception lException)
		{
			lException.printStackTrace();
		}
	}

	public void setupSlidingMenu(Bundle lSavedInstanceState)
	{
		// set the view shown behind the content
		setBehindContentView(R.layout.menu_frame);

		// On a fresh start the menu fragment is created and added. After a restore the fragment
		// manager has already recreated it, so it is only looked up and no second copy is stacked.
		if (lSavedInstanceState == null)
		{
			FragmentTransaction lFragmentTransaction = getFragmentManager()
					.beginTransaction();
			lMenuFragment = new SliderFragment();
			lFragmentTransaction.replace(R.id.menu_frame, lMenuFragment);
			// commitAllowingStateLoss lets the commit go through even after state has been saved,
			// accepting that this transaction may not be restored.
			lFragmentTransaction.commitAllowingStateLoss();
		}
		else
		{
			lMenuFragment = (ListFragment) getFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		lSlidingMenu = getSlidingMenu();
		lSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		lSlidingMenu.setShadowDrawable(R.drawable.shadow);
		lSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset); // set the
																		// width
																		// of
																		// the
																		// sliding
																		// menu
		lSlidingMenu.setFadeDegree(0.5f);
		lSlidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
		lSlidingMenu.setTouchModeAbove(1); // set
											// the
											// sliding
											// effect
											// of
											// sliding
											// menu
		this.getActionBar().setDisplayHomeAsUpEnabled(false); // disable the up
																// button in
																// action bar
		setSlidingActionBarEnabled(false);

		// Inflated with no parent and then installed as the action bar's custom view, which takes
		// the place of the title and home icon turned off by the next calls.
		ViewGroup lHeader = (ViewGroup) getLayoutInflater().inflate(
				R.layout.header, null);
		ActionBar lActionBar = getActionBar();
		lActionBar.setDisplayShowHomeEnabled(false);
		lActionBar.setDisplayShowTitleEnabled(false);
		lActionBar.setDisplayShowCustomEnabled(true);
		lActionBar.setDisplayUseLogoEnabled(false);
		lActionBar.setCustomView(lHeader);
		ImageView lBTN_BACK = ((ImageView) lHeader.findViewById(R.id.BTN_BACK));
		lBTN_BACK.setOnClickListener(new TdrPnrDetailsBackMenuToggleClickListener(this));

		((TextView) lHeader.findViewById(R.id.TXT_HEADER))
				.setText("Passenger Detail");
		// Analytics failures are ignored so they cannot stop the screen from opening.
		try
		{
			lAnalyticsManager = EasyTracker.getInstance(this);
			lAnalyticsManager.send(MapBuilder.createEvent("SCREEN", "SCREEN_OPEN", "TICKETDETAILS SCREEN", null)
					.build());
		}
		catch (Exception e)
		{
		}
	}

	// Shows a cancelable alert titled File TDR whose OK button is handled by
	// ChartOrHistoryClickListener; the submit task uses it to report the service's message or
	// error.
	public void showMessage(String lmessage)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("File TDR");
		builder.setMessage(lmessage).setCancelable(true)
				.setPositiveButton("Ok", new ChartOrHistoryClickListener(this));
		AppUtils.showStyledDialog(builder);
	}

	public void loadIntentData()
	{
		// Read from the BookingStore singleton each time the screen is created, which replaces the
		// static list for every open instance.
		lFileTdrPnrResponses = BookingStore.getInstance().getReservations();
		IrctcDbHelper lIrctcDbHelper = new IrctcDbHelper(this);
		lIrctcDbHelper.open();
		lArrayList.clear();
		// REMOTE_CHART chooses between getTrips and getTdrTickets; both are given the same
		// position extra, which defaults to 0.
		if (i.getBooleanExtra("REMOTE_CHART", false))
		{
			lArrayList = lIrctcDbHelper.getTrips(i.getIntExtra("position", 0));
		}
		else
		{
			lArrayList = lIrctcDbHelper.getTdrTickets(i.getIntExtra("position",
					0));
		}
		// Position 0 sorts by ArrivalDateComparator and any other value by
		// DepartureDateComparator. The sort runs before ListPosition is read, so that index points
		// into the sorted list.
		if (i.getIntExtra("position", 0) == 0)
		{
			Collections.sort(lArrayList, new ArrivalDateComparator());
		}
		else
		{
			Collections.sort(lArrayList, new DepartureDateComparator());
		}
		lSelectedPosition = i.getIntExtra("ListPosition", 0);

		tdrReason = i.getStringExtra("TdrReason");

		lIrctcDbHelper.close();
	}

	public void bindViews()
	{
		lListView = (ListView) findViewById(R.id.TRAIN_BOOKING_DETAILS);
		lMYBOOKING_PNR_NUMBER = (TextView) findViewById(R.id.MYBOOKING_PNR_NUMBER);
		lMYBOOKING_TXT_STATUS = (TextView) findViewById(R.id.MYBOOKING_TXT_STATUS);
		lMYBOOKING_TXT_TRAINNAME = (TextView) findViewById(R.id.MYBOOKING_TXT_TRAINNAME);
		lMYBOOKING_TXT_TOSTATION = (TextView) findViewById(R.id.MYBOOKING_TXT_TOSTATION);
		lMYBOOKING_TXT_FROMSTATION = (TextView) findViewById(R.id.MYBOOKING_TXT_FROMSTATION);
		lMYBOOKING_TXT_DEPARTURETIME = (TextView) findViewById(R.id.MYBOOKING_TXT_DEPARTURETIME);
		lMYBOOKING_TXT_ARRIVALTIME = (TextView) findViewById(R.id.MYBOOKING_TXT_ARRIVALTIME);
		lMYBOOKING_TXT_DATE = (TextView) findViewById(R.id.MYBOOKING_TXT_DATE);
		lMYBOOKING_TICKET_ID_NUMBER = (TextView) findViewById(R.id.MYBOOKING_TICKET_ID_NUMBER);
		lMONTH_YEAR = (TextView) findViewById(R.id.MYBOOKING_MONTH_YEAR);
		lDATE_NUMBER = (TextView) findViewById(R.id.MYBOOKING_DATE_NUMBER);
		lDATE_DAY = (TextView) findViewById(R.id.MYBOOKING_DATE_DAY);
		lBTN_FILE_TDR = (Button) findViewById(R.id.MYBOOKING_BTN_FILE_TDR);
		lTERM_COND = (TextView) findViewById(R.id.Refund_TERM_COND);
		lCHECHKBOX_SELECT_ALL = ((CheckBox) findViewById(R.id.MYBOOKING_CHECKBOX_SELECT_ALL));
		lCHARTING_STATUS = (TextView) findViewById(R.id.MYBOOKING_CHARTING_STATUS);
		lLAYOUT_ONE_CHARTING_STATUS = (LinearLayout) findViewById(R.id.LAYOUT_ONE_CHARTING_STATUS);

		// Select-all starts hidden; populateDetails shows it once it finds a passenger that is not
		// Can/Mod.
		lCHECHKBOX_SELECT_ALL.setVisibility(View.GONE);
		lLAYOUT_ONE_CHARTING_STATUS.setVisibility(View.VISIBLE);

		// The File TDR button and the select-all box both route to this activity's onClick, which
		// tells them apart by view id.
		lBTN_FILE_TDR.setOnClickListener(this);
		lCHECHKBOX_SELECT_ALL.setOnClickListener(this);
	}

	public void setupRefundLink()
	{
		SpannableString spannableString = new SpannableString(
				"By clicking File TDR, you agree to our Refund Rules.");
		// Indices 39 to 51 cover exactly "Refund Rules" (12 characters) and leave the final period
		// outside the link; any change to the sentence means recounting these offsets.
		spannableString.setSpan(new RefundRulesSpan(this), 39, 51,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		lTERM_COND.setText(spannableString);
		// LinkMovementMethod is what passes taps on to the span; without it the link text would
		// not react to clicks.
		lTERM_COND.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// Set by the third loop in populateDetails and never cleared, so during the activity's life it
	// can only go from false to true.
	boolean hasCancellablePassenger = false;

	public void populateDetails()
	{
		// Each header view is filled by the getter shown, whatever the view's name. The value
		// shown as PNR number (getDepartDate) and the one shown as ticket id (getToName) are also
		// sent as pnrNo and transactionId in the request.
		lMYBOOKING_PNR_NUMBER.setText(lArrayList.get(lSelectedPosition)
				.getDepartDate());
		lMYBOOKING_TXT_STATUS.setText(lArrayList.get(lSelectedPosition)
				.getToCode());
		lMYBOOKING_TXT_TRAINNAME.setText(lArrayList.get(lSelectedPosition)
				.getDepartTime());
		lMYBOOKING_TXT_TOSTATION.setText(lArrayList.get(lSelectedPosition)
				.getFromName());
		lMYBOOKING_TXT_FROMSTATION.setText(lArrayList.get(lSelectedPosition)
				.getArriveDate());
		lMYBOOKING_TXT_DEPARTURETIME.setText(lArrayList.get(lSelectedPosition)
				.getDuration()
				+ "-");
		lMYBOOKING_TXT_ARRIVALTIME.setText(lArrayList.get(lSelectedPosition)
				.getArriveTime());
		// The arrival date is split on single spaces and tokens 0, 1, 2 and 5 are used, so it
		// needs at least six tokens. With tokens t0 to t5 the day shows t0, the number shows t2
		// and the month-year shows "t1 t5". Fewer tokens throw, and onCreate's catch then skips
		// everything below.
		String date[] = lArrayList.get(lSelectedPosition).getArrivalDate()
				.split(" ");
		lDATE_DAY.setText(date[0]);
		lDATE_NUMBER.setText(date[2]);
		lMONTH_YEAR.setText(date[1] + " " + date[5]);
		// The journey date needs at least three tokens and is shown as token 2 followed by token
		// 1.
		String date1[] = lArrayList.get(lSelectedPosition).getJourneyDate()
				.split(" ");
		lMYBOOKING_TXT_DATE.setText(date1[2] + " " + date1[1]);
		lMYBOOKING_TICKET_ID_NUMBER.setText(lArrayList
				.get(lSelectedPosition).getToName());
		// show select-all when any passenger is not cancelled
		for (int i = 0; i < lFileTdrPnrResponses
				.get(0).getPassengers()
				.size(); i++)
		{
			// Passenger status comes from getPassengerAge and is compared here ignoring case. A
			// single passenger that is not Can/Mod is enough to mark the whole reservation
			// confirmed, which makes the adapter show row checkboxes.
			if (!((Passenger) lFileTdrPnrResponses
					.get(0).getPassengers()
					.get(i)).getPassengerAge().equalsIgnoreCase("Can/Mod"))
			{
				lCHECHKBOX_SELECT_ALL.setVisibility(View.VISIBLE);
				lFileTdrPnrResponses.get(0)
						.setConfirmed(true);
				lListView.invalidateViews();
			}
		}
		// A new adapter is attached on each populateDetails call; it reads the static reservation
		// list instead of keeping its own copy.
		lListView.setAdapter(new PassengerListAdapter(this));
		lCHARTING_STATUS.setText(lFileTdrPnrResponses
				.get(0).getArriveDate());
		for (int i = 0; i < lFileTdrPnrResponses
				.get(0).getPassengers()
				.size(); i++)
		{
			// The loop leaves both views visible at the first passenger that is neither Can/Mod
			// nor NOROOM, and hidden if none qualifies; with no passengers it touches neither. The
			// terms text keeps this result, but the button is set again below.
			if (!((Passenger) lFileTdrPnrResponses
					.get(0).getPassengers()
					.get(i)).getPassengerAge().equalsIgnoreCase("Can/Mod")
					&& !((Passenger) lFileTdrPnrResponses
							.get(0).getPassengers()
							.get(i)).getPassengerAge()
							.equalsIgnoreCase("NOROOM"))
			{
				lTERM_COND.setVisibility(View.VISIBLE);
				lBTN_FILE_TDR.setVisibility(View.VISIBLE);
				break;
			}
			else
			{
				lTERM_COND.setVisibility(View.GONE);
				lBTN_FILE_TDR.setVisibility(View.GONE);
				continue;
			}
		}
		for (int i = 0; i < lFileTdrPnrResponses
				.get(0).getPassengers()
				.size(); i++)
		{
			// Uses case-sensitive contains where the loop above used equalsIgnoreCase. A status of
			// "can/mod" counts as cancelled there but not here, and "Can/Mod/x" counts as
			// cancelled only here. The button's final visibility follows this loop.
			if (!((Passenger) lFileTdrPnrResponses
					.get(0).getPassengers()
					.get(i)).getPassengerAge().contains("Can/Mod")
					&& !((Passenger) lFileTdrPnrResponses
							.get(0).getPassengers()
							.get(i)).getPassengerAge().contains("NOROOM"))
			{
				hasCancellablePassenger = true;
			}
		}
		if (hasCancellablePassenger)
		{
			lBTN_FILE_TDR.setVisibility(View.VISIBLE);
		}
		else
		{
			lBTN_FILE_TDR.setVisibility(View.GONE);
		}
	}

	// Holds no data of its own and reads the outer class's static reservation list on every call,
	// so the list must be loaded before this adapter is attached.
	private static class PassengerListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private Context context;

		public PassengerListAdapter(Context _context)
		{
			inflater = LayoutInflater.from(_context);
			context = _context;
		}

		public int getCount()
		{
			// With no reservations the list is empty; otherwise it has one row per passenger of
			// reservation 0.
			return lFileTdrPnrResponses.size() > 0 ? 
					lFileTdrPnrResponses.get(0).getPassengers().size()
					: 0;
		}

		/**
		 * Returns the position itself, not a Passenger; code that needs the passenger must index
		 * the static list.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			View lView = convertView;
			try
			{
				// A fresh row is inflated on every call and convertView is never reused; it is
				// returned only when inflation throws.
				lView = inflater.inflate(R.layout.passengerlistview, null);
			}
			catch (Exception e)
			{
				return convertView;
			}
			try
			{
				PassengerViewHolder holder = new PassengerViewHolder();
				holder.MYBOOKING_TXT_NAMEOFPASSENGER = (TextView) lView
						.findViewById(R.id.MYBOOKING_TXT_NAMEOFPASSENGER);
				holder.MYBOOKING_TXT_PASSENGERAGE = (TextView) lView
						.findViewById(R.id.MYBOOKING_TXT_PASSENGERAGE);
				holder.MYBOOKING_TXT_PASSENGERGENDER = (TextView) lView
						.findViewById(R.id.MYBOOKING_TXT_PASSENGERGENDER);
				holder.MYBOOKING_TXT_PASSENGER_BOOKING_STATUS = (TextView) lView
						.findViewById(R.id.MYBOOKING_TXT_PASSENGER_BOOKING_STATUS);
				holder.MYBOOKING_TXT_PASSENGERBERTH = (TextView) lView
						.findViewById(R.id.MYBOOKING_TXT_PASSENGERBERTH_VALUE);
				holder.MYBOOKING_TXT_FOODPREFRENCES = (TextView) lView
						.findViewById(R.id.MYBOOKING_TXT_FOODPREFRENCES);
				holder.TXT_PNR_STATUS = (TextView) lView
						.findViewById(R.id.TXT_PNR_STATUS);
				// SelectPassenger
				holder.CHECKBOX_SELECT_PASSENGER = (CheckBox) lView
						.findViewById(R.id.CHECKBOX_SELECT_PASSENGER);
				holder.MYBOOKING_TXT_IDHOLDER = (TextView) lView
						.findViewById(R.id.MYBOOKING_TXT_IDHOLDER);
				holder.IMAGEVIEW_LINE = (ImageView) lView
						.findViewById(R.id.IMAGEVIEW_LINE);
				// The holder is stored as the tag and read straight back. Every row is new, so no
				// tag is ever read from a recycled view.
				lView.setTag(holder);
				PassengerViewHolder pvHolder = (PassengerViewHolder) lView
						.getTag();

				boolean pnrAnyConfirmed = lFileTdrPnrResponses
						.get(0).getConfirmed();
				// The reservation-wide flag set in populateDetails is checked first: when it is
				// false, every row hides its checkbox.
				if (pnrAnyConfirmed)
				{
					if (((Passenger) lFileTdrPnrResponses.get(0).getPassengers().get(position))
							.getPassengerAge().contains("Can/Mod")
							|| ((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
									.get(position)).getPassengerAge().contains(
											"NOROOM"))
					{
						// Drawing a Can/Mod or NOROOM row clears that passenger's selection.
						// Select-all already skips such passengers, and only rows that get drawn
						// are cleared here.
						pvHolder.CHECKBOX_SELECT_PASSENGER
								.setVisibility(View.GONE);
						((Passenger) lFileTdrPnrResponses.get(0).getPassengers().get(position))
								.setConfirmed(false);

					}
					else
					{
						pvHolder.CHECKBOX_SELECT_PASSENGER
								.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					pvHolder.CHECKBOX_SELECT_PASSENGER.setVisibility(View.GONE);

				}

				// The checks run in order, so a status containing both Can/Mod and WL gets the red
				// background. Any status not matched by the first two checks, RAC and CNF
				// included, uses round_btn.
				boolean selected = ((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
						.get(position)).getPassengerAge().contains("Can/Mod");
				if (selected
						|| ((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
								.get(position)).getPassengerAge().contains(
										"NOROOM"))
				{
					pvHolder.TXT_PNR_STATUS.setBackground(context
							.getResources().getDrawable(
									R.drawable.roundredbutton));
				}
				else
				{
					if (((Passenger) lFileTdrPnrResponses.get(0).getPassengers().get(position))
							.getPassengerAge().contains("WL")
							|| ((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
									.get(position)).getPassengerAge().contains(
											"W/L"))
					{
						pvHolder.TXT_PNR_STATUS.setBackground(context
								.getResources().getDrawable(
										R.drawable.roundorangebutton));
					}
					else
					{
						if (((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
								.get(position)).getPassengerAge().contains("RAC")
								|| ((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
										.get(position)).getPassengerAge()
										.contains("CNF"))
						{
							pvHolder.TXT_PNR_STATUS.setBackground(context
									.getResources().getDrawable(
											R.drawable.round_btn));
						}
						else
						{
							pvHolder.TXT_PNR_STATUS.setBackground(context
									.getResources().getDrawable(
											R.drawable.round_btn));
						}
					}

				}
				// This runs after the Can/Mod/NOROOM branch may have cleared the flag, so when the
				// reservation flag is set such rows are drawn unchecked.
				if (((Passenger) lFileTdrPnrResponses.get(0).getPassengers().get(position))
						.getConfirmed())
				{
					pvHolder.CHECKBOX_SELECT_PASSENGER.setChecked(true);
				}
				else
				{
					pvHolder.CHECKBOX_SELECT_PASSENGER.setChecked(false);
				}
				// A coach value of Blank, in any letter case, hides the food-preference text and
				// its separator line.
				if (((Passenger) lFileTdrPnrResponses.get(0).getPassengers().get(position))
						.getCoachNo().equalsIgnoreCase("Blank"))
				{
					pvHolder.MYBOOKING_TXT_FOODPREFRENCES.setVisibility(View.GONE);
					pvHolder.IMAGEVIEW_LINE.setVisibility(View.GONE);
				}
				else
				{
					pvHolder.MYBOOKING_TXT_FOODPREFRENCES
							.setVisibility(View.VISIBLE);
					pvHolder.IMAGEVIEW_LINE.setVisibility(View.VISIBLE);
				}
				// The ID holder label is shown only when getIdNumber equals Y, ignoring case.
				if (((Passenger) lFileTdrPnrResponses.get(0).getPassengers().get(position))
						.getIdNumber().equalsIgnoreCase("Y"))
				{
					pvHolder.MYBOOKING_TXT_IDHOLDER.setVisibility(View.VISIBLE);
				}
				else
				{
					pvHolder.MYBOOKING_TXT_IDHOLDER.setVisibility(View.GONE);
				}

				// A new listener bound to this row's position is attached on every draw.
				pvHolder.CHECKBOX_SELECT_PASSENGER
						.setOnClickListener(new PassengerCheckClickListener(
								position, context));

				// The view names do not match the getters that fill them; the getter decides what
				// the user sees in each field.
				pvHolder.MYBOOKING_TXT_NAMEOFPASSENGER
						.setText(((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
								.get(position)).getIdType());
				pvHolder.MYBOOKING_TXT_PASSENGERAGE
						.setText(((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
								.get(position)).getSeatNumber());
				pvHolder.MYBOOKING_TXT_PASSENGERGENDER
						.setText(((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
								.get(position)).getFoodChoice());
				pvHolder.MYBOOKING_TXT_PASSENGER_BOOKING_STATUS
						.setText(((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
								.get(position)).getPassengerName());
				pvHolder.MYBOOKING_TXT_PASSENGERBERTH
						.setText(((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
								.get(position)).getBerthPreference());
				pvHolder.TXT_PNR_STATUS.setText(((Passenger) lFileTdrPnrResponses.get(0)
						.getPassengers().get(position)).getPassengerAge());
			}
			catch (Exception e)
			{
			}
			// Any exception while filling the row is swallowed, and the row is returned as far as
			// it was filled.
			return lView;
		}

		/**
		 * Holds the views of one row; only getView fills it.
		 */
		static class PassengerViewHolder
		{
			public TextView MYBOOKING_TXT_NAMEOFPASSENGER;
			public TextView MYBOOKING_TXT_PASSENGERAGE;
			public TextView MYBOOKING_TXT_PASSENGERGENDER;
			public TextView MYBOOKING_TXT_PASSENGER_BOOKING_STATUS;
			public TextView MYBOOKING_TXT_PASSENGERBERTH;
			public TextView MYBOOKING_TXT_FOODPREFRENCES;
			public TextView TXT_PNR_STATUS;
			public CheckBox CHECKBOX_SELECT_PASSENGER;
			public ImageView IMAGEVIEW_LINE;
			public TextView MYBOOKING_TXT_IDHOLDER;
			
		}

		/**
		 * Writes a row's tick back to its Passenger so the choice survives redraws, since every
		 * redraw rebuilds the rows from the confirmed flags.
		 */
		private class PassengerCheckClickListener implements View.OnClickListener
		{
			private int position;

			PassengerCheckClickListener(int position, Context context)
			{
				this.position = position;
			}

			@Override
			public void onClick(View v)
			{
				try
				{
					// The checkbox has already toggled when onClick runs, so isChecked gives the
					// new state.
					if (((CheckBox) v).isChecked())
					{
						((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
								.get(position)).setConfirmed(true);
						lListView.invalidateViews();
					}
					else
					{
						((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
								.get(position)).setConfirmed(false);
						lListView.invalidateViews();
						// Unticking one passenger unchecks select-all. Ticking never checks it,
						// even when every passenger ends up ticked.
						lCHECHKBOX_SELECT_ALL.setChecked(false);
					}
				}
				catch (Resources.NotFoundException lNotFoundException)
				{
				}
				catch (Exception lException)
				{
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
			case R.id.MYBOOKING_BTN_FILE_TDR:
				AppUtils networkUtil = new AppUtils(this);
				// Network availability is checked first; without it no selection check or request
				// happens.
				if (networkUtil.isNetworkAvailable())
				{
					Boolean tempflag = false;
					// At least one passenger must have its confirmed flag set; otherwise a toast
					// asks for a selection and no task starts.
					for (int i = 0; i < lFileTdrPnrResponses.get(0)
							.getPassengers().size(); i++)
					{
						if (((Passenger) lFileTdrPnrResponses.get(0).getPassengers().get(i))
								.getConfirmed())
						{
							tempflag = true;
							break;
						}
					}

					if (tempflag)
					{
						// Each tap starts a new task; the non-cancelable progress dialog from
						// onPreExecute blocks further taps while it is open.
						new SubmitTdrTask().execute();
					}
					else
					{
						Toast.makeText(this, "Select the pass.",
								Toast.LENGTH_SHORT).show();
					}

				}
				else
				{
					AppUtils
							.showToast(this, "Please connect to internet");
				}
				break;

			case R.id.MYBOOKING_CHECKBOX_SELECT_ALL:
				// The box has already toggled, so isChecked gives the new state.
				if (((CheckBox) v).isChecked())
				{
					for (int i = 0; i < lFileTdrPnrResponses.get(0)
							.getPassengers().size(); i++)
					{
						Passenger lPassenger = (Passenger) lFileTdrPnrResponses.get(0).getPassengers().get(i);
						// Checking ticks only passengers whose status contains neither Can/Mod nor
						// NOROOM and clears the rest; statuses CNF, Can/Mod and WL give true,
						// false and true.
						lPassenger.setConfirmed(!lPassenger.getPassengerAge().contains("Can/Mod")
								&& !lPassenger.getPassengerAge().contains("NOROOM"));
						lListView.invalidateViews();
					}
				}
				else
				{
					// Unchecking clears every passenger, cancelled or not.
					for (int i = 0; i < lFileTdrPnrResponses.get(0)
							.getPassengers().size(); i++)
					{

						((Passenger) lFileTdrPnrResponses.get(0).getPassengers().get(i))
								.setConfirmed(false);
						lListView.invalidateViews();
					}
				}
			default:
				break;
			}
		}
		catch (Exception e)
		{
		}
	}

	// escapes a value for use inside an XML attribute
	private static String escapeXml(String value)
	{
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again. "a<b" becomes "a&lt;b", whereas replacing "&" last would turn it into
		// "a&amp;lt;b". String.valueOf turns a null value into the text "null".
		return String.valueOf(value).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	// onPreExecute shows a blocking dialog, doInBackground stores the raw service reply in
	// lStrTDR, and onPostExecute reads that field, not its result argument.
	class SubmitTdrTask extends AsyncTask<Void, Void, String>
	{
		private ProgressDialog lProgressDialog = null;
		String lStrTDR;

		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				DebugLog.init();
				DebugLog.log("SIZE OF PASS : ", lFileTdrPnrResponses.get(0)
						.getPassengers().size()
						+ "");
				// Joins getPassengerGender of each confirmed passenger, in list order, with
				// underscores. If the ticked passengers hold 1 and 3, the result is "1_3"; the
				// first value goes in without a leading separator.
				String lStrTDRPassNos = "";
				for (int i = 0; i < lFileTdrPnrResponses.get(0).getPassengers()
						.size(); i++)
				{
					if (((Passenger) lFileTdrPnrResponses.get(0).getPassengers().get(i))
							.getConfirmed())
						lStrTDRPassNos = lStrTDRPassNos.equalsIgnoreCase("") ? 
								lStrTDRPassNos
								+ ((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
										.get(i)).getPassengerGender() : lStrTDRPassNos
								+ "_"
								+ ((Passenger) lFileTdrPnrResponses.get(0).getPassengers()
										.get(i)).getPassengerGender();
				}
				prefs = PreferenceManager.getDefaultSharedPreferences(FileTdrPnrPassengerDetails.this);
				DebugLog.log("lStrTDRPassNos : ",
						lStrTDRPassNos);

				// Every attribute value goes through escapeXml, so quotes or angle brackets in a
				// value cannot break the element. The stored user name and password are decrypted
				// just before use; when a key is missing, the default NA is what gets decrypted.
				String lStrRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<FileTdrInput userid=\""
						+ escapeXml(AesCrypto.decrypt(prefs.getString("USER_NAME_ALIAS",
								"NA")))
						+ "\" pnrNo=\""
						+ escapeXml(lArrayList.get(lSelectedPosition).getDepartDate())
						+ "\" "
						+ " reason=\""
						+ escapeXml(tdrReason)
						+ "\" passNos=\""
						+ escapeXml(lStrTDRPassNos)
						+ "\" "
						+ " transactionId=\""
						+ escapeXml(lArrayList.get(lSelectedPosition).getToName())
						+ "\" password=\""
						+ escapeXml(AesCrypto.decrypt(prefs
								.getString("password", "NA")))
						+ "\" responseType=\"JSON\" />";

				// The namespace, endpoint and method name all come from string resources.
				lStrTDR = SoapServiceClient
						.create(FileTdrPnrPassengerDetails.this).callService(lStrRequest,
								getResources().getString(R.string.NAMESPACE),
								getResources().getString(R.string.URL_BOOKING),
								getResources().getString(R.string.submitTDR));
				DebugLog.log("RES : ",
						lStrTDR);

			}
			catch (Resources.NotFoundException e)
			{
			}
			catch (Exception e)
			{
			}

			// Always returns an empty string. An exception above is swallowed and leaves lStrTDR
			// null, which onPostExecute reports as server busy.
			return "";
		}

		@Override
		protected void onPreExecute()
		{
			try
			{
				super.onPreExecute();
				lProgressDialog = new ProgressDialog(FileTdrPnrPassengerDetails.this);
				lProgressDialog.setTitle("File TDR");
				lProgressDialog.setMessage("Submitting TDR....");
				// Not cancelable, so the user cannot dismiss it while the request runs;
				// onPostExecute closes it.
				lProgressDialog.setCancelable(false);
				lProgressDialog.show();
				AppUtils.styleDialogTitle(lProgressDialog);
			}
			catch (Exception e)
			{
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			try
			{
				System.out.println("------------------");
				super.onPostExecute(result);
				// There are four outcomes. A null reply or one containing ServiceIssue: gives a
				// toast. A reply toJsonObject cannot turn into an object gives a server-busy
				// dialog. An Error object shows its errorDescription. Anything else shows
				// SubmitTdrOutput.message.
				if (lStrTDR != null)
				{
					if (!lStrTDR.contains("ServiceIssue:"))
					{

						JSONObject lJsonObject = SoapServiceClient.create(
								FileTdrPnrPassengerDetails.this).toJsonObject(lStrTDR);
						if (lJsonObject != null)
						{
							if (lJsonObject.optJSONObject("Error") != null)
							{
								try
								{
									lJsonObject = (JSONObject) lJsonObject
											.get("Error");
									if (lJsonObject.get("errorDescription").toString() != null)
									{
										showMessage(lJsonObject.get(
												"errorDescription").toString()
												.trim());

									}
								}
								catch (JSONException e)
								{
								}
							}

							else
							{
								// The raw reply is parsed again here. A missing SubmitTdrOutput or
								// message throws to the outer catch, so nothing is shown.
								JSONObject jsonObjectWithKey = new JSONObject(
										lStrTDR).getJSONObject("SubmitTdrOutput");
								showMessage(jsonObjectWithKey.getString("message"));

							}
						}
						else
						{
							showMessage("Server busy. Please try later");
						}

					}
					else
					{
						try
						{
							AppUtils
									.showToast(FileTdrPnrPassengerDetails.this,
											"Server busy. Please try later");
						}
						catch (Exception e)
						{
							AppUtils
									.showToast(FileTdrPnrPassengerDetails.this,
											"Server busy. Please try later");
						}
					}
				}
				else
				{

					AppUtils.showToast(FileTdrPnrPassengerDetails.this,
							"Server busy. Please try later");
				}
			}
			catch (Exception e)
			{
			}
			// Dismissal has its own try after the reply handling, so the dialog closes even when
			// handling the reply threw; finally clears the field either way.
			try
			{
				if (lProgressDialog != null && lProgressDialog.isShowing())
				{
					lProgressDialog.dismiss();
				}
			}
			catch (final IllegalArgumentException e)
			{
			}
			catch (final Exception e)
			{
			}
			finally
			{
				lProgressDialog = null;
			}
			return;
		}

	}

	@Override
	public void onStart()
	{
		super.onStart();
		// report the activity start to analytics
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// report the activity stop to analytics
		EasyTracker.getInstance(this).activityStop(this);
	}
}
