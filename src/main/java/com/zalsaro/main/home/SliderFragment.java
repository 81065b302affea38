/*
 * Builds a side drawer whose top-level rows come from the shared static menuItems list, where the
 * "My Account" and "More" rows expand into fixed child rows. It also runs three background
 * requests that fetch a user's bookings, cancel details or TDR ticket history. Each task reads the
 * encrypted username alias and password from default SharedPreferences, decrypts and XML-escapes
 * them into a one-element XML request, and sends it through SoapServiceClient on a worker thread.
 * Back on the UI thread the reply is checked, then the tickets are written to the trip database
 * and the next screen is opened. The booking and cancel tasks also refill the static ticketList
 * and store the server response time under SERVER_TIME, while the TDR task writes only to its own
 * table.
 */
package com.zalsaro.main.home;

import android.annotation.SuppressLint;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsaro.main.R;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.fileTDR.TdrTicketHistory;
import com.zalsaro.main.model.TicketInfo;
import com.zalsaro.main.TicketStore;
import com.zalsaro.main.mybooking.BookingHistory;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter's getChildView and getGroupView inflate rows with a null root; the annotation
 * silences the lint warning for those calls.
 */
@SuppressLint("InflateParams")
public class SliderFragment extends ListFragment {
	/**
	 * Static, so code outside this instance can reach the drawer list. Each onCreateView replaces
	 * it with the newly inflated view.
	 */
	public static ExpandableListView sliderList;
	/**
	 * Group rows in display order; SliderAdapter reads this list directly for its count, titles
	 * and icons. Positions 0 to 5 are fixed, and getChildrenCount and getChildView depend on "My
	 * Account" sitting at 4 and "More" at 5.
	 */
	public static ArrayList<DrawerItem> menuItems = new ArrayList<DrawerItem>();
	private TextView nameView, emailView;
	/**
	 * Reassigned to default SharedPreferences in onCreateView, onResume and by each task before
	 * use, so whichever assignment ran last is the one a task reads or edits.
	 */
	SharedPreferences prefs;
	/**
	 * Set to a fresh editor before each SERVER_TIME write in saveBookings and saveTickets; it
	 * carries nothing between writes.
	 */
	private SharedPreferences.Editor prefEditor = null;
	/**
	 * Static list of parsed bookings shared by the booking and cancel tasks. The first save points
	 * it at the list held by TicketStore; later saves clear whatever list it refers to in place
	 * and refill it, so other holders of that list see the new contents.
	 */
	static ArrayList<TicketInfo> ticketList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Header texts are stored encrypted and decrypted here; a missing key passes "NA" to
		// AesCrypto.decrypt.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		View view = inflater.inflate(R.layout.sliderfragment, container, false);
		nameView = (TextView) view.findViewById(R.id.TXT_SLIDER_USERNAME);
		sliderList = (ExpandableListView) view.findViewById(R.id.SLIDER_LIST);
		emailView = (TextView) view.findViewById(R.id.TXT_SLIDER_USEREMAIL);

		nameView.setText(AesCrypto.decrypt(prefs.getString("USER_FIRST_NAME",
				"NA")));
		emailView.setText(AesCrypto.decrypt(prefs.getString("USER_EMAIL", "NA")));
		// Clearing first makes the size check below always true, so the menu is rebuilt on every
		// view creation and picks up the current preference flag.
		menuItems.clear();
		if (menuItems.size() == 0) {
			DrawerItem item1 = new DrawerItem();
			item1.setTitle("New Booking");
			item1.setIcon(R.drawable.new_booking);
			menuItems.add(item1);
			DrawerItem item2 = new DrawerItem();
			item2.setTitle("My Bookings");
			item2.setIcon(R.drawable.mybooking_icon);
			menuItems.add(item2);
			DrawerItem item3 = new DrawerItem();
			item3.setTitle("Cancel Tickets");
			item3.setIcon(R.drawable.cancel_booking);
			menuItems.add(item3);
			DrawerItem item4 = new DrawerItem();
			item4.setTitle("File TDR");
			item4.setIcon(R.drawable.tdr_icon);
			menuItems.add(item4);
			DrawerItem item5 = new DrawerItem();
			item5.setTitle("My Account");
			item5.setIcon(R.drawable.my_booking);
			menuItems.add(item5);
			DrawerItem item6 = new DrawerItem();
			item6.setTitle("More");
			item6.setIcon(R.drawable.more_icon);
			menuItems.add(item6);
			// The optional entry is added only when the flag reads "true" in any letter case, and
			// its title comes from preferences. It is inserted after "More" and before "Logout",
			// so only Logout moves and groups 0 to 5 stay where the adapter expects them.
			if (prefs.getString("SNAPDEAL_TAB_FLAG", "false")
					.equalsIgnoreCase("true")) {
				DrawerItem item7 = new DrawerItem();
				item7.setTitle(prefs.getString("SNAPDEAL_TAB_VALUE", "NA"));
				item7.setIcon(R.drawable.cart);
				menuItems.add(item7);
			}
			// Reusing the name item7 compiles because the earlier item7 is scoped to the if block.
			DrawerItem item7 = new DrawerItem();
			item7.setTitle("Logout");
			item7.setIcon(R.drawable.log_out);
			menuItems.add(item7);
		}

