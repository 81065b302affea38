/*
 * Station picker with three sources: up to ten recent stations from the local database, a fixed
 * list of popular stations, and a list that filters the full station table by the typed text.
 * Recent and popular rows get separate click listeners, each carrying the STN_SRC extra so the
 * choice can be returned for the field that asked. filterStations refills the static FILTERSTATION
 * list in place and redraws the list view, and StationListAdapter reads that same static list for
 * its count and rows, so every entry must use the "NAME - CODE" form that both split on '-'.
 */
package com.zalsaro.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.database.KeyValueHolder;
import com.zalsaro.main.date.StationCodeList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

@SuppressLint("InflateParams")
public class StationSearch extends Activity {

	private StationCodeList stData;
	private LayoutInflater inf;
	ImageView cancel;
	TextView errorMessage, errorLine;
	/**
	 * Static, so it outlives the activity; onCreate replaces it with a fresh list from the
	 * database each time.
	 */
	static ArrayList<KeyValueHolder> RECENTSTATION = new ArrayList<KeyValueHolder>();
	static ArrayList<String> POPULARSTATION = new ArrayList<String>();
	EditText searchText;

	LinearLayout recentHeader, popularHeader;
	ListView stationList;
	IrctcDbHelper stationDb;
	ScrollView scrollView;
	TableLayout recentTable, popularTable;

	TableRow row;
	
	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Closes the helper opened in onCreate; the null check covers an onCreate that failed
		// before the helper was created.
		if (stationDb != null) {
			stationDb.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stationsearch);

		recentHeader = (LinearLayout) findViewById(R.id.RECENTLIST_HEADER);
		popularHeader = (LinearLayout) findViewById(R.id.POPULARLIST_HEADER);
		stationDb = new IrctcDbHelper(StationSearch.this);
		stationDb.open();
		RECENTSTATION.clear();
		RECENTSTATION = stationDb.getStations();
		// The recent header is shown only when the database holds at least one recent station.
		if (RECENTSTATION.size() > 0) {
			recentHeader.setVisibility(View.VISIBLE);
		} else {
			recentHeader.setVisibility(View.GONE);
		}
		ViewGroup actionBarView = (ViewGroup) this.getLayoutInflater().inflate(
				R.layout.stationsearchheader, null);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.show();

		stData = new StationCodeList();
		stationList = (ListView) findViewById(R.id.ALL_STATION_LISTVIEW);
		scrollView = (ScrollView) findViewById(R.id.SCROLLVIEW);
		errorMessage = (TextView) findViewById(R.id.ALL_STATION_ERROR_MESSAGE);
		errorLine = (TextView) findViewById(R.id.ALL_STATION_ERROR_MESSAGE_LINE);
		cancel = (ImageView) actionBarView.findViewById(R.id.IMG_CANCEL);
		searchText = (EditText) actionBarView
				.findViewById(R.id.EDIT_SEARCH_BOX);
		searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// Cleared first because the list is static; without the clear, each launch would append
		// another copy of the nine entries.
		POPULARSTATION.clear();
		POPULARSTATION.add("BANGLORE EAST - BNCE");
		POPULARSTATION.add("CHENNAI CENTRAL - MAS");
		POPULARSTATION.add("ADARSH NAGAR - ANDI");
		POPULARSTATION.add("SECUNDERABAD JN - SC");
		POPULARSTATION.add("MUMBAI CST - CSTM");
		POPULARSTATION.add("KHADKI - KK");
		POPULARSTATION.add("HOWRAH JN - HWH");
		POPULARSTATION.add("LUCKNOW NR - LKO");
		POPULARSTATION.add("NEW DELHI - NDLS");
		
		recentTable = (TableLayout) findViewById(R.id.RECENTTABLE);
		int noOfStation = 10;
		String COMINGFROM = getIntent().getStringExtra("STN_SRC");
		inf = LayoutInflater.from(StationSearch.this);
		// Caps the recent rows at ten: 14 stored stations show 10, and 3 show 3.
		noOfStation = (RECENTSTATION.size() < 10) ? RECENTSTATION.size() : 10;
		// Reversed before taking the first entries, so the last stored stations come first and the
		// cap keeps the last ten.
		Collections.reverse(RECENTSTATION);
		for (int i = 0; i < (noOfStation); i++) {
			row = (TableRow) inf.inflate(R.layout.search_station_listview,
					null, false);
			((TextView) row.findViewById(R.id.TEXT_STATION_DETAILS))
					.setText(RECENTSTATION.get(i).getValue());
			((TextView) row.findViewById(R.id.SEARCH_PAGE_STATION_NAME_TEXT))
					.setText(RECENTSTATION.get(i).getKey());
			// The row id is its index in the reversed RECENTSTATION list.
			row.setId(i);
			recentTable.addView(row);
			row.setOnClickListener(new StationSelectRecentListener(
					StationSearch.this, COMINGFROM));
		}

