/*
 * Shows the passengers of one booked trip and runs e-ticket cancellation for them. onCreate reads
 * the shared reservation list from BookingStore and the trip rows from the local database, fills
 * the header views and binds PassengerAdapter. The first press of the cancel button turns on
 * per-passenger checkboxes. The second press validates the selection, applies the charting and
 * refund rules against the server time stored in preferences, and shows a confirm dialog.
 * cancelTicket starts CancelTicketTask, which sends the cancel request to the SOAP service, writes
 * the reply into the first reservation and opens CancelTicket. Selection is held in each
 * Passenger's confirmed flag of pnrInfoList.get(0), which the activity, the adapter and its
 * listener share through static fields.
 */
package com.zalsaro.main.mybooking;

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
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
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

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.R;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.database.IrctcDbHelper;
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
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class PNRPassengerDetails extends SlidingFragmentActivity implements View.OnClickListener {
	// Trip rows loaded from the database in onCreate and sorted there; listPosition picks the row
	// shown. These fields are static so the static nested PassengerAdapter and its listener can
	// reach them.
	static ArrayList<TicketInfo> ticketList = new ArrayList<TicketInfo>();
	// Holds the "position" intent extra. It selects which trips are loaded, chooses the sort
	// comparator, and is passed on to CancelTicket.
	static int position;
	// Static so the adapter's checkbox listener can call invalidateViews, which makes getView
	// redraw every row from the model flags.
	static ListView passengerListView;
	TextView pnrNumberView, statusView, trainNameView, toStationView, fromStationView, departureTimeView, arrivalTimeView, dateView, ticketIdView,
			monthYearView, dateNumberView, dateDayView, fareView, insuranceLinkView, termsLinkView, chartingStatusView;
	// Only element 0 is read. Its passengers' confirmed flags are the cancellation selection, and
	// its own confirmed flag switches the checkboxes on.
	static ArrayList<Reservation> pnrInfoList;
	protected ListFragment menuFragment;
	SlidingMenu menu;
	SharedPreferences prefs;
	AppUtils utils;
	Button cancelTicketButton;
	// Unchecked by PassengerCheckListener whenever a single row is unchecked, so it never stays
	// ticked over a partial selection.
	static CheckBox selectAllCheckBox;
	// Index into ticketList after sorting, so it addresses the sorted order.
	static int listPosition;
	LinearLayout chartingStatusLayout, policyLinkLayout;
	boolean pendingCheck = false;
	// Output of chartPreparedCancelMessage. onClick resets it to false before the call and reads
	// it right after, so the call must come between those two steps.
	boolean cancellationAllowed = false;
	// Assigned in onCreate and stays null if the tracker lookup throws; onStart and onStop fetch
	// their own instance instead.
	private EasyTracker tracker = null;

	// Rows are the passengers of pnrInfoList.get(0); being static, it reads only the activity's
	// static fields.
	private static class PassengerAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		/**
		 * A new holder is built for every row, because getView inflates a fresh view on each call.
		 */
		static class ViewHolder {

			private TextView policyDateView;
			private TextView policyNumberView;
			private LinearLayout policyLayout;

			public TextView nameView;
			public TextView ageView;
			public TextView genderView;
			public TextView berthView;
			public TextView foodView;
			public TextView pnrStatusView;
			public TextView bookingStatusView;
			public TextView idHolderView;
			public CheckBox selectCheckBox;
			public ImageView lineView;

		}

		/**
		 * Each row gets its own listener that captures the row index, so a click changes only that
		 * passenger's flag.
		 */
		private class PassengerCheckListener implements View.OnClickListener {
			private int position;

			PassengerCheckListener(int position, Context c) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				try {
					// The checkbox state has already toggled when onClick runs, so isChecked gives
					// the new value.
					if (((CheckBox) v).isChecked()) {
						pnrInfoList.get(0).getPassengers().get(this.position).setConfirmed(true);
						// Redraws rows so checkbox states follow the model.
						passengerListView.invalidateViews();
					} else {
						pnrInfoList.get(0).getPassengers().get(this.position).setConfirmed(false);
						passengerListView.invalidateViews();
						// Unchecking any row also clears select-all, because the selection is no
						// longer complete.
						selectAllCheckBox.setChecked(false);
					}
				} catch (Resources.NotFoundException e) {
				} catch (Exception e) {
				}
			}

		}

		public PassengerAdapter(Context context) {
			this.inflater = (LayoutInflater.from(context));
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns 0 when there is no reservation; otherwise the passenger count of the first
			// one.
			return pnrInfoList.size() > 0 ? pnrInfoList.get(0).getPassengers().size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// Returns the row index itself rather than a passenger.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			try {
				// Inflates a new row each time and ignores the recycled view. If inflation throws,
				// the recycled view passed in is returned, which may be null.
				convertView = inflater.inflate(R.layout.passengerlistview, null);
			} catch (Exception e) {
				return convertView;
			}
			try {
				holder = new ViewHolder();
				holder.policyDateView = (TextView) convertView.findViewById(R.id.MYBOOKING_INS_POLICY_DATE_VALUE);
				holder.policyNumberView = (TextView) convertView.findViewById(R.id.MYBOOKING_INS_POLICY_NO_VALUE);
				holder.policyLayout = (LinearLayout) convertView.findViewById(R.id.LAYOUT_INS_POLICY_DETAIL);
				holder.nameView = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_NAMEOFPASSENGER);
				holder.ageView = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_PASSENGERAGE);
				holder.genderView = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_PASSENGERGENDER);
				holder.bookingStatusView = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_PASSENGER_BOOKING_STATUS);
				holder.berthView = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_PASSENGERBERTH_VALUE);
				holder.foodView = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_FOODPREFRENCES);
				holder.pnrStatusView = (TextView) convertView.findViewById(R.id.TXT_PNR_STATUS);
				holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.CHECKBOX_SELECT_PASSENGER);
				holder.idHolderView = (TextView) convertView.findViewById(R.id.MYBOOKING_TXT_IDHOLDER);
				holder.lineView = (ImageView) convertView.findViewById(R.id.IMAGEVIEW_LINE);

				convertView.setTag(holder);
				holder = (ViewHolder) convertView.getTag();
				// The reservation flag is false until the first cancel-button press, so rows show
				// no checkbox before then.
				boolean confirmedValue = pnrInfoList.get(0).getConfirmed();
				if (confirmedValue) {
					// Uses contains, so any status text holding "Can/Mod" or "NOROOM" hides the
					// checkbox.
					if (!pnrInfoList.get(0).getPassengers().get(position).getPassengerAge().contains("Can/Mod")
							&& !pnrInfoList.get(0).getPassengers().get(position).getPassengerAge().contains("NOROOM")) {
						holder.selectCheckBox.setVisibility(View.VISIBLE);
					} else {
						holder.selectCheckBox.setVisibility(View.GONE);
						// Clears the selection of a non-cancellable row when it is drawn. A
						// select-all that ticked such a row is undone once the row redraws.
						pnrInfoList.get(0).getPassengers().get(position).setConfirmed(false);
					}
				} else {
					holder.selectCheckBox.setVisibility(View.GONE);
				}
				boolean cancMod = pnrInfoList.get(0).getPassengers().get(position).getPassengerAge().contains("Can/Mod");
				if (cancMod || pnrInfoList.get(0).getPassengers().get(position).getPassengerAge().contains("NOROOM")) {
					// Background follows the status text: Can/Mod or NOROOM gets red, WL or W/L
					// gets orange, and RAC, CNF and all other statuses share round_btn.
					holder.pnrStatusView.setBackground(context.getResources().getDrawable(R.drawable.roundredbutton));
				} else if (pnrInfoList.get(0).getPassengers().get(position).getPassengerAge().contains("WL")
						|| pnrInfoList.get(0).getPassengers().get(position).getPassengerAge().contains("W/L")) {
					holder.pnrStatusView.setBackground(context.getResources().getDrawable(R.drawable.roundorangebutton));
				} else if (pnrInfoList.get(0).getPassengers().get(position).getPassengerAge().contains("RAC")
						|| pnrInfoList.get(0).getPassengers().get(position).getPassengerAge().contains("CNF")) {
					holder.pnrStatusView.setBackground(context.getResources().getDrawable(R.drawable.round_btn));
				} else {
					holder.pnrStatusView.setBackground(context.getResources().getDrawable(R.drawable.round_btn));
				}

				// The checkbox mirrors the passenger flag, so after select-all and invalidateViews
				// every redrawn row shows the model state.
				if (pnrInfoList.get(0).getPassengers().get(position).getConfirmed()) {
					holder.selectCheckBox.setChecked(true);
				} else {
					holder.selectCheckBox.setChecked(false);
				}

				// A coach value of "Blank" hides the food and line views for that row.
				if (pnrInfoList.get(0).getPassengers().get(position).getCoachNo().equalsIgnoreCase("Blank")) {
					holder.foodView.setVisibility(View.GONE);
					holder.lineView.setVisibility(View.GONE);
				} else {
					holder.foodView.setVisibility(View.VISIBLE);
					holder.lineView.setVisibility(View.VISIBLE);
				}

				// The ID flag "Y" shows the ID-holder marker. The same flag drives
				// hasIdProofPassenger and allIdHoldersSelected.
				if (pnrInfoList.get(0).getPassengers().get(position).getIdNumber().equalsIgnoreCase("Y")) {
					holder.idHolderView.setVisibility(View.VISIBLE);
				} else {
					holder.idHolderView.setVisibility(View.GONE);
				}

				holder.selectCheckBox.setOnClickListener(new PassengerCheckListener(position, context));
				// Each view is filled from the getter shown. The status view uses getPassengerAge,
				// which parseCancelResponse later overwrites with the server's currentStatus.
				holder.nameView.setText(pnrInfoList.get(0).getPassengers().get(position).getIdType());
				holder.ageView.setText(pnrInfoList.get(0).getPassengers().get(position).getSeatNumber());
				holder.genderView.setText(pnrInfoList.get(0).getPassengers().get(position).getFoodChoice());
				holder.bookingStatusView.setText(pnrInfoList.get(0).getPassengers().get(position).getPassengerName());
				holder.berthView.setText(pnrInfoList.get(0).getPassengers().get(position).getBerthPreference());
				holder.pnrStatusView.setText(pnrInfoList.get(0).getPassengers().get(position).getPassengerAge());
				// An empty booking status hides the policy block; otherwise it shows the
				// reservation's chart status and the passenger's booking status.
				if (pnrInfoList.get(0).getPassengers().get(position).getBookingStatus().equalsIgnoreCase("")) {
					holder.policyLayout.setVisibility(View.GONE);
				} else {
					holder.policyDateView.setText(pnrInfoList.get(0).getChartStatus());
					holder.policyNumberView.setText(pnrInfoList.get(0).getPassengers().get(position).getBookingStatus());
					holder.policyLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				return convertView;
			}
			return convertView;
		}
	}

	// Opened from onPostExecute when the server's errorDescription equals FILE_TDR_REMOTE_CHART.
	// Ok goes to the TDR listener and Cancel to the cancel listener.
	private void showRemoteChartTdrDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PNRPassengerDetails.this);
		builder.setTitle("Cancel Ticket");
		builder.setMessage(getString(R.string.FILE_TDR_REMOTE_CHART_MESSAGE)).setCancelable(true)
				.setPositiveButton("Ok", new PassengerTdrDialogListener(PNRPassengerDetails.this))
				.setNegativeButton("Cancel", new PassengerDialogCancelListener(PNRPassengerDetails.this));
		builder.create();
		AppUtils.showStyledDialog(builder);
	}

	// Used by onClick when validatePassengers returns an error; the only button is Ok, handled by
	// the dismiss listener.
	public void showCancelDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PNRPassengerDetails.this);
		builder.setTitle("Cancel Ticket");
		builder.setMessage(msg).setCancelable(true).setPositiveButton("Ok", new PassengerDetailsDismissListener(PNRPassengerDetails.this));
		builder.create();
		AppUtils.showStyledDialog(builder);
	}

	// okToProceed is passed to the listener. onClick passes true only when
	// chartPreparedCancelMessage left cancellationAllowed set.
	public void showCancelConfirmDialog(String msg, boolean okToProceed) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PNRPassengerDetails.this);
		builder.setTitle("Cancel Ticket");
		builder.setMessage(msg).setCancelable(true).setPositiveButton("Ok", new PassengerDetailsConfirmListener(PNRPassengerDetails.this, okToProceed));
		builder.create();
		AppUtils.showStyledDialog(builder);
	}

	// With okToProcess true, msg is shown under the refund-warning listener. With false, msg is
	// ignored and a fixed question is asked; onClick passes "" in that case.
	public void showConfirmDialog(String msg, boolean okToProcess) {
		if (okToProcess) {
			AlertDialog.Builder builder = new AlertDialog.Builder(PNRPassengerDetails.this);
			builder.setTitle("Cancel Ticket");
			builder.setMessage(msg).setCancelable(true).setPositiveButton("Ok", new PassengerDetailsRefundWarningProceedListener(PNRPassengerDetails.this));
			builder.create();
			AppUtils.showStyledDialog(builder);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(PNRPassengerDetails.this);
			builder.setTitle("Cancel Ticket");
			builder.setMessage("Are you sure you want to Cancel the E-ticket?").setCancelable(true)
					.setPositiveButton("Ok", new PassengerDetailsCancelQuestionProceedListener(PNRPassengerDetails.this));
			builder.create();
			AppUtils.showStyledDialog(builder);
		}
	}

	// fade in view
	public void crossfade(View view) {
		// set the alpha to 0.0 (0% opaque) to make the text view transparent
		view.setAlpha(0.0f);
		// make the view visible
		view.setVisibility(View.VISIBLE);
		// animate from transparent to opaque (opaque is the default)
		view.animate().alpha(1.0f).setDuration(5000).setListener(null);
	}

	// Handles select-all and the two-phase cancel button. Any exception inside shows one generic
	// toast.
	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {

				case R.id.MYBOOKING_CHECKBOX_SELECT_ALL:
					if (((CheckBox) v).isChecked()) {
						for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {
							pnrInfoList.get(0).getPassengers().get(i).setConfirmed(true);
							// Invalidation runs on every loop pass. When the rows redraw, getView
							// clears the flag again for Can/Mod and NOROOM rows.
							passengerListView.invalidateViews();
						}
					} else {
						for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {
							pnrInfoList.get(0).getPassengers().get(i).setConfirmed(false);
							passengerListView.invalidateViews();
						}
					}
					break;
				// The button label tells the phase apart. While it still reads the cancel label
				// the press enters selection mode; after that it confirms.
				case R.id.MYBOOKING_BTN_CANCEL_TICKET:
					if (cancelTicketButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.MYBOOKING_BTN_CANCEL_TICKET))) {
						for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {
							// Exact match here, unlike the contains test in getView. Selection
							// mode starts as soon as one passenger's status is not exactly
							// "Can/Mod".
							if (!pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().equalsIgnoreCase("Can/Mod")) {
								selectAllCheckBox.setVisibility(View.VISIBLE);
								pnrInfoList.get(0).setConfirmed(true);
								passengerListView.invalidateViews();
								// Relabelling makes the next press take the confirm branch.
								cancelTicketButton.setText("CONFIRM");
								break;
							}
						}
					} else {

						// Nothing is validated or sent without a network.
						if (new AppUtils(PNRPassengerDetails.this).isNetworkAvailable()) {
							String msg = validatePassengers();
							// Any result other than "SUCCESS" is an error text shown by
							// showCancelDialog.
							if (msg.equalsIgnoreCase("SUCCESS")) {
								// Stops at the first selected passenger; an empty selection only
								// shows a toast.
								Boolean selected = false;
								for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {
									if (pnrInfoList.get(0).getPassengers().get(i).getConfirmed()) {
										selected = true;
										break;
									}
								}
								if (selected) {
									cancellationAllowed = false;
									// The reservation's getArriveDate holds the charting text.
									// Values other than the two compared strings produce no
									// dialog.
									if (pnrInfoList.get(0).getArriveDate().equalsIgnoreCase("CHART PREPARED")) {
										String chartPreparedMsg = chartPreparedCancelMessage();
										if (cancellationAllowed) {
											showCancelConfirmDialog(chartPreparedMsg + " Are you sure you want to Cancel the E-ticket?", true);
										} else {
											showCancelConfirmDialog(chartPreparedMsg, false);

										}
									} else if (pnrInfoList.get(0).getArriveDate().equalsIgnoreCase("CHART NOT PREPARED")) {
										// "SUCCESS" leads to the plain question. Any other text,
										// including "" when getBookingDate is 180 or more, is
										// shown as a warning with the question appended.
										String refundRuleMsg = refundRuleMessage();
										if (refundRuleMsg.equalsIgnoreCase("SUCCESS")) {
											showConfirmDialog("", false);
										} else {
											showConfirmDialog(refundRuleMsg + " Are you sure you want to Cancel the E-ticket?", true);
										}
									}
								} else
									AppUtils.showToast(PNRPassengerDetails.this, "Please select atleast one passenger");
							} else
								showCancelDialog(msg);
						} else
							AppUtils.showToast(PNRPassengerDetails.this, "Please connect to internet");
					}
				// The cancel-button case falls through to here, which only breaks.
				default:
					break;
			}
		} catch (Exception e) {
			AppUtils.showToast(PNRPassengerDetails.this, "Unable to process request. Please try later");
		}

	}

	// Counts only unselected passengers. Example: unselected NOSB and Can/Mod gives nsb=1 and
	// wl=0, so the child-without-berth error is returned; unselected NOSB and CNF gives nsb=1 and
	// wl=1, so "SUCCESS" is returned.
	public String validatePassengers() {
		int wl = 0, can = 0, nsb = 0, total = 0, booked = 0;
		for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {
			if (pnrInfoList.get(0).getPassengers().get(i).getConfirmed()) {
				booked += 1;
			} else {
				total += 1;
				if (pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("NOSB"))
					nsb += 1;
				else if (pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().equalsIgnoreCase("Can/Mod"))
					can += 1;
				else
					wl += 1;
			}
		}
		// Selecting everyone always passes, whatever the mix of statuses.
		if (booked == pnrInfoList.get(0).getPassengers().size()) {
			return "SUCCESS";
		} else {
			// The remaining child-without-berth passengers may not outnumber the other remaining
			// passengers, with Can/Mod not counted.
			if (nsb > wl) {
				return "Number of child passenger travelling without berth option must be less than or equal to number of other passengers.";
			}
			return "SUCCESS";
		}

	}

	// charting cancel message
	public String chartPreparedCancelMessage() {
		String msg = "";
		// getBookingDate must parse as an integer. A non-numeric value throws
		// NumberFormatException, and onClick shows a toast instead of a dialog. At 180 or more,
		// cancellation is allowed with an empty message.
		if (Integer.parseInt(pnrInfoList.get(0).getBookingDate()) < 180) {

			// Status counters. Can/Mod passengers are counted in rac.
			int confirmed = 0, wl = 0, rac = 0;

			DebugLog.getInstance();
			DebugLog.log("chart prepared : ", "chart prepared ");
			DebugLog.log("Pass size : ", "" + pnrInfoList.get(0).getPassengers().size());
			for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {

				// When the stored SERVER_TIME is not later than the value from parseTimeMinus30Min
				// for the trip's arrival date and class, the method returns the TDR message at
				// once. It does so on the first pass of the loop.
				if (!AppUtils.parseUsDateTime(prefs.getString("SERVER_TIME", null)).after(
						AppUtils.parseTimeMinus30Min(ticketList.get(listPosition).getArrivalDate(), pnrInfoList.get(0).getClassCode()))) {
					msg = "Cancellation not allowed after chart prepared. Please file TDR.";
					cancellationAllowed = false;
					return msg;
				}

				DebugLog.getInstance();
				DebugLog.log("Server time : String : ", prefs.getString("SERVER_TIME", null));
				DebugLog.log("Server time : Date: ", "" + AppUtils.parseUsDateTime(prefs.getString("SERVER_TIME", null)));
				DebugLog.log("30 min. before Dep. Time : ",
						"" + AppUtils.parseTimeMinus30Min(ticketList.get(listPosition).getArrivalDate(), pnrInfoList.get(0).getClassCode()));

				// Empty or null status counts as waitlist, W/L or WL as waitlist, Can/Mod in rac,
				// and anything else as confirmed.
				String v = pnrInfoList.get(0).getPassengers().get(i).getPassengerAge();

				if (v == null || v.equals("")) {
					wl += 1;
				} else {

					if (v.trim().indexOf("W/L") >= 0 || v.trim().indexOf("WL") >= 0) {
						wl += 1;
					} else if (v.trim().indexOf("Can/Mod") >= 0) {
						rac += 1;
					} else {
						confirmed += 1;
					}
				}

				// The verdict is recomputed after each passenger from the running counts. A pass
				// that matches no branch keeps the previous message. Example with CNF then WL:
				// pass 0 matches nothing; pass 1 has wl=1, confirmed=1, total 2, and reaches the
				// mixed branch.
				if (confirmed == pnrInfoList.get(0).getPassengers().size()) {
					msg = "Cancellation not allowed after chart prepared. Please file TDR.";
					cancellationAllowed = false;
				} else if (wl + rac == pnrInfoList.get(0).getPassengers().size()) {
					cancellationAllowed = false;
					msg = "Chart prepared, Full waitlist ticket will be cancelled automatically.";
				} else if (wl > 0 && confirmed > 0 && wl + confirmed + rac == pnrInfoList.get(0).getPassengers().size()) {
					// For a mixed confirmed and waitlist ticket, cancellation is allowed only when
					// every passenger, Can/Mod ones included, is selected; otherwise partial
					// cancellation is refused.
					boolean condition = true;
					for (int j = 0; j < pnrInfoList.get(0).getPassengers().size(); j++) {
						if (!pnrInfoList.get(0).getPassengers().get(j).getConfirmed()) {
							condition = false;
						}
					}
					if (condition) {
						cancellationAllowed = true;
						msg = "";
					} else {
						msg = "Partial cancellation not allowed, Either file TDR for partial cancellation or try again with full cancellation.";
						cancellationAllowed = false;
					}
				}
			}
			return msg;
		} else {
			// Allowed with an empty message, so onClick's dialog text starts with the leading
			// space of " Are you sure…".
			cancellationAllowed = true;
			return msg;
		}
	}

	// for refund rule
	public String refundRuleMessage() {
		// Stays "" when getBookingDate is 180 or more; onClick treats that as a warning rather
		// than as "SUCCESS".
		String message = "";
		if (Integer.parseInt(pnrInfoList.get(0).getBookingDate()) < 180) {

			// Only selected passengers are checked, in list order, and the first rule that matches
			// returns its message.
			for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {

				if (pnrInfoList.get(0).getPassengers().get(i).getConfirmed()) {

					// RAC or CNF after the parseTimeMinus4Hours cut-off gives the four-hour
					// message.
					if ((pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("RAC")
							|| pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("CNF"))
							&& AppUtils.parseUsDateTime(prefs.getString("SERVER_TIME", null)).after(
									AppUtils.parseTimeMinus4Hours(ticketList.get(listPosition).getArrivalDate(), pnrInfoList.get(0).getClassCode()))) {
						message = "No refund of fare shall be granted on cancellation of confirmed ticket after four hours before the scheduled departure of the train.";

						DebugLog.getInstance();
						DebugLog.log("Server time : String : ", prefs.getString("SERVER_TIME", null));
						DebugLog.log("Server time : Date : ", "" + AppUtils.parseUsDateTime(prefs.getString("SERVER_TIME", null)));
						DebugLog.log("4 hour before Dep. Time : ",
								"" + AppUtils.parseTimeMinus4Hours(ticketList.get(listPosition).getArrivalDate(), pnrInfoList.get(0)
										.getClassCode()));
						return message;
					}

					// WL, W/L or RAC after the parseTimeMinus30Min cut-off gives the thirty-minute
					// message.
					if ((pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("WL")
							|| pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("W/L")
							|| pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("RAC"))
							&& AppUtils.parseUsDateTime(prefs.getString("SERVER_TIME", null)).after(
									AppUtils.parseTimeMinus30Min(ticketList.get(listPosition).getArrivalDate(), pnrInfoList.get(0).getClassCode()))) {
						message = "No refund of fare shall be granted on cancellation of RAC ticket  or waitlisted ticket after thirty minutes before the scheduled departure of the train.";

						DebugLog.getInstance();
						DebugLog.log("Server time : String : ", prefs.getString("SERVER_TIME", null));
						DebugLog.log("Server time : Date : ", "" + AppUtils.parseUsDateTime(prefs.getString("SERVER_TIME", null)));
						DebugLog.log("30 Min before Dep. Time : ",
								"" + AppUtils.parseTimeMinus30Min(ticketList.get(listPosition).getArrivalDate(), pnrInfoList.get(0).getClassCode()));

						return message;
					}

					// A quota containing "CK" or "PT" with a confirmed or RAC selected passenger
					// always returns the no-refund message, whatever the time.
					if ((ticketList.get(listPosition).getBookingDate().contains("CK")
							|| ticketList.get(listPosition).getBookingDate().contains("PT"))
							&& (pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("RAC")
							|| pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("CNF"))) {
						message = "No refund shall be granted on cancellation of confirmed tatkal ticket.";

						return message;
					}

					// CK or PT in the ticket's getBookingDate with a waitlist or RAC passenger
					// after the thirty-minute cut-off.
					if ((ticketList.get(listPosition).getBookingDate().contains("CK")
							|| ticketList.get(listPosition).getBookingDate().contains("PT"))
							&& (pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("WL")
							|| pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("W/L")
							|| pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().contains("RAC"))
							&& AppUtils.parseUsDateTime(prefs.getString("SERVER_TIME", null)).after(
									AppUtils.parseTimeMinus30Min(ticketList.get(listPosition).getArrivalDate(), pnrInfoList.get(0).getClassCode()))) {

						message = "No refund of fare shall be granted on Cancellation of  RAC ticket or waitlisted ticket after thirty minutes before the scheduled departure of the train.";
						return message;
					}
				}
			}
			// Reached only when no selected passenger matched a rule.
			message = "SUCCESS";
		}
		return message;
	}

	// True when no passenger carries the ID flag "Y" or all such passengers are selected. Can/Mod
	// holders are not counted.
	protected Boolean allIdHoldersSelected() {
		for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {
			if (pnrInfoList.get(0).getPassengers().get(i).getIdNumber().equalsIgnoreCase("Y")
					&& !pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().equalsIgnoreCase("Can/Mod")) {
				if (!pnrInfoList.get(0).getPassengers().get(i).getConfirmed()) {
					return false;
				}
			}
		}
		return true;
	}

	// True when at least one passenger carries ID flag "Y" and is not exactly "Can/Mod".
	protected Boolean hasIdProofPassenger() {
		for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {
			if (pnrInfoList.get(0).getPassengers().get(i).getIdNumber().equalsIgnoreCase("Y")
					&& !pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().equalsIgnoreCase("Can/Mod")) {
				return true;
			}
		}
		return false;
	}

	// If ID holders exist and all of them are selected, a YES/NO warning about full cancellation
	// is shown before anything is sent. In every other case the task starts directly.
	public void cancelTicket() {
		if (hasIdProofPassenger()) {
			if (allIdHoldersSelected()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PNRPassengerDetails.this);
				builder.setTitle("Cancel Ticket");
				builder.setMessage("Cancelling all ID proof carrying passenger will result in cancellation of full ticket").setCancelable(true)
						.setPositiveButton("YES", new PassengerDetailsFullCancelYesListener(PNRPassengerDetails.this))
						.setNegativeButton("NO", new PassengerDetailsCancelListener(PNRPassengerDetails.this));
				builder.create();
				AppUtils.showStyledDialog(builder);
			} else {
				new CancelTicketTask().execute();
			}
		} else {
			new CancelTicketTask().execute();
		}
	}

	// The service reply is kept in the response field, not in the task result. doInBackground
	// always returns "", and onPostExecute reads response.
	class CancelTicketTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog progressDialog = null;
		String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog cannot be cancelled and stays up until onPostExecute dismisses
			// it.
			progressDialog = new ProgressDialog(PNRPassengerDetails.this);
			progressDialog.setTitle("Cancel Ticket");
			progressDialog.setMessage("Processing...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
		}

		/**
		 * pos must be below s.length(), or substring throws StringIndexOutOfBoundsException.
		 */
		public String replaceCharAt(String s, int pos, char c) {
			return s.substring(0, pos) + c + s.substring(pos + 1);
		}

		/**
		 * Runs on the background thread through doInBackground. Any exception leaves response
		 * null, which onPostExecute reports as server busy.
		 */
		protected String sendCancelRequest(Void... params) {

			try {
				prefs = PreferenceManager.getDefaultSharedPreferences(PNRPassengerDetails.this);

				System.out.println("SIZE OF PASS LIST in PNR pass detail ::::::::::::::::::::::::::::::: "
						+ pnrInfoList.get(0).getPassengers().size());
				// One flag per passenger slot, six slots. With a seventh passenger replaceCharAt
				// throws, response stays null, and the busy toast appears.
				String s = "NNNNNN";
				for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {
					// Once the chart is prepared every passenger is marked, whatever the
					// selection. Example with 3 passengers: chart prepared gives "YYYNNN"; not
					// prepared with passengers 0 and 2 selected gives "YNYNNN".
					if (pnrInfoList.get(0).getArriveDate().equalsIgnoreCase("CHART PREPARED")) {
						s = replaceCharAt(s, i, 'Y');
					} else if (pnrInfoList.get(0).getPassengers().get(i).getConfirmed()) {
						s = replaceCharAt(s, i, 'Y');
					}
				}

				// Stored credentials are decrypted, with "NA" as the fallback, and htmlEncode'd so
				// quotes or ampersands cannot break the XML attributes.
				String mStrInputXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<CancelInput transactionNo=\""
						+ ticketIdView.getText().toString().trim() + "\" cancelString=\"" + s + "\" userid=\""
						+ TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("Login", "NA"))) + "\" password=\""
						+ TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("password", "NA"))) + "\" responseType=\"JSON\"/>";

				// The namespace, URL and method name all come from string resources.
				response = SoapServiceClient.create(PNRPassengerDetails.this).callService(mStrInputXML,
						getResources().getString(R.string.NAMESPACE), getResources().getString(R.string.URL_BOOKING),
						getResources().getString(R.string.METHODNAME_CANCEL_ETICKET));
				DebugLog.getInstance();
				// the password is masked before the request is logged
				DebugLog.log("mStrInputXML", mStrInputXML.replaceAll("password=\"[^\"]*\"", "password=\"****\""));
				DebugLog.log("mStrResponse", response);

			} catch (Resources.NotFoundException e) {
			} catch (Exception e) {
			}

			return "";
		}

		/**
		 * Returns false when cancelOutput is missing, too short or malformed. On success it writes
		 * the refund details and new passenger statuses into pnrInfoList.get(0).
		 */
		private Boolean parseCancelResponse(JSONObject root) {
			try {
				String opt = root.getString("cancelOutput");
				// A cancelOutput of two characters or fewer, such as "{}", counts as no result.
				if (opt.length() > 2) {
					root = new JSONObject(opt);
					JSONArray arr;
					int length;
					Reservation reserve = new Reservation();
					// The response keys go into the reservation setters shown, such as
					// RefundedAmount into setTicketStatus; CancelTicket then reads that
					// reservation.
					pnrInfoList.get(0).setBookingId(root.getString("PnrNo"));

					pnrInfoList.get(0).setTicketStatus(root.getString("RefundedAmount"));
					pnrInfoList.get(0).setBerthPreference(root.getString("CashDeducted"));

					pnrInfoList.get(0).setBoardingPoint(root.getString("CancelledDate"));
					pnrInfoList.get(0).setDeboardPoint(root.getString("ServiceTax"));
					pnrInfoList.get(0).setCoach(root.getString("AmountCollected"));
					root.names();
					root.optJSONArray("PassengerDetail");
					// PassengerDetail arrives as an array for several passengers; when
					// optJSONArray gives null it is read as a single object.
					if (root.optJSONArray("PassengerDetail") != null) {
						arr = root.getJSONArray("PassengerDetail");
						length = arr.length();
						for (int i = 0; i < length; i++) {
							JSONObject obj = arr.getJSONObject(i);
							Passenger pass = new Passenger();
							// Entries are applied by index. More entries than passengers throw
							// IndexOutOfBoundsException, which is not a JSONException and ends up
							// in onPostExecute's outer catch.
							pnrInfoList.get(0).getPassengers().get(i).setPassengerAge(obj.getString("currentStatus"));
							pnrInfoList.get(0).getPassengers().get(i).setIdType(obj.getString("name"));
							reserve.addPassenger(pass);
						}
					} else {
						// The single-object form updates passenger 0 only; a missing key throws
						// JSONException, and the method returns false.
						JSONObject obj = root.getJSONObject("PassengerDetail");
						Passenger pass = new Passenger();
						pnrInfoList.get(0).getPassengers().get(0).setPassengerAge(obj.getString("currentStatus"));
						pnrInfoList.get(0).getPassengers().get(0).setIdType(obj.getString("name"));
						reserve.addPassenger(pass);
					}
				} else {
					return false;
				}
			} catch (JSONException je) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				System.out.println("------------------");
				super.onPostExecute(result);
				if (response != null) {

					// A reply containing "ServiceIssue:" is reported as server busy without
					// parsing.
					if (response.contains("ServiceIssue:")) {
						try {
							AppUtils.showToast(PNRPassengerDetails.this, "Server busy. Please try later");
						} catch (Exception e) {
							AppUtils.showToast(PNRPassengerDetails.this, "Server busy. Please try later");
						}
					} else {
						JSONObject root = SoapServiceClient.create(PNRPassengerDetails.this).toJsonObject(response);
						if (root == null) {
							AppUtils.showToast(PNRPassengerDetails.this, "Server busy. Please try later");
						} else {
							// An Error object takes priority. Its description is compared to
							// FILE_TDR_REMOTE_CHART to choose between the TDR dialog and a toast
							// of the description itself.
							if (root.optJSONObject("Error") != null) {
								try {
									JSONObject error = (JSONObject) root.get("Error");
									if (error.get("errorDescription").toString() != null) {
										if (error.get("errorDescription").toString().trim()
												.equalsIgnoreCase(getString(R.string.FILE_TDR_REMOTE_CHART))) {
											showRemoteChartTdrDialog();
										} else {
											AppUtils.showToast(PNRPassengerDetails.this, error.get("errorDescription").toString().trim());
										}
									}
								} catch (JSONException e) {
									AppUtils.showToast(PNRPassengerDetails.this, "Server busy. Please try later");
								}
							} else if (parseCancelResponse(SoapServiceClient.create(PNRPassengerDetails.this).toJsonObject(response))) {
								Intent intent = new Intent(PNRPassengerDetails.this, CancelTicket.class);
								intent.putExtra("position", position);
								intent.putExtra("ListPosition", listPosition);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.left_in, R.anim.right_out);
							} else
								AppUtils.showToast(PNRPassengerDetails.this, "Server busy. Please try later");
						}
					}
				} else
					AppUtils.showToast(PNRPassengerDetails.this, "Server busy. Please try later");
			} catch (Exception e) {
			}
			// Runs after every branch, including exceptions swallowed above, so the progress
			// dialog is always released and the field nulled.
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
			} catch (Exception e) {
			} finally {
				progressDialog = null;
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			return sendCancelRequest(params);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any failure during setup is printed and setup stops there. A later step, such as binding
		// the adapter, may then never run.
		try {
			super.onCreate(savedInstanceState);
			utils = new AppUtils(this);
			prefs = PreferenceManager.getDefaultSharedPreferences(PNRPassengerDetails.this);
			setContentView(R.layout.mybookingdetails);
			setBehindContentView(R.layout.menu_frame);
			// On a fresh start a new SliderFragment is added. After recreation the existing one is
			// found by id rather than added a second time.
			if (savedInstanceState == null) {
				FragmentTransaction t = this.getFragmentManager().beginTransaction();
				menuFragment = new SliderFragment();
				t.replace(R.id.menu_frame, menuFragment);
				t.commitAllowingStateLoss();
			} else {
				menuFragment = (ListFragment) this.getFragmentManager().findFragmentById(R.id.menu_frame);
			}
			menu = getSlidingMenu();
			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setShadowDrawable(R.drawable.shadow);
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			menu.setFadeDegree(0.5f);
			// The menu behind takes two thirds of the screen width, as given by AppUtils.
			menu.setBehindWidth(AppUtils.getTwoThirdsWidth(PNRPassengerDetails.this));
			menu.setTouchModeAbove(1);
			getActionBar().setDisplayHomeAsUpEnabled(false);
			setSlidingActionBarEnabled(false);
			ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.header, null);

			ActionBar actionBar = getActionBar();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setCustomView(header);

			ImageView backButton = (ImageView) header.findViewById(R.id.BTN_BACK);
			// The header's back image is wired to the menu-toggle listener.
			backButton.setOnClickListener(new PassengerDetailsMenuToggleClickListener(PNRPassengerDetails.this));
			TextView title = (TextView) header.findViewById(R.id.TXT_HEADER);
			title.setText("Cancel Ticket");
			Intent intent = getIntent();


            try {
				tracker = EasyTracker.getInstance(this);
				 tracker.send(
	                        MapBuilder.createEvent("SCREEN",
	                                "SCREEN_OPEN", "TICKETDETAILS SCREEN", null)
	                                .build());
			}
            catch (Exception ex) {
			}

			// Shares the reservation list held by BookingStore, so selection flags and parsed
			// cancel results are seen by whatever reads that store later.
			pnrInfoList = BookingStore.getInstance().getReservations();
			IrctcDbHelper dbHelper = new IrctcDbHelper(PNRPassengerDetails.this);
			dbHelper.open();

			ticketList.clear();
			// The cleared list is replaced by the one returned from getTrips for the "position"
			// extra.
			ticketList = dbHelper.getTrips(intent.getIntExtra("position", 0));
			position = intent.getIntExtra("position", 0);

			// Position 0 sorts by ArrivalDateComparator and any other value by
			// DepartureDateComparator, so listPosition must refer to that same ordering.
			if (position == 0) {
				Collections.sort(ticketList, new ArrivalDateComparator());
			} else {
				Collections.sort(ticketList, new DepartureDateComparator());
			}

			listPosition = intent.getIntExtra("ListPosition", 0);
			dbHelper.close();
			passengerListView = (ListView) findViewById(R.id.TRAIN_BOOKING_DETAILS);
			pnrNumberView = (TextView) findViewById(R.id.MYBOOKING_PNR_NUMBER);
			statusView = (TextView) findViewById(R.id.MYBOOKING_TXT_STATUS);
			trainNameView = (TextView) findViewById(R.id.MYBOOKING_TXT_TRAINNAME);
			toStationView = (TextView) findViewById(R.id.MYBOOKING_TXT_TOSTATION);
			fromStationView = (TextView) findViewById(R.id.MYBOOKING_TXT_FROMSTATION);
			departureTimeView = (TextView) findViewById(R.id.MYBOOKING_TXT_DEPARTURETIME);
			arrivalTimeView = (TextView) findViewById(R.id.MYBOOKING_TXT_ARRIVALTIME);
			dateView = (TextView) findViewById(R.id.MYBOOKING_TXT_DATE);
			ticketIdView = (TextView) findViewById(R.id.MYBOOKING_TICKET_ID_NUMBER);
			monthYearView = (TextView) findViewById(R.id.MYBOOKING_MONTH_YEAR);
			dateNumberView = (TextView) findViewById(R.id.MYBOOKING_DATE_NUMBER);
			dateDayView = (TextView) findViewById(R.id.MYBOOKING_DATE_DAY);
			cancelTicketButton = (Button) findViewById(R.id.MYBOOKING_BTN_CANCEL_TICKET);
			fareView = (TextView) findViewById(R.id.MYBOOKING_FARE);

			policyLinkLayout = (LinearLayout) findViewById(R.id.POLICY_LINK_LAYOUT);
			insuranceLinkView = (TextView) findViewById(R.id.INSURANCE_LINK);
			// With no passenger remarks the policy link row is hidden. The link text is still
			// replaced by the span below either way.
			if (hasRemarks()) {
				insuranceLinkView.setText(ticketList.get(listPosition).getStatus());
			} else {
				policyLinkLayout.setVisibility(View.GONE);
			}
			// The whole status text becomes a clickable PassengerLinkSpan.
			SpannableString span = new SpannableString(ticketList.get(listPosition).getStatus());
			span.setSpan(new PassengerLinkSpan(PNRPassengerDetails.this), 0, ticketList.get(listPosition).getStatus().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			insuranceLinkView.setText(span);
			insuranceLinkView.setMovementMethod(LinkMovementMethod.getInstance());
			termsLinkView = (TextView) findViewById(R.id.CANCEL_TERM_COND);
			span = new SpannableString("By clicking cancel E-Ticket, you agree to our Terms and Conditions");
			// Offsets 46 to 66 cover exactly "Terms and Conditions" at the end of this sentence.
			// Changing the sentence means changing both numbers.
			span.setSpan(new PassengerTermsSpan(PNRPassengerDetails.this), 46, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			termsLinkView.setText(span);
			termsLinkView.setMovementMethod(LinkMovementMethod.getInstance());
			selectAllCheckBox = (CheckBox) findViewById(R.id.MYBOOKING_CHECKBOX_SELECT_ALL);
			chartingStatusView = (TextView) findViewById(R.id.MYBOOKING_CHARTING_STATUS);
			chartingStatusLayout = (LinearLayout) findViewById(R.id.LAYOUT_ONE_CHARTING_STATUS);
			// Select-all stays hidden until the first cancel-button press turns on selection mode.
			selectAllCheckBox.setVisibility(View.GONE);
			chartingStatusLayout.setVisibility(View.VISIBLE);
			cancelTicketButton.setOnClickListener(this);
			selectAllCheckBox.setOnClickListener(this);
			pnrNumberView.setText(ticketList.get(listPosition).getDepartDate());
			statusView.setText(ticketList.get(listPosition).getToCode());
			trainNameView.setText(pnrInfoList.get(0).getTrainName() + " " + ticketList.get(listPosition).getDepartTime());
			toStationView.setText(ticketList.get(listPosition).getFromName());
			fromStationView.setText(ticketList.get(listPosition).getArriveDate());
			departureTimeView.setText(pnrInfoList.get(0).getClassCode() + "-");
			arrivalTimeView.setText(ticketList.get(listPosition).getArriveTime());
			// The fare text comes from getQuota and gets a red " *" appended after it.
			fareView.setText("₹ " + pnrInfoList.get(0).getQuota());

			int start = 0;
			Spannable spannable = new SpannableString(" *");
			spannable.setSpan(new ForegroundColorSpan(Color.RED), start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			fareView.append(spannable);

			// Needs at least six space-separated tokens. For "Mon Jan 05 10:30:00 IST 2015" the
			// views get "Mon", "05" and "Jan 2015"; fewer tokens throw, and the outer catch stops
			// setup here.
			String[] arrivalDateTokens = ticketList.get(listPosition).getArrivalDate().split(" ");
			dateDayView.setText(arrivalDateTokens[0]);
			dateNumberView.setText(arrivalDateTokens[2]);
			monthYearView.setText(arrivalDateTokens[1] + " " + arrivalDateTokens[5]);
			// Tokens 2 and 1, so a value shaped like the one above shows as "05 Jan".
			String[] dateTokens = ticketList.get(listPosition).getJourneyDate().split(" ");
			dateView.setText(dateTokens[2] + " " + dateTokens[1]);
			ticketIdView.setText(ticketList.get(listPosition).getToName());
			passengerListView.setAdapter(new PassengerAdapter(this));
			chartingStatusView.setText(pnrInfoList.get(0).getArriveDate());
			// Cancel button and terms stay visible once any passenger is neither "Can/Mod" nor
			// "NOROOM"; they are hidden only when all are. With no passengers the layout defaults
			// stay.
			for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {
				if (pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().equalsIgnoreCase("Can/Mod")
						|| pnrInfoList.get(0).getPassengers().get(i).getPassengerAge().equalsIgnoreCase("NOROOM")) {
					termsLinkView.setVisibility(View.GONE);
					cancelTicketButton.setVisibility(View.GONE);
				} else {
					termsLinkView.setVisibility(View.VISIBLE);
					cancelTicketButton.setVisibility(View.VISIBLE);
					break;
				}
			}
		} // try
		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// True when any passenger's trimmed booking status is non-empty; the same field fills the
	// per-row policy block in getView.
	public boolean hasRemarks() {
		Boolean exists = false;
		for (int i = 0; i < pnrInfoList.get(0).getPassengers().size(); i++) {
			if (!pnrInfoList.get(0).getPassengers().get(i).getBookingStatus().toString().trim().equalsIgnoreCase("")) {
				exists = true;
				break;
			}

		}
		return exists;

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the analytics session covers the time the activity
		// is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
