/*
 * Lists the trains from a search in an expandable list: one group per train, whose single child
 * row holds a button per class and, under the chosen class, one row per dated availability entry.
 * The fragment, its adapter, listeners and background tasks share static state: the trains list,
 * the current list view, the preferences handle and editor, and the route and fare result lists.
 * Tapping a class button leads to an availability request; the JSON reply becomes seat entries and
 * rows for that train. Tapping a bookable row stores the choice in shared preferences and opens
 * the passenger screen. A popup menu per train fetches the route or the fare breakup and shows
 * each in a dialog.
 */
package com.zalsaro.main.trainlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.R;
import com.zalsaro.main.TrainListActivity;
import com.zalsaro.main.addpassenger.AddPassenger;
import com.zalsaro.main.date.DateUtils;
import com.zalsaro.main.model.ArrivalTimeComparator;
import com.zalsaro.main.model.ClassFare;
import com.zalsaro.main.model.DepartTimeComparator;
import com.zalsaro.main.model.DurationComparator;
import com.zalsaro.main.model.StationLocation;
import com.zalsaro.main.model.TrainListing;
import com.zalsaro.main.model.TrainRoute;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment per sort tab. Each instance sorts the shared static train list by its tab position
 * when its view is built, then attaches a fresh adapter.
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class TrainListFragment extends Fragment implements TabHost.TabContentFactory {

	// Tab index read from the arguments in onCreate; 0, 1 and 2 each pick a sort order, and any
	// other value leaves the list as it is.
	private int position;
	// Static, so every fragment instance, the adapter and all listeners and tasks read and change
	// the same list; group positions index straight into it.
	public static ArrayList<TrainListing> trains = new ArrayList<TrainListing>();
	// Holds the list view of whichever fragment built its view last. The adapter, listeners and
	// tasks call invalidateViews on it, so it must be set before any of them run.
	public static ExpandableListView trainListView;
	// Assigned in several places (onCreate, onCreateView, the listeners and the tasks);
	// validateChildFare and the two setters assume it is already non-null.
	static SharedPreferences prefs = null;
	// Shared editor slot; each write path reassigns it from prefs.edit() before putting values,
	// and commits synchronously.
	static SharedPreferences.Editor prefsEditor = null;
	// Filled by RouteFetchTask.parseRoutes and read by RouteStopAdapter; parseRoutes clears it
	// before adding stops.
	public static ArrayList<StationLocation> routeStops = new ArrayList<StationLocation>();
	// Holds at most one entry, written by parseFare and read at index 0 by showFareDialog.
	public static ArrayList<TrainRoute> fareDetails = new ArrayList<TrainRoute>();
	// Replaced on each class-button tap and used there only for the network check.
	static AppUtils utility;
	private EasyTracker analytics = null;
	// Journey date set by the two-argument constructor; each request task converts it with
	// DateUtils.toIsoDate and splits it on "-" into year, month and day.
	static String journeyDate;

	// Used by newInstance, which then attaches the position argument that onCreate reads.
	public TrainListFragment() {
	}

	// Replaces the shared static list and date for every instance, then redraws the current list
	// view if one exists. It sets no arguments, and onCreate reads "position" from them.
	public TrainListFragment(ArrayList<TrainListing> result, String dateString) {
		trains = result;
		journeyDate = dateString;
		if (trainListView != null) {
			trainListView.invalidateViews();
		}
	}

	// Stores the tab position in the arguments Bundle under "position", where onCreate reads it
	// back.
	public static TrainListFragment newInstance(int position) {
		TrainListFragment f = new TrainListFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here; newInstance supplies the Bundle.
		position = getArguments().getInt("position");
		// Loaded early so the static validateChildFare and the setters have a preferences handle.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	@Override
	public void onResume() {
		// Nothing is refreshed on resume; the list keeps the order and rows it already had.
		super.onResume();
	}

	// Inflates the tab layout, sends a screen-open analytics event, sorts the shared list for this
	// tab and binds a new adapter to this tab's list view.
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.train_list_fragment, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		analytics = EasyTracker.getInstance(getActivity());
		// Analytics errors are swallowed, so a tracking failure cannot stop the screen from being
		// built.
		try {
			analytics.send(MapBuilder.createEvent("SCREEN", "SCREEN_OPEN", "TRAINLIST SCREEN", null).build());
		} catch (Exception e) {
		}
		// Any failure while sorting or binding is swallowed, and the inflated view is still
		// returned, possibly with no adapter set.
		try {
			// Each tab position shows the shared train list in a different order
			if (position == 0) {
				// Collections.sort works in place on the static list, so every view sees the order
				// from whichever tab built its view most recently.
				Collections.sort(trains, new ArrivalTimeComparator());
				// At this point trainListView still refers to an earlier tab's view, if any, so it
				// is that view which is redrawn in the new order.
				if (trainListView != null) {
					trainListView.invalidateViews();
				}
			} else if (position == 1) {
				Collections.sort(trains, new DurationComparator());
				if (trainListView != null) {
					trainListView.invalidateViews();
				}
			} else if (position == 2) {
				Collections.sort(trains, new DepartTimeComparator());
				if (trainListView != null) {
					trainListView.invalidateViews();
				}
			}
			// From here on, trainListView refers to this fragment's list for every static user.
			trainListView = (ExpandableListView) view.findViewById(R.id.TRAIN_LIST);
			// The adapter keeps the activity as its context. The dialogs and the passenger screen
			// opened from it cast that context to Activity.
			trainListView.setAdapter(new TrainListAdapter(getActivity()));
		} catch (Exception e) {
		}
		return view;
	}

	// Writes two "Y"/"N" flags to preferences from values SeatClickListener has already committed,
	// so it must run after that commit. The class is rejected for CC, FC and 2S, for 1A when
	// TRAIN_TYPE is "S", when EC_FLAG is "Y", or when BUS_FLAG is "S". For example, class "SL"
	// with EC_FLAG "N" and BUS_FLAG "N" is accepted. The allowed flag comes from
	// AppUtils.isValidChildFareDate, given the search date, the latest child-fare date passed in,
	// DOJ and a fixed cut-off string.
	public static void validateChildFare(String maxChildFareDate) {
		if (prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("CC") || prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("FC") || prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("2S")
				|| (prefs.getString("SELECED_CLASS", "NA").equalsIgnoreCase("1A") && prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("S")) || prefs.getString("EC_FLAG", "N").toString().trim().equalsIgnoreCase("Y")
				|| prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")) {
			setChildFareClassValid(false);
		} else {
			setChildFareClassValid(true);
		}
		if (AppUtils.isValidChildFareDate(prefs.getString("TRAIN_SEARCH_DATE", "NA"), maxChildFareDate, prefs.getString("DOJ", "NA"), "21-04-2016")) {
			setChildFareAllowed(true);
		} else {
			setChildFareAllowed(false);
		}
	}

	// Writes "Y" or "N" under IS_VALID_CHILD_FARE_CLASS. commit() blocks until the value is
	// stored, so a screen started right after reads the new value.
	public static void setChildFareClassValid(boolean isValid) {
		if (isValid) {
			prefsEditor = prefs.edit();
			prefsEditor.putString("IS_VALID_CHILD_FARE_CLASS", "Y");
			prefsEditor.commit();
		} else {
			prefsEditor = prefs.edit();
			prefsEditor.putString("IS_VALID_CHILD_FARE_CLASS", "N");
			prefsEditor.commit();
		}
	}

	// Writes "Y" or "N" under IS_CHILD_FARE_ALLOWED, committed synchronously like the class flag.
	public static void setChildFareAllowed(boolean isAllowed) {
		if (isAllowed) {
			prefsEditor = prefs.edit();
			prefsEditor.putString("IS_CHILD_FARE_ALLOWED", "Y");
			prefsEditor.commit();
		} else {
			prefsEditor = prefs.edit();
			prefsEditor.putString("IS_CHILD_FARE_ALLOWED", "N");
			prefsEditor.commit();
		}
	}

	// Returns no view.
	@Override
	public View createTabContent(String tag) {
		return null;
	}

	// Adapter over the static trains list: each train is a group with exactly one child. Views are
	// inflated fresh on every call instead of being recycled. Each inflated class button and row
	// container is stored back into the model objects, so the background tasks can update them
	// later.
	public static class TrainListAdapter extends BaseExpandableListAdapter {
		Context context;
		/**
		 * Static holder shared by every adapter instance. getChildView, renderSeatRows and
		 * parseAvailability all overwrite its fields, so each field holds whatever was set last,
		 * not a value tied to one train.
		 */
		static RowHolder viewHolder;
		private LayoutInflater inflater;

		public TrainListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Ids equal positions (see getGroupId and getChildId), so they stay stable only while the
		 * list order is unchanged.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Builds the child row for one train. Each seat becomes a button whose id is its index in
		 * getSeats(). Only enabled seats have their stored entries drawn as rows. The row
		 * container is saved on the train with setLayout, so parseAvailability can refill it.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Kept so that a failed inflate returns the view that was passed in, which may be
			// null.
			View view = convertView;
			try {
				// The recycled view is dropped; a new layout is inflated on every call.
				convertView = inflater.inflate(R.layout.trainavailabilityfragment, null);
			} catch (Resources.NotFoundException e) {
				return view;
			} catch (Exception e) {
				return view;
			}
			try {
				// A new holder goes into the shared static slot. renderSeatRows reads
				// availabilityLayout from it, so it must be filled before that call.
				viewHolder = new RowHolder();
				viewHolder.classLayout = (LinearLayout) convertView.findViewById(R.id.LAYOUT_DYNAMIC_CLASS);
				viewHolder.availabilityLayout = (LinearLayout) convertView.findViewById(R.id.LAYOUT_DYNAMIC_AVAILABILITY);
				viewHolder.rowView = inflater.inflate(R.layout.availabilityrow, null, false);

				viewHolder.spaceView = (TextView) convertView.findViewById(R.id.TXT_SPACE);

				// Class buttons are rebuilt from scratch, so the old ones are removed first to
				// avoid duplicates.
				viewHolder.classLayout.refreshDrawableState();
				viewHolder.classLayout.removeAllViews();
				viewHolder.classLayout.removeAllViewsInLayout();
				// For the last train the spacer stays as invisible space and the row container is
				// not emptied. For every other train the spacer is removed and old rows are
				// cleared before new ones are added.
				if (groupPosition == (trains.size() - 1)) {
					viewHolder.spaceView.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.spaceView.setVisibility(View.GONE);
					viewHolder.availabilityLayout.refreshDrawableState();
					viewHolder.availabilityLayout.removeAllViews();
					viewHolder.availabilityLayout.removeAllViewsInLayout();
				}
				// Adds one button and one text view per seat class, in getSeats() order.
				for (int childIndex = 0; childIndex < trains.get(groupPosition).getSeats().size(); childIndex++) {
					viewHolder.classButton = (Button) inflater.inflate(R.layout.dynamicbutton, null, false);
					viewHolder.dynamicText = (TextView) inflater.inflate(R.layout.dynamictextview, null, false);
					// An enabled seat is the train's chosen class; after a successful fetch,
					// onAvailabilityFetched leaves exactly the fetched class enabled.
					if (trains.get(groupPosition).getSeats().get(childIndex).getEnabled()) {
						viewHolder.classButton.setBackgroundColor(context.getResources().getColor(R.color.PINK_BTN));
						// Adds this seat's stored availability rows into the shared holder's
						// availability layout.
						renderSeatRows(groupPosition, childIndex);
					} else {
						viewHolder.classButton.setBackgroundColor(context.getResources().getColor(R.color.GREY_TEXT));
					}
					// The id is the seat index, which AvailabilityClickListener reads back from
					// the tapped view.
					viewHolder.classButton.setId(childIndex);
					viewHolder.classButton.setText(trains.get(groupPosition).getSeats().get(childIndex).getTitle());
					// The button is kept on the seat so onAvailabilityFetched can recolour it
					// after a fetch.
					trains.get(groupPosition).getSeats().get(childIndex).setButton(viewHolder.classButton);
					viewHolder.classLayout.addView(viewHolder.classButton);
					viewHolder.classLayout.addView(viewHolder.dynamicText);
					trainListView.invalidateViews();
					try {
						// childPosition is passed on, but the seat index used on tap comes from
						// the button id.
						viewHolder.classButton.setOnClickListener(new AvailabilityClickListener(groupPosition, childPosition, context, convertView));
						trainListView.invalidateViews();
					} catch (Exception e) {
					}
					// Stores the row container on the train; parseAvailability clears and refills
					// this same layout.
					trains.get(groupPosition).setLayout(viewHolder.availabilityLayout);
				}
				convertView.setTag(viewHolder);
			} catch (Resources.NotFoundException e) {
			} catch (Exception e) {
			}
			return convertView;
		}

		/**
		 * Inflates one row per stored entry of the given seat into viewHolder.availabilityLayout,
		 * so getChildView must have filled the shared holder first. Each row's id is its entry
		 * index, which SeatClickListener reads back.
		 */
		public void renderSeatRows(int group, int child) {
			int count = trains.get(group).getSeats().get(child).getEntries().size();
			for (int index = 0; index < count; index++) {
				viewHolder.rowView = inflater.inflate(R.layout.availabilityrow, null, false);
				viewHolder.seatNumber = (TextView) viewHolder.rowView.findViewById(R.id.TXT_SEATNUMBER);
				viewHolder.seatStatus = (TextView) viewHolder.rowView.findViewById(R.id.TXT_STATUS);
				viewHolder.seatDate = (TextView) viewHolder.rowView.findViewById(R.id.TXT_DATE);
				viewHolder.seatNumber.setText(trains.get(group).getSeats().get(child).getEntries().get(index).getFareText());
				// Grey marks an entry that cannot be booked: fare text containing "#", or a status
				// of DEPARTED, NOT AVAILABLE, SUSPENDED, REGRET, STN DELETED, CANCELLED or
				// CHARTING DONE. WL, RLWL, GNWL and PQWL are orange. Any other status, such as
				// AVAILABLE or RAC, keeps the layout's own background. All comparisons ignore
				// case.
				if (trains.get(group).getSeats().get(child).getEntries().get(index).getFareText().contains("#") || trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("DEPARTED")
						|| trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("NOT AVAILABLE") || trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("SUSPENDED")
						|| trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("REGRET") || trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("STN DELETED")
						|| trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("CANCELLED") || trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("CHARTING DONE")) {
					viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
				} else if (trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("WL") || trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("RLWL")
						|| trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("GNWL") || trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass().equalsIgnoreCase("PQWL")) {
					viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.roundorangebutton));
				}
				// The availability field, which parseAvailability sets to the display date, fills
				// the date cell.
				viewHolder.seatStatus.setText(trains.get(group).getSeats().get(child).getEntries().get(index).getTrainClass());
				viewHolder.seatDate.setText(trains.get(group).getSeats().get(child).getEntries().get(index).getAvailability());
				viewHolder.rowView.setId(index);
				viewHolder.availabilityLayout.addView(viewHolder.rowView);
				trainListView.invalidateViews();
				try {
					// A failure to attach the listener is ignored, and the row is shown but does
					// nothing when tapped.
					viewHolder.rowView.setOnClickListener(new SeatClickListener(group, child, context));
				} catch (Exception e) {
				}
			}
		}

		/**
		 * Lists the stops in the static routeStops, one row per stop, inflating a new row on each
		 * call.
		 */
		private static class RouteStopAdapter extends BaseAdapter {
			private LayoutInflater inflater;

			public RouteStopAdapter(Context context) {
				this.inflater = LayoutInflater.from(context);
			}

			public int getCount() {
				// showRouteDialog creates a new adapter each time, after parseRoutes has filled
				// the list, so the count is current when the dialog opens.
				return routeStops.size();
			}

			public Object getItem(int position) {
				return Integer.valueOf(position);
			}

			public long getItemId(int position) {
				return position;
			}

			/**
			 * Each row shows "code - name", "arrival - departure" and the day value. parseRoutes
			 * stores arrTime via setCity, depTime via setZone and day via setState, which is why
			 * those getters are read here.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				try {
					convertView = this.inflater.inflate(R.layout.route_map_listview, null);
				} catch (Exception e) {
					return view;
				}
				try {
					RouteStopHolder routeStopHolder = new RouteStopHolder();
					routeStopHolder.stationCode = (TextView) convertView.findViewById(R.id.TXT_STN_CODE_NAME);
					routeStopHolder.timing = (TextView) convertView.findViewById(R.id.TXT_TIME_ARR_DEPT);
					routeStopHolder.dayCount = (TextView) convertView.findViewById(R.id.TXT_DAY_COUNT);
					routeStopHolder.stationCode.setText(routeStops.get(position).getStationCode().trim() + " - " + routeStops.get(position).getStationName().trim());
					String arrivalTime = routeStops.get(position).getCity().trim();
					String departTime = routeStops.get(position).getZone().trim();
					// Any time containing "-" is shown as "NA"; for example, arrival "--" with
					// departure "06:15" is shown as "NA - 06:15".
					if (arrivalTime.contains("-"))
						arrivalTime = "NA";
					if (departTime.contains("-"))
						departTime = "NA";
					routeStopHolder.timing.setText(arrivalTime + " - " + departTime);
					routeStopHolder.dayCount.setText(routeStops.get(position).getState().trim());
					convertView.setTag(routeStopHolder);
				} catch (Exception e) {
				}
				return convertView;
			}

			static class RouteStopHolder {
				TextView stationCode;
				TextView timing;
				TextView dayCount;
			}
		}

		/**
		 * Field bag used both for child rows (class and availability layouts, seat cells, spacer)
		 * and for group rows (name, stations, timing, fare and menu icon).
		 */
		static class RowHolder {
			TextView trainNameNo;
			TextView seatNumber;
			TextView seatStatus;
			TextView seatDate;
			TextView spaceView;
			TextView dynamicText;
			TextView fromTo;
			TextView toStation;
			TextView timingDate;
			TextView fareAmount;
			Button pnrButton;
			Button classButton;
			LinearLayout classLayout;
			LinearLayout availabilityLayout;
			View rowView;
			ImageView dropdownImage;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Builds a train's header row. It reads TrainListActivity.trains at the same group
		 * position that the other methods use on this class's trains list.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = convertView;
			try {
				convertView = inflater.inflate(R.layout.train_list_screen_listview, null);
			} catch (Exception e) {
				return view;
			}
			try {
				final RowHolder rowHolder = new RowHolder();
				rowHolder.trainNameNo = (TextView) convertView.findViewById(R.id.TRAIN_NAME_NO);
				rowHolder.fromTo = (TextView) convertView.findViewById(R.id.FROM_TO);
				rowHolder.toStation = (TextView) convertView.findViewById(R.id.TO_STN);
				rowHolder.timingDate = (TextView) convertView.findViewById(R.id.TIMING_DATE_DURATION);
				rowHolder.fareAmount = (TextView) convertView.findViewById(R.id.TXT_FARE_AMOUNT);
				rowHolder.pnrButton = (Button) convertView.findViewById(R.id.BTN_PNR_STATUS);
				rowHolder.dropdownImage = (ImageView) convertView.findViewById(R.id.IMG_DROPDOWN_OPTIONS);
				convertView.setTag(rowHolder);
				// When getStatus() is non-null, the header shows getStatus() followed by
				// getDepartTime(), the getAvailability and getClasses values as the two stations,
				// and getArriveTime() - getDuration() as the timing. Otherwise fixed text is
				// shown.
				if (TrainListActivity.trains.get(groupPosition).getStatus() != null) {
					rowHolder.trainNameNo.setText(TrainListActivity.trains.get(groupPosition).getStatus() + " " + TrainListActivity.trains.get(groupPosition).getDepartTime());
				} else {
					rowHolder.trainNameNo.setText("Nagarcoil Express 12343");
				}
				if (TrainListActivity.trains.get(groupPosition).getStatus() != null) {
					rowHolder.fromTo.setText(TrainListActivity.trains.get(groupPosition).getAvailability());
					rowHolder.toStation.setText(TrainListActivity.trains.get(groupPosition).getClasses());
				} else {
					rowHolder.fromTo.setText("SBC --> NGJ");
				}
				if (TrainListActivity.trains.get(groupPosition).getStatus() != null) {
					rowHolder.timingDate.setText(TrainListActivity.trains.get(groupPosition).getArriveTime() + " - " + TrainListActivity.trains.get(groupPosition).getDuration());
				} else {
					rowHolder.timingDate.setText("19:00 - 17:00 ( 26 jul ) 18h 22m");
				}
				// The fare label is stored on the train so parseAvailability can later write the
				// fetched fare, or "Dynamic Pricing", into it.
				TrainListActivity.trains.get(groupPosition).setTextView(rowHolder.fareAmount);
				// getRemarks holds the last fare text written by parseAvailability. The label
				// shows it after a rupee sign when it is set, and is hidden but still takes up
				// space when it is null.
				if (TrainListActivity.trains.get(groupPosition).getRemarks() != null) {
					rowHolder.fareAmount.setText("\u20B9 " + TrainListActivity.trains.get(groupPosition).getRemarks().toString().trim());
					rowHolder.fareAmount.setVisibility(View.VISIBLE);
				} else {
					rowHolder.fareAmount.setVisibility(View.INVISIBLE);
				}
				// Each header's menu icon opens a popup bound to this group position.
				rowHolder.dropdownImage.setOnClickListener(new PopupMenuClickListener(groupPosition, context));
			} catch (Exception e) {
			}
			return convertView;
		}

		/**
		 * Opens the R.menu.main popup for one train and passes item taps to MenuItemClickListener
		 * with the same position.
		 */
		private class PopupMenuClickListener implements View.OnClickListener {

			private int position;
			private Context context;

			PopupMenuClickListener(int position, Context context) {
				this.position = position;
				this.context = context;
			}

			@Override
			public void onClick(View view) {
				try {
					PopupMenu popup = new PopupMenu(context, view);
					// Inflating the Popup using xml file
					popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
					// The popup is shown before its listener is registered. Both calls run in this
					// one UI-thread handler, so no item tap can be handled between them.
					popup.show();
					// registering popup with OnMenuItemClickListener
					popup.setOnMenuItemClickListener(new MenuItemClickListener(position, context));
					MenuItem item = (MenuItem) view.findViewById(R.id.MENU_TRAINFARE);
					item.setVisible(false);
				} catch (Resources.NotFoundException e) {
				} catch (Exception e) {
				}
			}
		}

		/**
		 * Handles the route and fare menu items for one train. Both need a network connection and
		 * start a background task, and both return true so the menu treats the tap as handled.
		 */
		class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

			private int position;
			private Context context;

			MenuItemClickListener(int position, Context context) {
				this.position = position;
				this.context = context;
			}

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				AppUtils utility = new AppUtils(context);
				switch (item.getItemId()) {
				case R.id.MENU_TRAINROUTE:
					if (utility.isNetworkAvailable()) {
						new RouteFetchTask(position).execute();
					} else {
						AppUtils.showToast(context, "Please connect to internet");
					}
					return true;

				case R.id.MENU_TRAINFARE:
					if (utility.isNetworkAvailable()) {
						// Looks for the first enabled seat, i.e. the class whose availability was
						// fetched. Premium trains (subtitle "Y") and Suvidha trains (waitlist "S")
						// get a notice dialog instead of a request; otherwise FareFetchTask runs
						// for that seat. If no seat is enabled, the toast fires when i reaches the
						// last index; with three disabled seats it fires at i == 2. With no seats
						// at all, the loop never runs and nothing is shown.
						for (int i = 0; i < trains.get(position).getSeats().size(); i++) {
							if (trains.get(position).getSeats().get(i).getEnabled()) {
								if (trains.get(position).getSeats().get(i).getSubtitle().equalsIgnoreCase("Y")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(context);
									builder.setTitle("Fare Breakup");
									builder.setMessage("No Fare breakup available for premium special train").setCancelable(true).setPositiveButton("OK", new DialogCancelListener(this));
									builder.create();
									AppUtils.showStyledDialog(builder);
									// Leaves the loop at once, so at most one dialog or request is
									// produced per tap.
									break;
								} else if (trains.get(position).getWaitlist().equalsIgnoreCase("S")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(context);
									builder.setTitle("Fare Breakup");
									builder.setMessage("No Fare breakup available for Suvidha train").setCancelable(true).setPositiveButton("OK", new SuvidhaFareBreakupOkListener(this));
									builder.create();
									AppUtils.showStyledDialog(builder);
									break;
								} else {
									new FareFetchTask(position, i).execute();
								}
								break;
							}
							if (i == trains.get(position).getSeats().size() - 1) {
								AppUtils.showToast(context, "Please select class");
							}
						}
					} else {
						AppUtils.showToast(context, "Please connect to internet");
					}
					return true;

				default:
					// Any other item is left for other handlers.
					return false;
				}
			}
		}

		/**
		 * Handles a tap on an availability row. The row id is the entry index within the seat
		 * given by groupIndex and childIndex, as set by renderSeatRows and parseAvailability. Only
		 * entries whose fare text has no "#" and whose status is AVAILABLE, WL, RLWL, GNWL, PQWL
		 * or RAC go further; any other tap does nothing. Every exception is swallowed.
		 */
		class SeatClickListener implements View.OnClickListener {

			int groupIndex;
			private int childIndex;
			Context context;

			SeatClickListener(int groupIndex, int childIndex, Context context) {
				this.groupIndex = groupIndex;
				this.childIndex = childIndex;
				this.context = context;
			}

			@Override
			public void onClick(View view) {
				try {
					trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getFareText();
					trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getAvailability();
					trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getTrainClass();
					trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getQuotaName();
					// Preferences are reloaded from this context because the static handle may not
					// be set yet when a row is tapped.
					prefs = PreferenceManager.getDefaultSharedPreferences(context);
					prefsEditor = prefs.edit();
					// The searched origin and destination, from preferences, defaulting to "STN";
					// the codes are compared below with the train's getDistance and getFare
					// values.
					String fromCode = prefs.getString("STN_CODE", "STN");
					String fromName = prefs.getString("STN_NAME", "STN");
					String toCode = prefs.getString("TO_STN_CODE", "STN");
					String toName = prefs.getString("TO_STN_NAME", "STN");
					// Only bookable statuses lead on to the passenger screen
					if (!trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getFareText().contains("#")
							&& (trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getTrainClass().equalsIgnoreCase("AVAILABLE")
									|| trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getTrainClass().equalsIgnoreCase("WL")
									|| trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getTrainClass().equalsIgnoreCase("RLWL")
									|| trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getTrainClass().equalsIgnoreCase("GNWL")
									|| trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getTrainClass().equalsIgnoreCase("PQWL")
									|| trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getTrainClass().equalsIgnoreCase("RAC"))) {
						// When the searched codes, after trimming, match getDistance and getFare
						// (ignoring case), booking goes straight on. Otherwise the user is asked
						// to confirm the train's own stations.
						if (fromCode.trim().equalsIgnoreCase(trains.get(groupIndex).getDistance()) && toCode.trim().equalsIgnoreCase(trains.get(groupIndex).getFare())) {
							// Stores the chosen train, class and entry for the passenger screen.
							// The train number comes from getDepartTime, BASE_FARE from the
							// entry's quota name, DOJ from the entry's availability date, the
							// class from the seat title, and the flags from the seat and the
							// train. DEPARTURE_STNCODE and BOARDING_STNCODE both take getDistance.
							prefsEditor.putString("TRAIN_NUMBER", trains.get(groupIndex).getDepartTime());
							prefsEditor.putString("FOOD_FLAG", trains.get(groupIndex).getFoodFlag());
							prefsEditor.putString("TRAIN_NAME", trains.get(groupIndex).getStatus());
							prefsEditor.putString("BASE_FARE", trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getQuotaName());
							prefsEditor.putString("ARRIVAL_STNCODE", trains.get(groupIndex).getFare());
							prefsEditor.putString("DEPARTURE_STNCODE", trains.get(groupIndex).getDistance());
							prefsEditor.putString("ARRIVAL_TIME", trains.get(groupIndex).getDuration());
							prefsEditor.putString("DEPARTURE_TIME", trains.get(groupIndex).getArriveTime());
							prefsEditor.putString("BOARDING_STNCODE", trains.get(groupIndex).getDistance());
							prefsEditor.putString("DOJ", trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getAvailability());
							prefsEditor.putString("SELECED_CLASS", trains.get(groupIndex).getSeats().get(childIndex).getTitle());
							prefsEditor.putString("CLASS_STATUS", trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getTrainClass());
							prefsEditor.putString("TRAIN_TYPE", trains.get(groupIndex).getTrainType());
							prefsEditor.putString("EC_FLAG", trains.get(groupIndex).getSeats().get(childIndex).getTag());
							prefsEditor.putString("DYNAMIC_TRAIN", trains.get(groupIndex).getSeats().get(childIndex).getSubtitle());
							prefsEditor.putString("BEDROLL", trains.get(groupIndex).getSeats().get(childIndex).getBedroll());
							prefsEditor.putString("YATRA_FLAG", trains.get(groupIndex).getYatraFlag());
							prefsEditor.putString("BUS_FLAG", trains.get(groupIndex).getWaitlist());
							// Must commit before validateChildFare, which reads SELECED_CLASS,
							// TRAIN_TYPE, EC_FLAG, BUS_FLAG and DOJ back from preferences.
							prefsEditor.commit();
							validateChildFare(trains.get(groupIndex).getChildFareDate());
							// Reassigned because validateChildFare has replaced the shared editor
							// with its own.
							prefsEditor = prefs.edit();
							prefsEditor.putBoolean("GATIMAAN_FLAG_FOR_DIALOG", true);
							prefsEditor.commit();
							prefsEditor = prefs.edit();
							prefsEditor.putString("PASS_PASSPORT_NUM", "");
							prefsEditor.commit();
							// Empties the shared list before leaving, so the adapter then reports
							// zero groups.
							trains.clear();
							// Starts the passenger screen and finishes the list activity; the
							// casts below need the context to be an Activity.
							Intent intent = new Intent(context, AddPassenger.class);
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.right_out);
							((Activity) context).finish();
						} else {
							// Stores the same preference set as the direct path, but without the
							// child-fare check and the extra flags. What follows YES or NO is
							// decided by GatimaanDialogListener and TabCancelListener.
							prefsEditor.putString("TRAIN_NUMBER", trains.get(groupIndex).getDepartTime());
							prefsEditor.putString("TRAIN_NAME", trains.get(groupIndex).getStatus());
							prefsEditor.putString("FOOD_FLAG", trains.get(groupIndex).getFoodFlag());
							prefsEditor.putString("BASE_FARE", trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getQuotaName());
							prefsEditor.putString("ARRIVAL_STNCODE", trains.get(groupIndex).getFare());
							prefsEditor.putString("DEPARTURE_STNCODE", trains.get(groupIndex).getDistance());
							prefsEditor.putString("BOARDING_STNCODE", trains.get(groupIndex).getDistance());
							prefsEditor.putString("ARRIVAL_TIME", trains.get(groupIndex).getDuration());
							prefsEditor.putString("DEPARTURE_TIME", trains.get(groupIndex).getArriveTime());
							prefsEditor.putString("DOJ", trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getAvailability());
							prefsEditor.putString("SELECED_CLASS", trains.get(groupIndex).getSeats().get(childIndex).getTitle());
							prefsEditor.putString("CLASS_STATUS", trains.get(groupIndex).getSeats().get(childIndex).getEntries().get(view.getId()).getTrainClass());
							prefsEditor.putString("TRAIN_TYPE", trains.get(groupIndex).getTrainType());
							prefsEditor.putString("EC_FLAG", trains.get(groupIndex).getSeats().get(childIndex).getTag());
							prefsEditor.putString("DYNAMIC_TRAIN", trains.get(groupIndex).getSeats().get(childIndex).getSubtitle());
							prefsEditor.putString("BEDROLL", trains.get(groupIndex).getSeats().get(childIndex).getBedroll());
							prefsEditor.putString("YATRA_FLAG", trains.get(groupIndex).getYatraFlag());
							prefsEditor.putString("BUS_FLAG", trains.get(groupIndex).getWaitlist());
							prefsEditor.commit();
							// The message names the searched stations, from preferences, and the
							// train's own stations: getAvailability with the getDistance code, and
							// getClasses with the getFare code.
							String message = "You have searched trains for " + fromName.trim() + "(" + fromCode.trim() + ") to " + toName.trim() + "(" + toCode.trim() + "). But you are booking in a train between "
									+ trains.get(groupIndex).getAvailability() + "(" + trains.get(groupIndex).getDistance() + ") to " + trains.get(groupIndex).getClasses() + "(" + trains.get(groupIndex).getFare()
									+ ").\nDo you want to continue with the same train ?";
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle("Select Stations");
							builder.setMessage(message).setCancelable(true).setPositiveButton("YES", new GatimaanDialogListener(this)).setNegativeButton("NO", new TabCancelListener(this));
							builder.create();
							AppUtils.showStyledDialog(builder);
						}
					}
				} catch (Exception e) {
				}
			}
		}

		/**
		 * Handles a tap on a class button. With a network connection, a CK-quota booking on a
		 * premium train (subtitle "Y") or a Suvidha train (waitlist "S") is stopped with a toast.
		 * Otherwise at most one notice dialog is shown, checked in this order: premium, Yatra flag
		 * "Y", Suvidha, then waitlist "T" for any class but 1A. Only when none of these applies
		 * does AvailabilityFetchTask start directly. The quota comes from SELECTED_CATEGORY,
		 * defaulting to "GN".
		 */
		class AvailabilityClickListener implements View.OnClickListener {

			int groupIndex;
			private Context context;
			View childView;
			final TrainListAdapter adapter = TrainListAdapter.this;

			AvailabilityClickListener(int groupIndex, int childPosition, Context context, View childView) {
				this.groupIndex = groupIndex;
				this.context = context;
				this.childView = childView;
			}

			@Override
			public void onClick(View view) {
				try {
					trainListView.invalidateViews();
					utility = new AppUtils(context);
					if (utility.isNetworkAvailable()) {
						prefs = PreferenceManager.getDefaultSharedPreferences(context);
						prefsEditor = prefs.edit();
						// view.getId() is the seat index that getChildView set on the button.
						if (trains.get(groupIndex).getSeats().get(view.getId()).getSubtitle().equalsIgnoreCase("Y") && prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("CK")) {
							AppUtils.showToast(context, "Premium Special Train, only E-ticket and General Quota Booking allowed.");
						} else if (trains.get(groupIndex).getWaitlist().equalsIgnoreCase("S") && prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("CK")) {
							AppUtils.showToast(context, "Suvidha Train, only General Quota Booking allowed.");
						} else {
							DebugLog.init();
							DebugLog.log("Bus flag : ", trains.get(groupIndex).getWaitlist());
							DebugLog.log("Class code : ", trains.get(groupIndex).getSeats().get(view.getId()).getTitle());
							DebugLog.log("Group : ", "" + groupIndex);
							DebugLog.log("Bus Child : ", "" + view.getId());
							if (trains.get(groupIndex).getSeats().get(view.getId()).getSubtitle().equalsIgnoreCase("Y")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle("Train Details");
								builder.setMessage("Premium Special train, fare may increase at the time of booking due to Dynamic Pricing.").setCancelable(true)
										.setPositiveButton("YES", new PremiumTrainAvailabilityYesListener(this, view));
								builder.create();
								AppUtils.showStyledDialog(builder);
							} else if (trains.get(groupIndex).getYatraFlag().equalsIgnoreCase("Y")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle("Train Details");
								builder.setMessage("No concession is allowed in this train.").setCancelable(true).setPositiveButton("YES", new NoConcessionAvailabilityYesListener(this, view));
								builder.create();
								AppUtils.showStyledDialog(builder);
							} else if (trains.get(groupIndex).getWaitlist().equalsIgnoreCase("S")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle("Train Details");
								builder.setMessage("Suvidha train fare may increase at the time of booking due to Dynamic Pricing.").setCancelable(true).setPositiveButton("YES", new SuvidhaTrainAvailabilityYesListener(this, view));
								builder.create();
								AppUtils.showStyledDialog(builder);
							} else if (trains.get(groupIndex).getWaitlist().equalsIgnoreCase("T") && !trains.get(groupIndex).getSeats().get(view.getId()).getTitle().equalsIgnoreCase("1A")) {
								// For example, waitlist "T" with class "1A" skips this dialog and
								// goes straight to the fetch, while the same train with class "3A"
								// shows it.
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle("Train Details");
								// Each YES listener receives this listener and the tapped view;
								// whether a fetch follows YES depends on that listener.
								builder.setMessage(context.getResources().getString(R.string.BUS_FLAG_T_MESSAGE)).setCancelable(true).setPositiveButton("YES", new BusConnectionAvailabilityYesListener(this, view));
								builder.create();
								AppUtils.showStyledDialog(builder);
							} else {
								new AvailabilityFetchTask(groupIndex, view.getId(), childView).execute();
							}
						}
					} else {
						AppUtils.showToast(context, " Please check network connection");
					}
				} catch (Resources.NotFoundException e) {
				} catch (Exception e) {
				}
			}
		}

		/**
		 * One group per train in the static list, so clearing the list empties the view.
		 */
		@Override
		public int getGroupCount() {
			return trains.size();
		}

		/**
		 * Every train has exactly one child row, which holds all its class buttons and
		 * availability rows, so childPosition is always 0.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		/**
		 * Groups and children are identified by position; the objects returned are boxed integers.
		 */
		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Reads PrsFareOutput, a JSON string nested in the reply, and stores its FareDetail as one
		 * TrainRoute in fareDetails. The charges go into setters with unrelated names and are read
		 * back by the matching getters in showFareDialog: superfast under train number, base fare
		 * under from station, reservation under to station, catering under duration, service tax
		 * under arrival, net amount under run days, concession under departure, and the class
		 * under distance. The list is cleared once PrsFareOutput has been read. Any parse error
		 * returns false.
		 */
		private boolean parseFare(JSONObject jsonResult, String classString) {
			boolean isValid = false;
			JSONObject fareObject = null, faresObject = null;
			try {
				String response = jsonResult.getString("PrsFareOutput");
				fareDetails.clear();
				// A value of two characters or fewer, such as "{}", counts as no data, and the
				// method returns false with the list empty.
				if (response.length() > 2) {
					faresObject = new JSONObject(response);
					fareObject = (JSONObject) faresObject.getJSONObject("FareDetail");
					TrainRoute route = new TrainRoute();
					route.setTrainNo(fareObject.getString("superfastCharge"));
					route.setFromStation(fareObject.getString("baseFare"));
					route.setToStation(fareObject.getString("reservCharge"));
					route.setDuration(fareObject.getString("cateringCharges"));
					route.setArrival(fareObject.getString("ServiceTax"));
					route.setRunDays(fareObject.getString("netAmount"));
					route.setDeparture(fareObject.getString("concAmount"));
					route.setDistance(classString);
					fareDetails.add(route);
					isValid = true;
				}
			} catch (JSONException e) {
				isValid = false;
			} catch (Exception e) {
				isValid = false;
			}
			return isValid;
		}

		/**
		 * Fetches availability for one train and class. doInBackground builds the request XML and
		 * stores the raw reply in response. onPostExecute, on the UI thread, parses it, rebuilds
		 * the train's rows and recolours the class buttons.
		 */
		public class AvailabilityFetchTask extends AsyncTask<Void, Void, String> {

			private ProgressDialog progressDialog = null;
			String response;
			int groupIndex, childIndex;
			View clickedView;

			public AvailabilityFetchTask(int group, int child, View view) {
				this.groupIndex = group;
				this.childIndex = child;
				this.clickedView = view;
			}

			@Override
			protected String doInBackground(Void... params) {
				// Declared outside the try so the request can still be logged when the call fails.
				String syncRequest = "";
				try {
					prefs = PreferenceManager.getDefaultSharedPreferences(context);
					// The request reads index 0 as year, 1 as month and 2 as day, so the converted
					// date must split into parts in that order.
					String[] date = DateUtils.toIsoDate(journeyDate).split("-");
					// The request carries the train number (getDepartTime), the source
					// (getDistance), the destination (getFare), the date parts, the quota and the
					// class title; age, concession and bedroll are fixed values.
					syncRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><FareAndAccomInput lccp_trnno=\"" + trains.get(groupIndex).getDepartTime() + "\" lccp_srccode=\"" + trains.get(groupIndex).getDistance() + "\" lccp_dstncode=\""
							+ trains.get(groupIndex).getFare() + "\" lccp_day=\"" + date[2] + "\" lccp_month=\"" + date[1] + "\" lccp_year=\"" + date[0] + "\" lccp_age=\"26\" lccp_conc=\"" + "BLANK" + "\" lccp_quota=\""
							+ prefs.getString("SELECTED_CATEGORY", "GN") + "\" lccp_classopt=\"" + trains.get(groupIndex).getSeats().get(childIndex).getTitle() + "\" lccp_bedroll=\"" + "N" + "\" responseType=" + "\"JSON\"" + " />";
					// Blocking network call on the background thread. The reply is kept in the
					// field because doInBackground always returns an empty string.
					response = SoapServiceClient.create(context).callService(syncRequest, context.getResources().getString(R.string.NAMESPACE), context.getResources().getString(R.string.URL_ENQUIRY),
							context.getString(R.string.METHODNAME_AVAILABILITY));
					DebugLog.init();
					DebugLog.log("Train_Avaialability_Request", syncRequest);
					DebugLog.log("Train_Avaialability_Response", response);
				} catch (Exception e) {
					// On failure, response keeps its initial null, so onAvailabilityFetched shows
					// the retry toast.
					DebugLog.init();
					DebugLog.log("Train_Avaialability_Request", syncRequest);
					DebugLog.log("Train_Avaialability_Response", response);
				}
				return "";
			}

			/**
			 * Clears the seat's entries and the train's row container, writes the fetched fare
			 * into the train's fare label, then adds one row and one ClassFare per status entry.
			 * Each status is split on "|" and its first part goes through substring checks whose
			 * order matters: "NOT" is tested before "AVAILABLE", since "NOT AVAILABLE" contains
			 * it, and "AVAILABLE- 00 *" before plain "AVAILABLE". Runs on the UI thread from
			 * onPostExecute, so it may touch views.
			 */
			private Boolean parseAvailability(JSONObject jsonResult, int group, int child, View clickedView) {
				boolean isValid = false;
				JSONObject statusObject = null, allObject = null, fareObject = null;
				JSONArray jsonArray = null;
				try {
					// PrsFareAccomOutput is a JSON string inside the outer object and is parsed
					// again below.
					String response = jsonResult.getString("PrsFareAccomOutput");
					trainListView.invalidateViews();
					if (response.length() > 2) {
						allObject = new JSONObject(response);
						// The service sends either a list of dated entries or a single entry
						if (allObject.optJSONArray("AccomodationStatus") != null) {
							// An array means several dated entries; each row id follows its array
							// index.
							jsonArray = allObject.getJSONArray("AccomodationStatus");
							// Old entries and rows are dropped, so a refetch replaces rather than
							// appends; getLayout() must already have been set by getChildView.
							trains.get(group).getSeats().get(child).getEntries().clear();
							trains.get(group).getLayout().refreshDrawableState();
							trains.get(group).getLayout().removeAllViews();
							trains.get(group).getLayout().removeAllViewsInLayout();
							fareObject = (JSONObject) allObject.get("FareDetail");
							// For a dynamic-pricing seat (subtitle "Y") the label reads "Dynamic
							// Pricing"; otherwise it shows a rupee sign and FareDetail.netAmount.
							// The same text is saved with setRemarks so getGroupView shows it when
							// the header is rebuilt.
							if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
								trains.get(group).getTextView().setText("Dynamic Pricing");
								trains.get(group).setRemarks("Dynamic Pricing");
							} else {
								trains.get(group).getTextView().setText("\u20B9 " + fareObject.get("netAmount").toString());
								trains.get(group).setRemarks(fareObject.get("netAmount").toString());
							}
							trains.get(group).getTextView().setVisibility(View.VISIBLE);
							int count = jsonArray.length();
							for (int index = 0; index < count; index++) {
								statusObject = jsonArray.getJSONObject(index);
								ClassFare fare = new ClassFare();
								// Each entry inflates its own row into the shared holder's fields,
								// so those cells refer to this row until the next iteration.
								viewHolder.rowView = inflater.inflate(R.layout.availabilityrow, null, false);
								viewHolder.seatNumber = (TextView) viewHolder.rowView.findViewById(R.id.TXT_SEATNUMBER);
								viewHolder.seatStatus = (TextView) viewHolder.rowView.findViewById(R.id.TXT_STATUS);
								viewHolder.seatDate = (TextView) viewHolder.rowView.findViewById(R.id.TXT_DATE);
								// The seat tag becomes "Y" if the full status contains "EC",
								// otherwise "N"; with several entries, the last one decides.
								// SeatClickListener later stores this tag as EC_FLAG.
								if (statusObject.getString("status").contains("EC")) {
									trains.get(group).getSeats().get(child).setTag("Y");
								} else {
									trains.get(group).getSeats().get(child).setTag("N");
								}
								String classCode = statusObject.getString("status");
								// Only the text before the first "|" is examined; for example,
								// "A|B" gives "A".
								String correctString[] = classCode.split("\\|");
								// Split on "-": a first part such as "S#-7" gives status "S#" and
								// number "7". The date is rebuilt from the year, month and day
								// fields by DateUtils.toDisplayDate. The whole branch is inside
								// one try, so a bad date skips the row entirely.
								if (correctString[0].contains("#")) {
									try {
										viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
										String splitedString[] = correctString[0].split("-");
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										viewHolder.seatNumber.setText(splitedString[1].trim());
										viewHolder.seatStatus.setText(splitedString[0].trim());
										fare.setFareText(splitedString[1].trim());
										fare.setTrainClass(splitedString[0].trim());
										viewHolder.rowView.setId(index);
										trains.get(group).getLayout().addView(viewHolder.rowView);
										trains.get(group).getSeats().get(child).addEntry(fare);
										trainListView.invalidateViews();
									} catch (ParseException e) {
									} catch (Exception e) {
									}
								} else if (correctString[0].contains("NOT")) {
									// Unavailable states store "NA" as fare text and set no quota
									// name; SeatClickListener does not treat them as bookable.
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("NOT AVAILABLE");
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("NOT AVAILABLE");
									viewHolder.rowView.setId(index);
									// Only the date is inside this try, so a bad date still adds
									// the row, just without a date.
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("REGRET")) {
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("REGRET");
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("REGRET");
									viewHolder.rowView.setId(index);
									// This date is not wrapped. A parse failure escapes to the
									// outer catch, which returns false even if earlier entries
									// were already added.
									viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("AVAILABLE- 00 *")) {
									// A zero-seat "AVAILABLE- 00 *" status is shown as NOT
									// AVAILABLE, and it is unwrapped like REGRET.
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("NOT AVAILABLE");
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("NOT AVAILABLE");
									viewHolder.rowView.setId(index);
									viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("/WL")) {
									try {
										try {
											// For a first part such as "X/WL12", the text after
											// "/" is "WL12": its first two characters "WL" become
											// the status and the rest "12" the number. The quota
											// name holds the fare, or "Dynamic Pricing".
											String splitedString[] = correctString[0].split("/");
											String whichCategory = splitedString[1].substring(2);
											String whichStatus = splitedString[1].substring(0, 2);
											viewHolder.seatNumber.setText(whichCategory);
											viewHolder.seatStatus.setText(whichStatus);
											fare.setFareText(whichCategory);
											fare.setTrainClass(whichStatus);
											JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
											if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
												fare.setQuotaName("Dynamic Pricing");
											} else {
												fare.setQuotaName(fareDetail.getString("netAmount"));
											}
											viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.roundorangebutton));
											viewHolder.rowView.setId(index);
											trains.get(group).getLayout().addView(viewHolder.rowView);
											trains.get(group).getSeats().get(child).addEntry(fare);
											trainListView.invalidateViews();
										} catch (ParseException e) {
										}
									} catch (Exception e) {
									}
								} else if (correctString[0].contains("/RLWL") || statusObject.getString("status").contains("/GNWL") || statusObject.getString("status").contains("/PQWL")) {
									// RLWL is checked against the first part, but GNWL and PQWL
									// against the full status. The code is four letters long:
									// "X/GNWL30" gives status "GNWL" and number "30".
									try {
										try {
											String splitedString[] = correctString[0].split("/");
											String whichCategory = splitedString[1].substring(4);
											String whichStatus = splitedString[1].substring(0, 4);
											viewHolder.seatNumber.setText(whichCategory);
											viewHolder.seatStatus.setText(whichStatus);
											fare.setFareText(whichCategory);
											fare.setTrainClass(whichStatus);
											JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
											if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
												fare.setQuotaName("Dynamic Pricing");
											} else {
												fare.setQuotaName(fareDetail.getString("netAmount"));
											}
											viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.roundorangebutton));
											viewHolder.rowView.setId(index);
											trains.get(group).getLayout().addView(viewHolder.rowView);
											trains.get(group).getSeats().get(child).addEntry(fare);
											trainListView.invalidateViews();
										} catch (ParseException e) {
										}
									} catch (Exception e) {
									}
								} else if (correctString[0].contains("AVAILABLE")) {
									try {
										// Split on "-": if the part before it contains
										// "/AVAILABLE", the number shows "-". Otherwise, for
										// example, "AVAILABLE-0042" gives status "AVAILABLE" and
										// number "0042".
										String splitedString[] = correctString[0].split("-");
										if (splitedString[0].contains("/AVAILABLE")) {
											fare.setFareText("-");
											viewHolder.seatNumber.setText("-");
											viewHolder.seatStatus.setText("AVAILABLE");
											fare.setTrainClass("AVAILABLE");
											viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
											if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
												fare.setQuotaName("Dynamic Pricing");
											} else {
												fare.setQuotaName(fareDetail.getString("netAmount"));
											}
											viewHolder.rowView.setId(index);
											trains.get(group).getLayout().addView(viewHolder.rowView);
											trains.get(group).getSeats().get(child).addEntry(fare);
											trainListView.invalidateViews();
										} else {
											fare.setFareText(splitedString[1].trim());
											viewHolder.seatNumber.setText(splitedString[1].trim());
											viewHolder.seatStatus.setText(splitedString[0].trim());
											fare.setTrainClass(splitedString[0].trim());
											viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
											if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
												fare.setQuotaName("Dynamic Pricing");
											} else {
												fare.setQuotaName(fareDetail.getString("netAmount"));
											}
											viewHolder.rowView.setId(index);
											trains.get(group).getLayout().addView(viewHolder.rowView);
											trains.get(group).getSeats().get(child).addEntry(fare);
											trainListView.invalidateViews();
										}
									} catch (ParseException e) {
									} catch (Exception e) {
									}
								} else if (correctString[0].contains("/RAC")) {
									try {
										try {
											String splitedString[] = correctString[0].split("/");
											// With no space after "/", the first three characters
											// are the status: "X/RAC15" gives "RAC" and "15". With
											// a space, "X/RAC 15" gives "RAC" as the status and "
											// 15", leading space kept, as the number.
											if (!splitedString[1].trim().contains(" ")) {
												String whichCategory = splitedString[1].substring(3);
												String whichStatus = splitedString[1].substring(0, 3);
												viewHolder.seatNumber.setText(whichCategory);
												viewHolder.seatStatus.setText(whichStatus);
												fare.setFareText(whichCategory);
												fare.setTrainClass(whichStatus);
												viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
												fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
												JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
												if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
													fare.setQuotaName("Dynamic Pricing");
												} else {
													fare.setQuotaName(fareDetail.getString("netAmount"));
												}
												viewHolder.rowView.setId(index);
												trains.get(group).getLayout().addView(viewHolder.rowView);
												trains.get(group).getSeats().get(child).addEntry(fare);
											} else {
												String whichCategory = splitedString[1].trim().substring(0, splitedString[1].trim().indexOf(" "));
												String whichStatus = splitedString[1].trim().substring(splitedString[1].trim().indexOf(" "), splitedString[1].trim().length());
												viewHolder.seatNumber.setText(whichStatus);
												viewHolder.seatStatus.setText(whichCategory);
												fare.setFareText(whichStatus);
												fare.setTrainClass(whichCategory);
												viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
												fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
												JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
												if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
													fare.setQuotaName("Dynamic Pricing");
												} else {
													fare.setQuotaName(fareDetail.getString("netAmount"));
												}
												viewHolder.rowView.setId(index);
												trains.get(group).getLayout().addView(viewHolder.rowView);
												trains.get(group).getSeats().get(child).addEntry(fare);
											}
											trainListView.invalidateViews();
										} catch (ParseException e) {
										}
									} catch (Exception e) {
										// The RAC branch logs its failure; the other branches drop
										// theirs silently.
										DebugLog.init();
										DebugLog.log("RAC", e.toString());
									}
								} else if (correctString[0].contains("DEPARTED")) {
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("DEPARTED");
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("DEPARTED");
									viewHolder.rowView.setId(index);
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("CHARTING DONE *")) {
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("CHARTING DONE");
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("CHARTING DONE");
									viewHolder.rowView.setId(index);
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("CANCELLED")) {
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("CANCELLED");
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("CANCELLED");
									viewHolder.rowView.setId(index);
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("SUSPENDED")) {
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("SUSPENDED");
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("SUSPENDED");
									viewHolder.rowView.setId(index);
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("ISL STN DELETED")) {
									// In the list branch this status is stored without any date.
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("STN DELETED");
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("STN DELETED");
									viewHolder.rowView.setId(index);
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								}
								// Attached to the holder's current row, even when no branch
								// matched and that row was never added.
								viewHolder.rowView.setOnClickListener(new SeatClickListener(group, child, context));
								// Set for each processed entry, so at least one array element is
								// needed for a true result.
								isValid = true;
							}
						} else {
							// A single object means one entry; its row id is 0, the only entry
							// index.
							statusObject = (JSONObject) allObject.getJSONObject("AccomodationStatus");
							trains.get(group).getSeats().get(child).getEntries().clear();
							trains.get(group).getLayout().refreshDrawableState();
							trains.get(group).getLayout().removeAllViews();
							trains.get(group).getLayout().removeAllViewsInLayout();
							ClassFare fare = new ClassFare();
							// get fare details
							fareObject = (JSONObject) allObject.get("FareDetail");
							if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
								trains.get(group).getTextView().setText("Dynamic Pricing");
								trains.get(group).setRemarks("Dynamic Pricing");
							} else {
								trains.get(group).getTextView().setText("\u20B9 " + fareObject.get("netAmount").toString());
								trains.get(group).setRemarks(fareObject.get("netAmount").toString());
							}
							// The fare label is made visible in both pricing cases.
							trains.get(group).getTextView().setVisibility(View.VISIBLE);
							viewHolder.rowView = inflater.inflate(R.layout.availabilityrow, null, false);
							viewHolder.seatNumber = (TextView) viewHolder.rowView.findViewById(R.id.TXT_SEATNUMBER);
							viewHolder.seatStatus = (TextView) viewHolder.rowView.findViewById(R.id.TXT_STATUS);
							viewHolder.seatDate = (TextView) viewHolder.rowView.findViewById(R.id.TXT_DATE);
							if (statusObject.getString("status").contains("EC")) {
								trains.get(group).getSeats().get(child).setTag("Y");
							} else {
								trains.get(group).getSeats().get(child).setTag("N");
							}
							String classString = statusObject.getString("status");
							String correctString[] = classString.split("\\|");
							// Same "#" handling as in the list branch, with row id 0.
							if (correctString[0].contains("#")) {
								try {
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									String splitedString[] = correctString[0].split("-");
									viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									viewHolder.seatNumber.setText(splitedString[1].trim());
									viewHolder.seatStatus.setText(splitedString[0].trim());
									fare.setFareText(splitedString[1].trim());
									fare.setTrainClass(splitedString[0].trim());
									viewHolder.rowView.setId(0);
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} catch (ParseException e) {
								} catch (Exception e) {
								}
							} else if (correctString[0].contains("/WL")) {
								try {
									try {
										// Same two-letter WL split as in the list branch.
										String splitedString[] = correctString[0].split("/");
										String whichCategory = splitedString[1].substring(2);
										String whichStatus = splitedString[1].substring(0, 2);
										viewHolder.seatNumber.setText(whichCategory);
										viewHolder.seatStatus.setText(whichStatus);
										fare.setFareText(whichCategory);
										fare.setTrainClass(whichStatus);
										JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
										if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
											fare.setQuotaName("Dynamic Pricing");
										} else {
											fare.setQuotaName(fareDetail.getString("netAmount"));
										}
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.roundorangebutton));
										viewHolder.rowView.setId(0);
										trains.get(group).getLayout().addView(viewHolder.rowView);
										trains.get(group).getSeats().get(child).addEntry(fare);
										trainListView.invalidateViews();
									} catch (ParseException e) {
									}
								} catch (Exception e) {
								}
							} else if (!correctString[0].contains("/RLWL") && !correctString[0].contains("/GNWL") && !correctString[0].contains("/PQWL")) {
								// This block covers statuses without "/RLWL", "/GNWL" or "/PQWL";
								// those go to the final else and use four-letter codes.
								if (correctString[0].contains("NOT")) {
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("NOT AVAILABLE");
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("NOT AVAILABLE");
									viewHolder.rowView.setId(0);
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("REGRET")) {
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("REGRET");
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("REGRET");
									viewHolder.rowView.setId(0);
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (statusObject.getString("status").contains("AVAILABLE- 00 *")) {
									// Here "AVAILABLE- 00 *" and "AVAILABLE" are checked against
									// the full status, not only its first part.
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("NOT AVAILABLE");
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("NOT AVAILABLE");
									viewHolder.rowView.setId(0);
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (statusObject.getString("status").contains("AVAILABLE")) {
									try {
										String splitedString[] = correctString[0].split("-");
										if (splitedString[0].contains("/AVAILABLE")) {
											viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											viewHolder.seatNumber.setText("-");
											viewHolder.seatStatus.setText("AVAILABLE");
											fare.setFareText("-");
											fare.setTrainClass("AVAILABLE");
											JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
											if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
												fare.setQuotaName("Dynamic Pricing");
											} else {
												fare.setQuotaName(fareDetail.getString("netAmount"));
											}
											viewHolder.rowView.setId(0);
											trains.get(group).getLayout().addView(viewHolder.rowView);
											trains.get(group).getSeats().get(child).addEntry(fare);
											trainListView.invalidateViews();
										} else {
											viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
											viewHolder.seatNumber.setText(splitedString[1].trim());
											viewHolder.seatStatus.setText(splitedString[0].trim());
											fare.setFareText(splitedString[1].trim());
											fare.setTrainClass(splitedString[0].trim());
											JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
											if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
												fare.setQuotaName("Dynamic Pricing");
											} else {
												fare.setQuotaName(fareDetail.getString("netAmount"));
											}
											viewHolder.rowView.setId(0);
											trains.get(group).getLayout().addView(viewHolder.rowView);
											trains.get(group).getSeats().get(child).addEntry(fare);
											trainListView.invalidateViews();
										}
									} catch (ParseException e) {
									} catch (Exception e) {
									}
								} else if (correctString[0].contains("/RAC")) {
									// Same RAC split as in the list branch.
									try {
										try {
											String splitedString[] = correctString[0].split("/");
											if (!splitedString[1].trim().contains(" ")) {
												String whichCategory = splitedString[1].substring(3);
												String whichStatus = splitedString[1].substring(0, 3);
												viewHolder.seatNumber.setText(whichCategory);
												viewHolder.seatStatus.setText(whichStatus);
												fare.setFareText(whichCategory);
												fare.setTrainClass(whichStatus);
												viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
												fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
												JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
												if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
													fare.setQuotaName("Dynamic Pricing");
												} else {
													fare.setQuotaName(fareDetail.getString("netAmount"));
												}
												viewHolder.rowView.setId(0);
												trains.get(group).getLayout().addView(viewHolder.rowView);
												trains.get(group).getSeats().get(child).addEntry(fare);
											} else {
												String whichCategory = splitedString[1].trim().substring(0, splitedString[1].trim().indexOf(" "));
												String whichStatus = splitedString[1].trim().substring(splitedString[1].trim().indexOf(" "), splitedString[1].length());
												viewHolder.seatNumber.setText(whichStatus);
												viewHolder.seatStatus.setText(whichCategory);
												fare.setFareText(whichStatus);
												fare.setTrainClass(whichCategory);
												viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
												fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
												JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
												if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
													fare.setQuotaName("Dynamic Pricing");
												} else {
													fare.setQuotaName(fareDetail.getString("netAmount"));
												}
												viewHolder.rowView.setId(0);
												trains.get(group).getLayout().addView(viewHolder.rowView);
												trains.get(group).getSeats().get(child).addEntry(fare);
											}
											trainListView.invalidateViews();
										} catch (ParseException e) {
										}
									} catch (Exception e) {
										DebugLog.init();
										DebugLog.log("RAC", e.toString());
									}
								} else if (correctString[0].contains("DEPARTED")) {
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("DEPARTED");
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("DEPARTED");
									viewHolder.rowView.setId(0);
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("CHARTING DONE *")) {
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("CHARTING DONE");
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("CHARTING DONE");
									viewHolder.rowView.setId(0);
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("CANCELLED")) {
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("CANCELLED");
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("CANCELLED");
									viewHolder.rowView.setId(0);
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("SUSPENDED")) {
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("SUSPENDED");
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("SUSPENDED");
									viewHolder.rowView.setId(0);
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} else if (correctString[0].contains("ISL STN DELETED")) {
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.greyroundbutton));
									fare.setFareText("NA");
									fare.setTrainClass("STN DELETED");
									viewHolder.seatNumber.setText("NA");
									viewHolder.seatStatus.setText("STN DELETED");
									viewHolder.rowView.setId(0);
									try {
										viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
										fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									} catch (ParseException e) {
									}
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								}
							} else {
								// For example, "X/PQWL4" gives status "PQWL" and number "4".
								try {
									String splitedString[] = correctString[0].split("/");
									String whichCategory = splitedString[1].substring(4);
									String whichStatus = splitedString[1].substring(0, 4);
									viewHolder.seatNumber.setText(whichCategory);
									viewHolder.seatStatus.setText(whichStatus);
									fare.setFareText(whichCategory);
									fare.setTrainClass(whichStatus);
									JSONObject fareDetail = (JSONObject) allObject.getJSONObject("FareDetail");
									if (trains.get(group).getSeats().get(child).getSubtitle().equalsIgnoreCase("Y")) {
										fare.setQuotaName("Dynamic Pricing");
									} else {
										fare.setQuotaName(fareDetail.getString("netAmount"));
									}
									viewHolder.seatDate.setText(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									fare.setAvailability(DateUtils.toDisplayDate(statusObject.getString("year") + "-" + statusObject.getString("month") + "-" + statusObject.getString("day")));
									viewHolder.seatStatus.setBackground(context.getResources().getDrawable(R.drawable.roundorangebutton));
									viewHolder.rowView.setId(0);
									trains.get(group).getLayout().addView(viewHolder.rowView);
									trains.get(group).getSeats().get(child).addEntry(fare);
									trainListView.invalidateViews();
								} catch (ParseException e) {
								} catch (Exception e) {
								}
							}
							DebugLog.init();
							DebugLog.log("Group : ", "" + group);
							DebugLog.log("Bus Child : ", "" + child);
							viewHolder.rowView.setOnClickListener(new SeatClickListener(group, child, context));
							// Any single-object reply that reaches this point counts as valid,
							// even if no status branch matched.
							isValid = true;
						}
					}
				} catch (JSONException e) {
					isValid = false;
				} catch (Exception e) {
					isValid = false;
				}
				return isValid;
			}

			/**
			 * The result parameter is always "", so the reply is read from the response field
			 * instead.
			 */
			@Override
			protected void onPostExecute(String result) {
				onAvailabilityFetched(result);
			}

			/**
			 * Runs on the UI thread before the request and blocks the screen with a dialog that
			 * cannot be cancelled; onAvailabilityFetched dismisses it.
			 */
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle("Train Availability");
				progressDialog.setMessage("Searching....");
				progressDialog.setCancelable(false);
				progressDialog.show();
				AppUtils.styleDialogTitle(progressDialog);
			}

			/**
			 * Handles, in this order: no reply; a reply containing "ServiceIssue:"; a reply that
			 * SoapServiceClient cannot turn into JSON; a JSON Error object, whose errorDescription
			 * is shown; and finally a normal reply passed to parseAvailability. Each failure ends
			 * in a toast. Every path then posts SelectGroupRunnable and dismisses the dialog.
			 */
			private void onAvailabilityFetched(String result) {
				if (response != null) {
					// This marker check runs on the raw reply, before any JSON conversion.
					if (response.contains("ServiceIssue:")) {
						try {
							AppUtils.showToast(context, "Server busy please try after some time");
						} catch (Exception e) {
							AppUtils.showToast(context, "Server busy please try after some time");
						}
					} else {
						// A null result from toJsonObject is treated as a server problem.
						JSONObject json = SoapServiceClient.create(context).toJsonObject(response);
						if (json == null) {
							AppUtils.showToast(context, "Server busy please try after some time");
						} else {
							if (json.optJSONObject("Error") != null) {
								try {
									JSONObject errorObject = (JSONObject) json.get("Error");
									if (errorObject.get("errorDescription").toString() != null) {
										AppUtils.showToast(context, errorObject.get("errorDescription").toString().trim());
									}
								} catch (JSONException e) {
								}
								trainListView.invalidateViews();
							} else {
								// The reply is converted to JSON a second time for parsing.
								if (parseAvailability(SoapServiceClient.create(context).toJsonObject(response), groupIndex, childIndex, clickedView)) {
									// On success the fetched class becomes the only enabled, pink
									// button for this train, and every other seat is greyed and
									// disabled, so renderSeatRows then draws rows only for it. For
									// example, with seats 0 to 2 and childIndex 1, seats 0 and 2
									// are disabled. Each seat must already hold the button stored
									// by getChildView.
									trains.get(groupIndex).getSeats().get(childIndex).getButton().setBackgroundColor(context.getResources().getColor(R.color.PINK_BTN));
									trains.get(groupIndex).getSeats().get(childIndex).setEnabled(true);
									for (int index = 0; index < trains.get(groupIndex).getSeats().size(); index++) {
										if (index != childIndex) {
											trains.get(groupIndex).getSeats().get(index).getButton().setBackgroundColor(context.getResources().getColor(R.color.GREY_TEXT));
											trains.get(groupIndex).getSeats().get(index).setEnabled(false);
										}
									}
									trainListView.invalidateViews();
								} else {
									AppUtils.showToast(context, "Server busy please try after some time");
								}
							}
						}
					}
				} else {
					// No reply at all, as when the call threw in doInBackground.
					AppUtils.showToast(context, "Please try after some time");
					trainListView.invalidateViews();
				}
				// Queued on the list view's message queue, so it runs after the redraw requests
				// above; SelectGroupRunnable receives this task.
				trainListView.post(new SelectGroupRunnable(this));
				try {
					// Dismissing can throw once the window is gone; such errors are ignored, and
					// the field is cleared in finally.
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
		 * Fetches the fare breakup for one train and class. The request has the same shape as the
		 * availability request but uses the fare-details method, and the result is shown in a
		 * dialog when parseFare succeeds.
		 */
		public class FareFetchTask extends AsyncTask<Void, Void, String> {

			private ProgressDialog progressDialog = null;
			/**
			 * Raw reply. The result parameter of onFareFetched hides this field, hence the this.
			 * prefix there.
			 */
			String result;
			int groupIndex;
			int childIndex;

			public FareFetchTask(int group, int child) {
				this.groupIndex = group;
				this.childIndex = child;
			}

			@Override
			protected String doInBackground(Void... params) {
				try {
					prefs = PreferenceManager.getDefaultSharedPreferences(context);
					String[] date = DateUtils.toIsoDate(journeyDate).split("-");
					// Same attributes as the availability request, under a FareInput root.
					String syncRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><FareInput lccp_trnno=\"" + trains.get(groupIndex).getDepartTime() + "\" lccp_srccode=\"" + trains.get(groupIndex).getDistance() + "\" lccp_dstncode=\""
							+ trains.get(groupIndex).getFare() + "\" lccp_day=\"" + date[2] + "\" lccp_month=\"" + date[1] + "\" lccp_year=\"" + date[0] + "\" lccp_age=\"26\" lccp_conc=\"" + "BLANK" + "\" " + "lccp_quota=\""
							+ prefs.getString("SELECTED_CATEGORY", "GN") + "\" lccp_classopt=\"" + trains.get(groupIndex).getSeats().get(childIndex).getTitle() + "\" lccp_bedroll=\"" + "N" + "\" responseType=" + "\"JSON\"" + " />";
					// Exceptions are swallowed, leaving result null, which leads to the retry
					// toast.
					result = SoapServiceClient.create(context).callService(syncRequest, context.getResources().getString(R.string.NAMESPACE), context.getResources().getString(R.string.URL_ENQUIRY),
							context.getString(R.string.METHODNAME_GET_FARE_DETAILS));
				} catch (Exception e) {
				}
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				onFareFetched(result);
			}

			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle("Fare Breakup");
				progressDialog.setMessage("Searching....");
				progressDialog.setCancelable(false);
				progressDialog.show();
				AppUtils.styleDialogTitle(progressDialog);
			}

			/**
			 * Same sequence of checks as onAvailabilityFetched, but with no selection step
			 * afterwards.
			 */
			private void onFareFetched(String result) {
				if (this.result != null) {
					if (this.result.contains("ServiceIssue:")) {
						try {
							AppUtils.showToast(context, "Server busy please try after some time");
						} catch (Exception e) {
							AppUtils.showToast(context, "Server busy please try after some time");
						}
					} else {
						JSONObject json = SoapServiceClient.create(context).toJsonObject(this.result);
						if (json == null) {
							AppUtils.showToast(context, "Server busy please try after some time");
						} else {
							if (json.optJSONObject("Error") != null) {
								try {
									JSONObject errorObject = (JSONObject) json.get("Error");
									if (errorObject.get("errorDescription").toString() != null) {
										AppUtils.showToast(context, errorObject.get("errorDescription").toString().trim());
									}
								} catch (JSONException e) {
								}
							} else {
								// The seat's class title is passed in and becomes the dialog
								// heading.
								if (parseFare(SoapServiceClient.create(context).toJsonObject(this.result), trains.get(groupIndex).getSeats().get(childIndex).getTitle())) {
									showFareDialog(context);
								} else {
									AppUtils.showToast(context, "Server busy please try after some time");
								}
							}
						}
					}
				} else {
					AppUtils.showToast(context, "Please try after some time");
					trainListView.invalidateViews();
				}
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
		 * Shows the values that parseFare stored in fareDetails.get(0), so it must only run after
		 * parseFare returned true. Each getter reads back the charge its setter received; for
		 * example, the TXT_TATKAL_AMOUNT view shows getDeparture, which parseFare set from
		 * concAmount.
		 */
		private void showFareDialog(Context context) {
			// The context must be an Activity, because its window is cast and resized to fill the
			// screen.
			Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
			((Activity) context).getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.fare_breakup);
			ImageView close = (ImageView) dialog.findViewById(R.id.IMG_CANCEL_FARE);
			TextView baseFareAmount = (TextView) dialog.findViewById(R.id.TXT_BASE_FARE_AMOUNT);
			TextView reservationAmount = (TextView) dialog.findViewById(R.id.TXT_RESERVATION_AMOUNT);
			TextView superfastAmount = (TextView) dialog.findViewById(R.id.TXT_SUPERFAST_AMOUNT);
			TextView serviceTaxAmount = (TextView) dialog.findViewById(R.id.TXT_SERVICE_AMOUNT);
			TextView tatalAmount = (TextView) dialog.findViewById(R.id.TXT_TATKAL_AMOUNT);
			TextView cateringAmount = (TextView) dialog.findViewById(R.id.TXT_CATERING_AMOUNT);
			TextView netAmount = (TextView) dialog.findViewById(R.id.TXT_NET_AMOUNT);
			TextView title = (TextView) dialog.findViewById(R.id.TXT_TITLE_CLASS);
			baseFareAmount.setText("\u20B9 " + fareDetails.get(0).getFromStation());
			reservationAmount.setText("\u20B9 " + fareDetails.get(0).getToStation());
			superfastAmount.setText("\u20B9 " + fareDetails.get(0).getTrainNo());
			serviceTaxAmount.setText("\u20B9 " + fareDetails.get(0).getArrival());
			tatalAmount.setText("\u20B9 " + fareDetails.get(0).getDeparture());
			cateringAmount.setText("\u20B9 " + fareDetails.get(0).getDuration());
			netAmount.setText("\u20B9 " + fareDetails.get(0).getRunDays());
			title.setText(fareDetails.get(0).getDistance());
			dialog.show();
			close.setOnClickListener(new TabDialogDismissListener(this, dialog));
		}

		/**
		 * Fetches the stop list for one train on the journey date and shows it in a route dialog.
		 */
		public class RouteFetchTask extends AsyncTask<Void, Void, String> {

			private ProgressDialog progressDialog = null;
			String response;
			int groupIndex;

			public RouteFetchTask(int groupIndex) {
				this.groupIndex = groupIndex;
			}

			@Override
			protected String doInBackground(Void... params) {
				String syncRequest = "";
				try {
					prefs = PreferenceManager.getDefaultSharedPreferences(context);
					String[] date = DateUtils.toIsoDate(journeyDate).split("-");
					// The route request carries only the train number (getDepartTime) and the date
					// parts.
					syncRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RouteEnqInput lccp_trn_no=\"" + trains.get(groupIndex).getDepartTime() + "\" lccp_day=\"" + date[2] + "\" lccp_month=\"" + date[1] + "\" lccp_year=\""
							+ date[0] + "\" responseType=" + "\"JSON\"" + " />";
					this.response = SoapServiceClient.create(context).callService(syncRequest, context.getResources().getString(R.string.NAMESPACE), context.getResources().getString(R.string.URL_ENQUIRY),
							context.getString(R.string.METHODNAME_GET_ROUTE_DETAILS));
				} catch (Exception e) {
					DebugLog.init();
					DebugLog.log("Train_Avaialability_Request", syncRequest);
					DebugLog.log("Train_Avaialability_Response", response);
				}
				return "";
			}

			/**
			 * Reads PrsRouteEnqOutput, a nested JSON string, into routeStops after clearing it.
			 * RouteEnquiryList may be an array of stops or a single object; both become
			 * StationLocation entries with arrTime under city, depTime under zone, day under
			 * state, distance under pincode and remarks under notes. A key missing from any stop
			 * throws and returns false, leaving the stops added so far.
			 */
			private Boolean parseRoutes(JSONObject jsonAll) {
				boolean isValid = false;
				JSONObject routeObject = null, faresObject = null;
				JSONArray jsonArray = null;
				try {
					String responds = jsonAll.getString("PrsRouteEnqOutput");
					routeStops.clear();
					// A reply of at most two characters, such as "{}", adds no stops and returns
					// false.
					if (responds.length() > 2) {
						faresObject = new JSONObject(responds);
						if (faresObject.optJSONArray("RouteEnquiryList") != null) {
							jsonArray = faresObject.getJSONArray("RouteEnquiryList");
							int count = jsonArray.length();
							for (int index = 0; index < count; index++) {
								routeObject = jsonArray.getJSONObject(index);
								StationLocation location = new StationLocation();
								location.setZone(routeObject.getString("depTime"));
								location.setPincode(routeObject.getString("distance"));
								location.setStationCode(routeObject.getString("stnCode"));
								location.setCity(routeObject.getString("arrTime"));
								location.setStationName(routeObject.getString("stnName"));
								location.setState(routeObject.getString("day"));
								location.setNotes(routeObject.getString("remarks"));
								routeStops.add(location);
							}
							isValid = true;
						} else {
							// A single stop arrives as an object rather than a one-element array.
							routeObject = (JSONObject) faresObject.getJSONObject("RouteEnquiryList");
							StationLocation location = new StationLocation();
							location.setZone(routeObject.getString("depTime"));
							location.setPincode(routeObject.getString("distance"));
							location.setStationCode(routeObject.getString("stnCode"));
							location.setCity(routeObject.getString("arrTime"));
							location.setStationName(routeObject.getString("stnName"));
							location.setState(routeObject.getString("day"));
							location.setNotes(routeObject.getString("remarks"));
							routeStops.add(location);
							isValid = true;
						}
					}
				} catch (JSONException e) {
					isValid = false;
				} catch (Exception e) {
					isValid = false;
				}
				return isValid;
			}

			/**
			 * Blocks the screen with a dialog that cannot be cancelled; onRouteFetched dismisses
			 * it.
			 */
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle("Train Route");
				progressDialog.setMessage("Searching....");
				progressDialog.setCancelable(false);
				progressDialog.show();
				AppUtils.styleDialogTitle(progressDialog);
			}

			@Override
			protected void onPostExecute(String result) {
				onRouteFetched(result);
			}

			/**
			 * Same sequence of checks as the other tasks; on success it opens the route dialog for
			 * this train.
			 */
			private void onRouteFetched(String result) {
				if (response != null) {
					if (response.contains("ServiceIssue:")) {
						try {
							AppUtils.showToast(context, "Server busy please try after some time");
						} catch (Exception e) {
							AppUtils.showToast(context, "Server busy please try after some time");
						}
					} else {
						JSONObject json = SoapServiceClient.create(context).toJsonObject(response);
						if (json == null) {
							AppUtils.showToast(context, "Server busy please try after some time");
						} else {
							if (json.optJSONObject("Error") != null) {
								try {
									JSONObject errorObject = (JSONObject) json.get("Error");
									if (errorObject.get("errorDescription").toString() != null) {
										AppUtils.showToast(context, errorObject.get("errorDescription").toString().trim());
									}
								} catch (JSONException e) {
								}
							} else {
								if (parseRoutes(SoapServiceClient.create(context).toJsonObject(response))) {
									showRouteDialog(context, groupIndex);
								} else {
									AppUtils.showToast(context, "Server busy please try after some time");
								}
							}
						}
					}
				} else {
					AppUtils.showToast(context, "Please try after some time");
					trainListView.invalidateViews();
				}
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
		 * Shows the stops in routeStops through a new RouteStopAdapter, headed by the train
		 * number, the train name and its two station values. The context must be an Activity for
		 * the window cast.
		 */
		private void showRouteDialog(Context context, final int groupIndex) {
			Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
			((Activity) context).getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.route_map);
			ImageView close = (ImageView) dialog.findViewById(R.id.IMG_CANCEL_ROUTE);
			TextView titleText = (TextView) dialog.findViewById(R.id.TRAIN_NAME_NUMBER);
			TextView fromStationText = (TextView) dialog.findViewById(R.id.TRAIN_FROM_STATIONS);
			TextView toStationText = (TextView) dialog.findViewById(R.id.TRAIN_TO_STATIONS);
			ListView listView = (ListView) dialog.findViewById(R.id.TRAIN_LISTVIEW_SORTED);
			// The adapter reads routeStops, which onRouteFetched has filled through parseRoutes
			// before calling this.
			listView.setAdapter(new RouteStopAdapter(context));
			titleText.setText(trains.get(groupIndex).getDepartTime() + "  " + trains.get(groupIndex).getStatus());
			fromStationText.setText(trains.get(groupIndex).getAvailability());
			toStationText.setText(trains.get(groupIndex).getClasses());
			dialog.show();
			close.setOnClickListener(new TabDialogCancelListener(this, dialog));
		}

		/**
		 * Expanding and collapsing just defer to the base adapter.
		 */
		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}
	}

	// Pairs with onStop so analytics records the activity starting and stopping along with this
	// fragment.
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	// Closes the analytics session opened in onStart.
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
}