		// Both listeners receive the fragment itself, which gives them access to its inner tasks
		// and to getActivity().
		sliderList
				.setOnGroupClickListener(new DrawerGroupClickListener(this));
		sliderList
				.setOnChildClickListener(new DrawerChildClickListener(this));

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter is set on every resume, so all group rows are redrawn from the current
		// menuItems.
		SliderAdapter adapter = new SliderAdapter(getActivity());
		sliderList.setAdapter(adapter);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// With the order built in onCreateView, group 3 is "File TDR"; while coachMarkTDR is false
		// or absent that group is shown expanded.
		if(!prefs.getBoolean("coachMarkTDR", false))
		sliderList.expandGroup(3);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Static nested adapter, so the only fragment state it reads is the static menuItems; the
	 * Context passed in is used to inflate rows and load drawables.
	 */
	public static class SliderAdapter extends BaseExpandableListAdapter {
		/**
		 * Shared between calls: getGroupView replaces it with a new holder each time and
		 * getChildView writes into whichever holder that call left, so a group view must have been
		 * built before any child view.
		 */
		ViewHolder holder;
		Drawable iconDrawable;
		private LayoutInflater inflater;
		private Context context;
	

		public SliderAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
			context = ctx;
		}

		/**
		 * Rows are built purely from positions, with no backing child objects or ids, which
		 * matches hasStableIds returning false.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row is inflated on every call rather than from convertView, so each child row
			// starts from its layout defaults.
			View childOption = inflater.inflate(R.layout.sliderchildoption,
					null);
			holder.title = (TextView) childOption.findViewById(R.id.TXT_SLIDER);
			holder.icon = (ImageView) childOption.findViewById(R.id.IMG_ICON);
			// Only groups 4 and 5 have children; for any other group or an unlisted child position
			// the row keeps its layout defaults.
			if (groupPosition == 4) {
				switch (childPosition) {
				case 0:
					iconDrawable = context.getResources().getDrawable(
							R.drawable.profile);
					holder.title.setText("Profile");
					holder.icon.setImageDrawable(iconDrawable);
					break;
				case 1:
					holder.title.setText("Change Password");
					iconDrawable = context.getResources().getDrawable(
							R.drawable.change_passwrod_icon);
					holder.icon.setImageDrawable(iconDrawable);
					break;
				}
			} else if (groupPosition == 5) {
				switch (childPosition) {
				case 0:
					holder.title.setText("Contact us");
					iconDrawable = context.getResources().getDrawable(
							R.drawable.contect_us);
					holder.icon.setImageDrawable(iconDrawable);
					break;
				case 1:
					holder.title.setText("About Us");
					iconDrawable = context.getResources().getDrawable(
							R.drawable.about_us);
					holder.icon.setImageDrawable(iconDrawable);
					break;
				case 2:
					holder.title.setText("Rate us");
					iconDrawable = context.getResources().getDrawable(
							R.drawable.rate_us);
					holder.icon.setImageDrawable(iconDrawable);
					break;
				case 3:
					holder.title.setText("Terms and Conditions");
					iconDrawable = context.getResources().getDrawable(
							R.drawable.terms_and_cond);
					holder.icon.setImageDrawable(iconDrawable);
					break;
				}
			}
			return childOption;
		}

		/**
		 * These counts must match the cases in getChildView. For example, groupPosition 5 returns
		 * 4, so child positions 0 to 3 map to Contact us, About Us, Rate us and Terms and
		 * Conditions; groupPosition 0 returns 0 and never expands into rows.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			if (groupPosition == 4) {
				return 2;
			}

			else {
				if (groupPosition == 5) {
					return 4;
				} else {
					return 0;
				}
			}

		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			// Follows menuItems live: 7 rows without the optional entry, 8 with it.
			return menuItems.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Each call allocates a fresh holder, which getChildView then borrows.
			holder = new ViewHolder();
			View menuOption = inflater
					.inflate(R.layout.sliderlistoptions, null);
			holder.title = (TextView) menuOption.findViewById(R.id.TXT_SLIDER);
			holder.icon = (ImageView) menuOption.findViewById(R.id.IMG_ICON);
			holder.detailsIcon = (ImageView) menuOption
					.findViewById(R.id.IMG_ICON_DETAILS);
			// Title and icon resource both come from the DrawerItem at this position.
			DrawerItem bean = menuItems.get(groupPosition);
			holder.title.setText(bean.getTitle().toString());
			// The expand indicator starts hidden and is shown only for the two titles matched
			// below, compared in any letter case.
			holder.detailsIcon.setVisibility(View.GONE);
			Drawable drawable = context.getResources().getDrawable(
					bean.getIcon());
			holder.icon.setImageDrawable(drawable);
			if (bean.getTitle().toString().equalsIgnoreCase("My Account")) {
				holder.detailsIcon.setVisibility(View.VISIBLE);
			} else if (bean.getTitle().toString().equalsIgnoreCase("More")) {
				holder.detailsIcon.setVisibility(View.VISIBLE);
			}
			// The plus or minus image is set on every row, but only the two rows made visible
			// above display it.
			if (isExpanded) {
				holder.detailsIcon.setImageResource(R.drawable.minus);
			} else {
				holder.detailsIcon.setImageResource(R.drawable.plus);
			}

			return menuOption;

		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}

		/**
		 * Holds the views found in one row; since rows are always newly inflated, it caches
		 * nothing between rows.
		 */
		static class ViewHolder {
			TextView title;
			ImageView icon;
			ImageView detailsIcon;
		}

	}

	/**
	 * Fetches the booking history. The constructor's context drives the progress dialog, resource
	 * strings and toasts, while getActivity() supplies the SOAP client, the database and
	 * navigation.
	 */
	public class BookingHistoryTask extends AsyncTask<Void, Void, Object> {
		private ProgressDialog progressDialog = null;
		String response;
		Context context;

		public BookingHistoryTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user; showResult dismisses it after every
			// branch.
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("My Bookings");
			progressDialog.setMessage("Searching....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
		}

		protected Object doInBackground(Void... params) {
			try {
				// Runs on a worker thread. Credentials are decrypted and passed through
				// TextUtils.htmlEncode so a quote or ampersand in them cannot end the XML
				// attribute early; missing keys send "NA" into decryption.
				prefs = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				String htmlStringResquest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><IrctcBookingHistoryInput "
						+ "userId=\""
						+ TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("USER_NAME_ALIAS", "NA")))
						+ "\""
						+ "  password=\""
						+ TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("password", "NA")))
						+ "\" responseType=\"JSON\" />";

				// The reply is kept in the response field rather than returned, and showResult
				// reads it from there. The namespace, URL and method-name resources together
				// select the remote operation.
				response = SoapServiceClient
						.create(getActivity())
						.callService(
								htmlStringResquest,
								context.getResources().getString(
										R.string.NAMESPACE),
								context.getResources().getString(
										R.string.URL_BOOKING),
								context.getResources().getString(
										R.string.METHODNAME_BOOKING_HISTORY));
				DebugLog.init();
				// the password is masked before the request is logged
				DebugLog.log("MYTRIP_REQUEST", htmlStringResquest.replaceAll(
						"password=\"[^\"]*\"", "password=\"****\""));
				DebugLog.log("MYTRIP", response);
				// SOAP SERVICE IS CALLED
			} catch (Exception e) {

			}
			// If the request throws, response stays null and showResult turns that into the busy
			// toast; the returned empty string carries no data.
			return "";

		}

		/**
		 * Parses the reply, refills ticketList and replaces every stored trip. Returns true only
		 * when at least one ticket was saved; an empty output, an empty Ticket array or any
		 * exception gives false.
		 */
		public Boolean saveBookings(JSONObject json) {
			Boolean isSaved=false;
			try {
				// The value under this key is itself JSON text, so it is parsed a second time
				// below.
				String outPut = json.getString("IrctcBookingHistoryOutput");
				// The list is emptied before the output length is checked, so a reply with no
				// tickets leaves it empty.
				if (ticketList == null) {
					ticketList = TicketStore.getInstance().getTicketList();
				} else ticketList.clear();
				// GET ALL THE FIELDS
				if (outPut.length() > 2) {
					// Output of two or fewer characters, such as "{}", counts as no tickets: this
					// block is skipped, stored trips are left untouched and the method returns
					// false.
					JSONObject outp = new JSONObject(outPut);
					IrctcDbHelper tripDB = new IrctcDbHelper(getActivity());
					// Old trips are deleted before any ticket is parsed, so a failure part way
					// leaves the table holding only the tickets saved before it.
					tripDB.open();
					// Clear the previous info
					tripDB.clearTrips();
					tripDB.close();
					// An array under Ticket is walked in full; anything else is read as a single
					// object in the else branch, and getJSONObject throws if Ticket is neither,
					// ending in false.
					if (outp.optJSONArray("Ticket") != null) {
						JSONArray jsonarray1 = outp.getJSONArray("Ticket");
					
						int nTickets = jsonarray1.length();
						for (int i = 0; i < nTickets; i++) {
							
							JSONObject ticket = jsonarray1.getJSONObject(i);
							TicketInfo info = new TicketInfo();
							// A departure time containing "N.A." is replaced by midnight. Example:
							// boardingDate D with departureTime "N.A." formats "D 00:00", while
							// departureTime "10:15" formats "D 10:15".
							if (ticket.getString("departureTime").toString()
									.contains("N.A.")) {
								info.setArrivalDate(AppUtils.formatTrainDate(ticket
										.getString("boardingDate") + " 00:00"));
							} else {
								info.setArrivalDate(AppUtils.formatTrainDate(ticket
										.getString("boardingDate")
										+ " "
										+ ticket.getString("departureTime")));
							}
							info.setJourneyDate(AppUtils.parseUsDateTime(
									ticket.getString("bookedDate")).toString());
							// Setters and JSON keys are paired by position, not by matching names:
							// setFromCode takes msFlag and setToName takes ticketNumber. The same
							// pairing appears in both branches of all three save methods, so a
							// change must be made in all six copies.
							info.setFromCode(ticket.getString("msFlag"));
							info.setToCode(ticket.getString("resStatus"));
							info.setFromName(ticket.getString("toStation"));
							info.setToName(ticket.getString("ticketNumber"));
							info.setDepartDate(ticket.getString("PNR"));
							info.setArriveTime(ticket.getString("arrivalTime"));
							info.setDuration(ticket.getString("departureTime"));
							info.setDepartTime(ticket.getString("trainName"));
							info.setArriveDate(ticket.getString("fromStation"));
							// Optional keys get defaults: quota code "GN", and empty strings for
							// the insurance URL and company.
							if (ticket.has("quotaCode")) {
								info.setBookingDate(ticket.getString("quotaCode"));
							} else {
								info.setBookingDate("GN");
							}
							if (ticket.has("insUrl")) {
								info.setStatus(ticket.getString("insUrl"));
							} else {
								info.setStatus("");
							}
							if (ticket.has("insCompany")) {
								info.setPnr(ticket.getString("insCompany"));
							} else {
								info.setPnr("");
							}
							// serverDetail is read again for every ticket and SERVER_TIME is
							// rewritten each time with the same value; a missing serverDetail or
							// respTime throws and makes the method return false.
							JSONObject serverDetail = outp
									.getJSONObject("serverDetail");
							// getString throws instead of returning null, so only the empty-string
							// test can lead to the "NA" branch.
							if (serverDetail.getString("respTime") != null
									&& !serverDetail.getString("respTime")
											.equalsIgnoreCase("")) {
								prefEditor = prefs.edit();
								prefEditor.putString("SERVER_TIME",
										serverDetail.getString("respTime"));
								prefEditor.commit();
							} else {
								prefEditor = prefs.edit();
								prefEditor.putString("SERVER_TIME", "NA");
								prefEditor.commit();
							}
							// The database is opened and closed around each single save, so no
							// connection stays open between iterations.
							tripDB.open();
							tripDB.saveTrip(info);
							tripDB.close();
							ticketList.add(info);
							// Set after each saved ticket, so true means at least one row reached
							// both the database and the list.
							isSaved=true;
						}
					} else {
						// Same mapping as the loop body, for a reply that holds one ticket as an
						// object.
						JSONObject ticket = outp.getJSONObject("Ticket");
					
						TicketInfo info = new TicketInfo();
						if (ticket.getString("departureTime").toString()
								.contains("N.A.")) {
							info.setArrivalDate(AppUtils.formatTrainDate(
									ticket.getString("boardingDate") + " 00:00")
									.toString());
						} else {
							info.setArrivalDate(AppUtils.formatTrainDate(
									ticket.getString("boardingDate") + " "
											+ ticket.getString("departureTime"))
									.toString());
						}

						info.setJourneyDate(AppUtils.parseUsDateTime(
								ticket.getString("bookedDate")).toString());
						info.setFromCode(ticket.getString("msFlag"));
						info.setToCode(ticket.getString("resStatus"));
						info.setFromName(ticket.getString("toStation"));
						info.setToName(ticket.getString("ticketNumber"));
						info.setDepartDate(ticket.getString("PNR"));
						info.setArriveTime(ticket.getString("arrivalTime"));
						info.setDuration(ticket.getString("departureTime"));
						info.setDepartTime(ticket.getString("trainName"));
						info.setArriveDate(ticket.getString("fromStation"));
						if (ticket.has("quotaCode")) {
							info.setBookingDate(ticket.getString("quotaCode"));
						} else {
							info.setBookingDate("GN");
						}
						if (ticket.has("insUrl")) {
							info.setStatus(ticket.getString("insUrl"));
						} else {
							info.setStatus("");
						}
						if (ticket.has("insCompany")) {
							info.setPnr(ticket.getString("insCompany"));
						} else {
							info.setPnr("");
						}
						JSONObject serverDetail = outp
								.getJSONObject("serverDetail");
						if (serverDetail.getString("respTime") != null
								&& !serverDetail.getString("respTime")
										.equalsIgnoreCase("")) {
							prefEditor = prefs.edit();
							prefEditor.putString("SERVER_TIME",
									serverDetail.getString("respTime"));
							prefEditor.commit();
						} else {
							prefEditor = prefs.edit();
							prefEditor.putString("SERVER_TIME", "NA");
							prefEditor.commit();
						}
						tripDB.open();
						tripDB.saveTrip(info);
						tripDB.close();
						ticketList.add(info);
						isSaved=true;
					}
				}

			} catch (JSONException e) {
				// Both catches return false; trips cleared or saved before the failure stay as
				// they are.
				isSaved=false;
			} catch (Exception e) {
				isSaved=false;
			}
			return isSaved;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The result is always the empty string from doInBackground; the data is in response.
			showResult((String) result);
		}

		protected void showResult(String result) {
			// The base onPostExecute is called from here because the override above hands control
			// straight to this method.
			super.onPostExecute(result);
			// Checks run in order: no reply, a "ServiceIssue:" marker in the raw text, a failed
			// JSON conversion, then an Error object. Each ends in the busy toast except the Error
			// case, which shows the server's description.
			if (response != null) {
				if (!response.contains("ServiceIssue:")) {
					JSONObject jsonResponseObject = SoapServiceClient
							.create(getActivity()).toJsonObject(response);
					if (jsonResponseObject == null) {
						AppUtils.showToast(context,
								"Server busy. Please try later");
					} else if (jsonResponseObject.optJSONObject("Error") != null) {
						try{
						// If the Error object has no errorDescription, get throws JSONException
						// and no toast is shown.
						JSONObject Error = (JSONObject) jsonResponseObject
								.get("Error");
						if (Error.get("errorDescription").toString() != null) {
							AppUtils.showToast(context, Error.get(
									"errorDescription").toString().trim());
						} }catch(JSONException e){
							
						}
					} else {
						// The reply is converted to JSON again for saving. On success the history
						// screen opens and the host activity is finished; otherwise the busy toast
						// appears.
						if (saveBookings(SoapServiceClient.create(
								getActivity()).toJsonObject(response))) {
							startActivity(new Intent(getActivity(),
							BookingHistory.class));
							getActivity().finish();
						} else {
							AppUtils.showToast(context,
							"Server busy. Please try later");
						}	
					}
				} else {
					// The try and the catch show the same toast.
					try {
						AppUtils.showToast(context,
								"Server busy. Please try later");
					} catch (Exception ex) {
						AppUtils.showToast(context,
								"Server busy. Please try later");
					}
				}
			} else {
				AppUtils.showToast(context, "Server busy. Please try later");
			}
			// Runs after every branch above. Failures from a dialog whose window is gone are
			// ignored, and the field is cleared so the dialog is not touched again.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (final IllegalArgumentException e) {
			} catch (final Exception e) {
			} finally {
				progressDialog = null;
			}

		}
	}

	/**
	 * Follows the same flow as BookingHistoryTask but calls the cancel-details method with the
	 * same request element, and on success also opens BookingHistory.
	 */
	public class CancelTicketTask extends AsyncTask<Void, Void, Object> {

		private ProgressDialog progressDialog = null;
		String response;
		Context context;

		public CancelTicketTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Preferences are loaded here from the passed context and again in doInBackground from
			// getActivity().
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("Cancel Ticket");
			progressDialog.setMessage("Fetching....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
		}

		protected Object doInBackground(Void... params) {
			try {
				prefs = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				// USER_NAME_ALIAS defaults to null here, unlike the "NA" default used by the other
				// two tasks.
				String htmlStringResquest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><IrctcBookingHistoryInput "
						+ "userId=\""
						+ TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("USER_NAME_ALIAS", null)))
						+ "\""
						+ "  password=\""
						+ TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("password", "NA")))
						+ "\" responseType=\"JSON\" />";

				response = SoapServiceClient
						.create(getActivity())
						.callService(
								htmlStringResquest,
								context.getResources().getString(
										R.string.NAMESPACE),
								context.getResources().getString(
										R.string.URL_BOOKING),
								context.getResources().getString(
										R.string.METHODNAME_GET_CANCEL_DETAILS));
				DebugLog.init();
				// the password is masked before the request is logged
				DebugLog.log("MY TRIP_REQUEST", htmlStringResquest.replaceAll(
						"password=\"[^\"]*\"", "password=\"****\""));
				DebugLog.log("MY TRIP", response);
			} // SOAP SERVICE IS CALLED
			catch (Exception e) {

			}
			return "";
		}

		/**
		 * Parses and stores exactly as saveBookings does: clears ticketList and stored trips,
		 * refills both and updates SERVER_TIME, returning true only if a ticket was saved.
		 */
		public Boolean saveTickets(JSONObject json) {
			Boolean isSaved=false;
			try {
				String outPut = json.getString("IrctcBookingHistoryOutput");
				if (ticketList == null) {
					ticketList = TicketStore.getInstance().getTicketList();
				} else ticketList.clear();
				// GET ALL THE FIELDS
				if (outPut.length() > 2) {
					// Output of two or fewer characters skips parsing and leaves stored trips
					// untouched.
					JSONObject outp = new JSONObject(outPut);
					IrctcDbHelper tripDB = new IrctcDbHelper(getActivity());
					tripDB.open();
					// Clear the previous info
					tripDB.clearTrips();
					tripDB.close();
					// An array is walked in full; otherwise the else branch reads a single ticket
					// object.
					if (outp.optJSONArray("Ticket") != null) {
						JSONArray jsonarray1 = outp.getJSONArray("Ticket");
						int nTickets = jsonarray1.length();
						for (int i = 0; i < nTickets; i++) {
							JSONObject ticket = jsonarray1.getJSONObject(i);
							TicketInfo info = new TicketInfo();
							// A "N.A." departure time gives a midnight arrival date, as in
							// saveBookings.
							if (ticket.getString("departureTime").toString()
									.contains("N.A.")) {
								info.setArrivalDate(AppUtils.formatTrainDate(ticket
										.getString("boardingDate") + " 00:00")
										.toString());
							} else {
								info.setArrivalDate(AppUtils.formatTrainDate(ticket
										.getString("boardingDate")
										+ " "
										+ ticket.getString("departureTime"))
										.toString());
							}
							info.setJourneyDate(AppUtils.parseUsDateTime(
									ticket.getString("bookedDate")).toString());
							info.setFromCode(ticket.getString("msFlag"));
							info.setToCode(ticket.getString("resStatus"));
							info.setFromName(ticket.getString("toStation"));
							info.setToName(ticket.getString("ticketNumber"));
							info.setDepartDate(ticket.getString("PNR"));
							info.setArriveTime(ticket.getString("arrivalTime"));
							info.setDuration(ticket.getString("departureTime"));
							info.setDepartTime(ticket.getString("trainName"));
							info.setArriveDate(ticket.getString("fromStation"));
							if (ticket.has("quotaCode")) {
								info.setBookingDate(ticket.getString("quotaCode"));
							} else {
								info.setBookingDate("GN");
							}
							if (ticket.has("insUrl")) {
								info.setStatus(ticket.getString("insUrl"));
							} else {
								info.setStatus("");
							}
							if (ticket.has("insCompany")) {
								info.setPnr(ticket.getString("insCompany"));
							} else {
								info.setPnr("");
							}
							// SERVER_TIME is rewritten per ticket; a missing serverDetail or
							// respTime ends in false.
							JSONObject serverDetail = outp
									.getJSONObject("serverDetail");
							if (serverDetail.getString("respTime") != null
									&& !serverDetail.getString("respTime")
											.equalsIgnoreCase("")) {
								prefEditor = prefs.edit();
								prefEditor.putString("SERVER_TIME",
										serverDetail.getString("respTime"));
								prefEditor.commit();
							} else {
								prefEditor = prefs.edit();
								prefEditor.putString("SERVER_TIME", "NA");
								prefEditor.commit();
							}
							tripDB.open();
							tripDB.saveTrip(info);
							tripDB.close();
							ticketList.add(info);
							// True as soon as one ticket is stored.
							isSaved=true;
						}
					} else {
						JSONObject ticket = outp.getJSONObject("Ticket");
						TicketInfo info = new TicketInfo();
						if (ticket.getString("departureTime").toString()
								.contains("N.A.")) {
							info.setArrivalDate(AppUtils.formatTrainDate(
									ticket.getString("boardingDate") + " 00:00")
									.toString());
						} else {
							info.setArrivalDate(AppUtils.formatTrainDate(
									ticket.getString("boardingDate") + " "
											+ ticket.getString("departureTime"))
									.toString());
						}
						info.setJourneyDate(AppUtils.parseUsDateTime(
								ticket.getString("bookedDate")).toString());
						info.setFromCode(ticket.getString("msFlag"));
						info.setToCode(ticket.getString("resStatus"));
						info.setFromName(ticket.getString("toStation"));
						info.setToName(ticket.getString("ticketNumber"));
						info.setDepartDate(ticket.getString("PNR"));
						info.setArriveTime(ticket.getString("arrivalTime"));
						info.setDuration(ticket.getString("departureTime"));
						info.setDepartTime(ticket.getString("trainName"));
						info.setArriveDate(ticket.getString("fromStation"));
						if (ticket.has("quotaCode")) {
							info.setBookingDate(ticket.getString("quotaCode"));
						} else {
							info.setBookingDate("GN");
						}
						if (ticket.has("insUrl")) {
							info.setStatus(ticket.getString("insUrl"));
						} else {
							info.setStatus("");
						}
						if (ticket.has("insCompany")) {
							info.setPnr(ticket.getString("insCompany"));
						} else {
							info.setPnr("");
						}
						JSONObject serverDetail = outp
								.getJSONObject("serverDetail");
						if (serverDetail.getString("respTime") != null
								&& !serverDetail.getString("respTime")
										.equalsIgnoreCase("")) {
							prefEditor = prefs.edit();
							prefEditor.putString("SERVER_TIME",
									serverDetail.getString("respTime"));
							prefEditor.commit();
						} else {
							prefEditor = prefs.edit();
							prefEditor.putString("SERVER_TIME", "NA");
							prefEditor.commit();
						}
						tripDB.open();
						tripDB.saveTrip(info);
						tripDB.close();
						ticketList.add(info);
						isSaved=true;
					}
				}

			} catch (JSONException e) {
				// Either failure returns false without restoring cleared trips.
				isSaved=false;
			} catch (Exception e) {
				isSaved=false;
			}
			return isSaved;
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		/**
		 * Applies the same reply checks and dialog handling as BookingHistoryTask.showResult; only
		 * the save method differs.
		 */
		protected void showResult(String result) {
			super.onPostExecute(result);
			if (response != null) {
				if (!response.contains("ServiceIssue:")) {
					JSONObject jsonResponseObject = SoapServiceClient
							.create(getActivity()).toJsonObject(response);
					if (jsonResponseObject == null) {
						AppUtils.showToast(context,
								"Server busy. Please try later");
					} else if (jsonResponseObject.optJSONObject("Error") != null) {
						try{
						JSONObject Error = (JSONObject) jsonResponseObject
								.get("Error");
						if (Error.get("errorDescription").toString() != null) {
							AppUtils.showToast(context, Error.get(
									"errorDescription").toString().trim());
						}}catch(JSONException e){
							
						}
					} else {
						// Success opens BookingHistory and finishes the host activity.
						if (saveTickets(SoapServiceClient.create(getActivity())
								.toJsonObject(response))) {
							startActivity(new Intent(getActivity(),
									BookingHistory.class));
							getActivity().finish();
						} else {
							AppUtils.showToast(context,
									"Server busy. Please try later");
						}
					} }else {
					try {
						AppUtils.showToast(context,
								"Server busy. Please try later");
					} catch (Exception ex) {
						AppUtils.showToast(context,
								"Server busy. Please try later");
					}
				}
			} else {
				AppUtils.showToast(context, "Server busy. Please try later");
			}
			// Dismissal runs after every branch, ignoring errors from a detached dialog.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (final IllegalArgumentException e) {
			} catch (final Exception e) {
			} finally {
				progressDialog = null;
			}
		}

	}

	/**
	 * Fetches TDR ticket history with a FileTdrInput request whose user attribute is spelled
	 * userid, and on success opens TdrTicketHistory.
	 */
	public class FileTdrTask extends AsyncTask<Void, Void, Object> {

		private ProgressDialog progressDialog = null;
		String response;
		Context context;

		public FileTdrTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("File TDR");
			progressDialog.setMessage("Searching....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			AppUtils.styleDialogTitle(progressDialog);
		}

		protected Object doInBackground(Void... params) {
			try {
				prefs = PreferenceManager
						.getDefaultSharedPreferences(getActivity());

				// Credentials are decrypted and escaped the same way as in the other tasks, with
				// "NA" for missing keys.
				String htmlStringResquest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><FileTdrInput "
						+ "userid=\""
						+ TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("USER_NAME_ALIAS", "NA")))
						+ "\""
						+ "  password=\""
						+ TextUtils.htmlEncode(AesCrypto.decrypt(prefs.getString("password", "NA")))
						+ "\" responseType=\"JSON\" />";

				response = SoapServiceClient.create(getActivity()).callService(
						htmlStringResquest,
						context.getResources().getString(R.string.NAMESPACE),
						context.getResources().getString(R.string.URL_BOOKING),
						context.getResources().getString(
								R.string.METHODNAME_FILE_TDR_TICKET_HISTORY));
				// Extra debug lines record the decrypted method-name resources before the masked
				// request and the reply.
				DebugLog.init();
				DebugLog.log("----------------------", "---------------------");
				DebugLog.log("METHODNAME_FILE_TDR_TICKET_HISTORY", AesCrypto.decrypt((context.getResources()
								.getString(R.string.METHODNAME_FILE_TDR_TICKET_HISTORY))));
				DebugLog.log("fileTDR", AesCrypto.decrypt((context.getResources()
								.getString(R.string.fileTDR))));
				DebugLog.log("submitTDR", AesCrypto.decrypt((context.getResources()
								.getString(R.string.submitTDR))));
				DebugLog.log("----------------------", "----------------------");
				// the password is masked before the request is logged
				DebugLog.log("TDRHistory_REQUEST", htmlStringResquest.replaceAll(
						"password=\"[^\"]*\"", "password=\"****\""));
				DebugLog.log("TDRHistory", response);

			} // SOAP SERVICE IS CALLED
			catch (Exception e) {
			}
			return "";
		}

		/**
		 * Writes only to the TDR table: ticketList and SERVER_TIME are not touched. It reads the
		 * same output key as the other two save methods and returns true only if a ticket was
		 * inserted.
		 */
		public Boolean saveFileTdrTickets(JSONObject json) {
			Boolean isSaved=false;
			try {
				String outPut = json.getString("IrctcBookingHistoryOutput");
				// GET ALL THE FIELDS
				if (outPut.length() > 2) {
					JSONObject outp = new JSONObject(outPut);
					IrctcDbHelper tripDB = new IrctcDbHelper(getActivity());
					// Previous TDR rows are cleared before parsing, so a failure afterwards leaves
					// only the rows inserted before it.
					tripDB.open();
					// Clear the previous info
					tripDB.clearTdrTickets();
					tripDB.close();
					if (outp.optJSONArray("Ticket") != null) {
						JSONArray jsonarray1 = outp.getJSONArray("Ticket");
						int nTickets = jsonarray1.length();
						for (int i = 0; i < nTickets; i++) {
							JSONObject ticket = jsonarray1.getJSONObject(i);
							TicketInfo info = new TicketInfo();
							if (ticket.getString("departureTime").toString()
									.contains("N.A.")) {
								info.setArrivalDate(AppUtils.formatTrainDate(ticket
										.getString("boardingDate") + " 00:00")
										.toString());
							} else {
								info.setArrivalDate(AppUtils.formatTrainDate(ticket
										.getString("boardingDate")
										+ " "
										+ ticket.getString("departureTime"))
										.toString());
							}
							info.setJourneyDate(AppUtils.parseUsDateTime(
									ticket.getString("bookedDate")).toString());
							info.setFromCode(ticket.getString("msFlag"));
							info.setToCode(ticket.getString("resStatus"));
							info.setFromName(ticket.getString("toStation"));
							info.setToName(ticket.getString("ticketNumber"));
							info.setDepartDate(ticket.getString("PNR"));
							info.setArriveTime(ticket.getString("arrivalTime"));
							info.setDuration(ticket.getString("departureTime"));
							info.setDepartTime(ticket.getString("trainName"));
							info.setArriveDate(ticket.getString("fromStation"));
							if (ticket.has("quotaCode")) {
								info.setBookingDate(ticket.getString("quotaCode"));
							} else {
								info.setBookingDate("GN");
							}
							// isTdrFiled goes into the class code field, defaulting to "N";
							// opt(...).toString() turns any value type, such as a boolean, into
							// text.
							if (ticket.has("isTdrFiled")) {
								info.setClassCode(ticket.opt("isTdrFiled")
										.toString());
							} else {
								info.setClassCode("N");
							}
							// The travel class is kept in the quota field (TICKET_CLASS), defaulting to
							// "NA".
							if (ticket.has("class")) {
								info.setQuota(ticket.opt("class").toString());
							} else {
								info.setQuota("NA");
							}
							tripDB.open();
							tripDB.insertTdrTicket(info);
							tripDB.close();
							// Set per inserted ticket; an empty array leaves false, which shows
							// the busy toast.
							isSaved=true;
						}
					} else {
						// Single-ticket reply, mapped the same way as the loop body.
						JSONObject ticket = outp.getJSONObject("Ticket");
						TicketInfo info = new TicketInfo();
						if (ticket.getString("departureTime").toString()
								.contains("N.A.")) {
							info.setArrivalDate(AppUtils.formatTrainDate(
									ticket.getString("boardingDate") + " 00:00")
									.toString());
						} else {
							info.setArrivalDate(AppUtils.formatTrainDate(
									ticket.getString("boardingDate") + " "
											+ ticket.getString("departureTime"))
									.toString());
						}
						info.setJourneyDate(AppUtils.parseUsDateTime(
								ticket.getString("bookedDate")).toString());
						info.setFromCode(ticket.getString("msFlag"));
						info.setToCode(ticket.getString("resStatus"));
						info.setFromName(ticket.getString("toStation"));
						info.setToName(ticket.getString("ticketNumber"));
						info.setDepartDate(ticket.getString("PNR"));
						info.setArriveTime(ticket.getString("arrivalTime"));
						info.setDuration(ticket.getString("departureTime"));
						info.setDepartTime(ticket.getString("trainName"));
						info.setArriveDate(ticket.getString("fromStation"));
						if (ticket.has("quotaCode")) {
							info.setBookingDate(ticket.getString("quotaCode"));
						} else {
							info.setBookingDate("GN");
						}
						if (ticket.has("isTdrFiled")) {
							info.setClassCode(ticket.opt("isTdrFiled").toString());
						} else {
							info.setClassCode("N");
						}
						if (ticket.has("class")) {
							info.setQuota(ticket.opt("class").toString());
						} else {
							info.setQuota("NA");
						}
						tripDB.open();
						tripDB.insertTdrTicket(info);
						tripDB.close();
						isSaved=true;
					}
				}

			} catch (JSONException e) {
				// Both catches return false; rows cleared or inserted before the failure remain as
				// they are.
				isSaved=false;
			} catch (Exception e) {
				isSaved=false;
			}
			return isSaved;
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		protected void showResult(String result) {
			// Same reply checks as the other tasks' showResult, with saveFileTdrTickets as the
			// save step.
			super.onPostExecute(result);
			if (response != null) {
				if (!response.contains("ServiceIssue:")) {
					JSONObject jsonResponseObject = SoapServiceClient
							.create(getActivity()).toJsonObject(response);
					if (jsonResponseObject == null) {
						AppUtils.showToast(context,
								"Server busy. Please try later");
					} else if (jsonResponseObject.optJSONObject("Error") != null) {
						try{
						JSONObject Error = (JSONObject) jsonResponseObject
								.get("Error");
						if (Error.get("errorDescription").toString() != null) {
							AppUtils.showToast(context, Error.get(
									"errorDescription").toString().trim());
						}
						}catch(JSONException e){
							
						}
					} else {
						// Success opens TdrTicketHistory and finishes the host activity.
						if (saveFileTdrTickets(SoapServiceClient.create(
								getActivity()).toJsonObject(response))) {
							startActivity(new Intent(getActivity(),
									TdrTicketHistory.class));
							getActivity().finish();
						} else {
							AppUtils.showToast(context,
									"Server busy. Please try later");
						}
					}
				} else {
					try {
						AppUtils.showToast(context,
								"Server busy. Please try later");
					} catch (Exception ex) {
						AppUtils.showToast(context,
								"Server busy. Please try later");
					}
				}
			} else {
				AppUtils.showToast(context, "Server busy. Please try later");
			}
			// Dismissal runs after every branch, ignoring errors from a detached dialog, and the
			// field is then cleared.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (final IllegalArgumentException e) {
			} catch (final Exception e) {
			} finally {
				progressDialog = null;
			}
		}

	}

}