		popularTable = (TableLayout) findViewById(R.id.POPULARTABLE);
		inf = LayoutInflater.from(StationSearch.this);
		for (int i = 0; i < (POPULARSTATION.size()); i++) {
			TableRow popularRow = (TableRow) inf.inflate(R.layout.popularstationlistview, null,
					false);

			String string = new String(POPULARSTATION.get(i));

			// "CHENNAI CENTRAL - MAS" splits into "CHENNAI CENTRAL " and " MAS"; the code goes
			// into TEXT_STATION_DETAILS and the name into SEARCH_PAGE_STATION_NAME_TEXT, both
			// untrimmed.
			String[] stationSet = string.split("-");
			((TextView) popularRow.findViewById(R.id.TEXT_STATION_DETAILS))
					.setText(stationSet[1]);
			((TextView) popularRow.findViewById(R.id.SEARCH_PAGE_STATION_NAME_TEXT))
					.setText(stationSet[0]);
			popularRow.setId(i);
			popularTable.addView(popularRow);
			popularRow.setOnClickListener(new StationSelectPopularListener(
					StationSearch.this, COMINGFROM));
		}

		stationList.setAdapter(new StationListAdapter(StationSearch.this));
		searchText.addTextChangedListener(new StationSearchTextWatcher(
				StationSearch.this));
		stationList.setOnItemClickListener(new StationSearchItemClickListener(
				StationSearch.this, COMINGFROM));
		cancel.setOnClickListener(new StationSearchCloseListener(
				StationSearch.this));

	}

	/**
	 * Shared by filterStations, which writes it, and StationListAdapter, which reads it; it is
	 * replaced in place and never reassigned.
	 */
	static ArrayList<String> FILTERSTATION = new ArrayList<String>();

	/**
	 * Upper-cases the input with the English locale, then keeps a station if its name starts with
	 * the text, has a word starting with it, or its code starts with it. For example, "CEN"
	 * matches "CHENNAI CENTRAL - MAS" through " CEN". Any exception stops the scan, and the list
	 * keeps the matches found so far.
	 */
	final ArrayList<String> filterStations(CharSequence val) {
		String constraint = val.toString().toUpperCase(Locale.ENGLISH);
		try {

			FILTERSTATION.clear();
			for (String station : stData.stations) {
				String v[] = station.split("-");
				if (v[0].trim().startsWith(constraint)
						|| v[0].trim().contains(" " + constraint)
						|| v[1].trim().startsWith(constraint)) {
					FILTERSTATION.add(station);
				}
			}

			// Makes the list view redraw its rows from the refilled FILTERSTATION.
			stationList.invalidateViews();
			String[] outputStrArr = new String[FILTERSTATION.size()];
			FILTERSTATION.toArray(outputStrArr);

		} catch (Exception e) {
		}
		return FILTERSTATION;

	}

	private static class StationListAdapter extends BaseAdapter {
		private LayoutInflater inf;

		public StationListAdapter(Context context) {
			inf = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return FILTERSTATION.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the station; callers must read FILTERSTATION to get the
			// entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder vh;
			// Inflates and tags a new row only when no recycled view is offered; recycled rows
			// reuse their cached TextViews.
			if (convertView == null) {
				convertView = inf.inflate(R.layout.search_station_listview,
						null);
				vh = new ViewHolder();

				vh.stationName = (TextView) convertView
						.findViewById(R.id.TEXT_STATION_DETAILS);
				vh.stationCode = (TextView) convertView
						.findViewById(R.id.SEARCH_PAGE_STATION_NAME_TEXT);

				convertView.setTag(vh);

			} else {
				vh = (ViewHolder) convertView.getTag();

			}

			String string = new String(FILTERSTATION.get(position));

			// Same split as the popular rows: index 1 is the code and index 0 is the name.
			String[] stationSet = string.split("-");

			vh.stationName.setText(stationSet[1]);
			vh.stationCode.setText(stationSet[0]);

			return convertView;
		}

		static class ViewHolder {
			TextView stationCode;
			TextView stationName;

		}

	}
}
