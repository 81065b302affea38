/*
 * Lists saved passengers with checkboxes and caps selection at six entries whose getTrainName
 * value parses above 4, which are counted as adults. The list and the selected count live in
 * static fields so the static PassengerAdapter and its per-row listeners can read and change them.
 * onCreateView loads the list from PassengerRepository, falls back to saved passengers from
 * IrctcDbHelper when that list is empty, and recounts selections. loadBerthOptions derives berth
 * choices from shared preferences; validatePassengers uses the static db set in onCreateView, so
 * it needs onCreateView to have run first.
 */
package com.zalsaro.main.home;

import android.annotation.SuppressLint;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsaro.main.R;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.model.BookingRecord;
import com.zalsaro.main.model.PassengerRepository;
import com.zalsaro.main.model.TrainSummary;
import com.zalsaro.main.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class PassengerListFragment extends ListFragment {

	// Shared with the adapter and checkbox listeners; onCreateView may point it at a different
	// list than the repository's.
	static ArrayList<TrainSummary> passengers;
	// Public and static, so it outlives this fragment; onCreateView resets it and recounts from
	// the list.
	public static int selectedAdultCount = 0;
	static IrctcDbHelper db;
	static SharedPreferences preferences = null;
	// Rebuilt by loadBerthOptions; every branch clears it first, so repeated calls do not
	// accumulate entries.
	List<String> berthOptions = new ArrayList<String>();
	ArrayList<BookingRecord> passengerEntries = new ArrayList<BookingRecord>();
	int adultCount = 0, infantCount = 0, selectedInfantsInList = 0,
			selectedAdultsInList = 0;
	String redMarkHint = "Passengers marked in red requires modification regarding berth/food preferences. Please tap to edit. ";

	// Fills the berth choices for the selected class and train type
	public void loadBerthOptions() {
		// Branches are checked in order, so EC_FLAG Y wins over any class. Example: class 1A with
		// train type M hits the second branch (WS, NC); 1A with type R reaches the third (LB, UB);
		// 3E gives six berths; a missing class reads as NA and falls to the last branch.
		// Comparisons trim and ignore case.
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		if (preferences.getString("EC_FLAG", "N").toString().trim()
				.equalsIgnoreCase("Y")) {
			berthOptions.clear();
			berthOptions.add("Window Seat(WS)");
			berthOptions.add("No Choice(NC)");
		} else if ((preferences.getString("SELECED_CLASS", "NA").toString()
				.trim().equalsIgnoreCase("1A") || preferences.getString(
				"SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("FC"))
				&& (preferences.getString("TRAIN_TYPE", "NA").toString().trim()
						.equalsIgnoreCase("S") || preferences.getString(
						"TRAIN_TYPE", "NA").toString().trim()
						.equalsIgnoreCase("M"))) {
			berthOptions.clear();
			berthOptions.add("Window Seat(WS)");
			berthOptions.add("No Choice(NC)");
		} else if ((preferences.getString("SELECED_CLASS", "NA").toString()
				.trim().equalsIgnoreCase("1A") || preferences.getString(
				"SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("FC"))
				&& !preferences.getString("TRAIN_TYPE", "NA").toString().trim()
						.equalsIgnoreCase("S")) {
			berthOptions.clear();
			berthOptions.add("Lower(LB)");
			berthOptions.add("Upper(UB)");
		} else if (preferences
				.getString("SELECED_CLASS", "NA").toString().trim()
				.equalsIgnoreCase("2A")) {
			berthOptions.clear();
			berthOptions.add("Lower(LB)");
			berthOptions.add("Upper(UB)");
			berthOptions.add("Side Upper(SU)");
			berthOptions.add("Side Lower(SL)");
		} else if (preferences.getString("SELECED_CLASS", "NA").toString()
				.trim().equalsIgnoreCase("3A")
				|| preferences.getString("SELECED_CLASS", "NA").toString()
						.trim().equalsIgnoreCase("SL")) {
			berthOptions.clear();
			berthOptions.add("Lower(LB)");
			berthOptions.add("Upper(UB)");
			berthOptions.add("Middle(MB)");
			berthOptions.add("Side Upper(SU)");
			berthOptions.add("Side Lower(SL)");
		} else if (preferences
				.getString("SELECED_CLASS", "NA").toString().trim()
				.equalsIgnoreCase("3E")) {
			berthOptions.clear();
			berthOptions.add("Lower(LB)");
			berthOptions.add("Upper(UB)");
			berthOptions.add("Middle(MB)");
			berthOptions.add("Side Upper(SU)");
			berthOptions.add("Side Middle(SM)");
			berthOptions.add("Side Lower(SL)");
		} else {
			berthOptions.clear();
			berthOptions.add("Window Seat(WS)");
			berthOptions.add("No Choice(NC)");
		}
	}

	public void countPassengers(ArrayList<BookingRecord> passengerList) {
		infantCount = 0;
		adultCount = 0;
		try {
			if (passengerList.size() != 0) {
				for (int i = 0; i < passengerList.size(); i++) {
					if (passengerList.get(i).getPassengerType()
							.equalsIgnoreCase("I")) {
						infantCount++;
					} else if (passengerList.get(i).getPassengerType()
							.equalsIgnoreCase("A")) {
						adultCount++;
					}
				}
			}
		} catch (Exception e) {
		}

	}

	public void countSelectedPassengers(ArrayList<TrainSummary> passengerList) {
		// Like countPassengers, but only over entries whose selected flag is set.
		selectedInfantsInList = 0;
		selectedAdultsInList = 0;
		try {
			if (passengerList.size() != 0) {
				for (int i = 0; i < passengerList.size(); i++) {
					if (passengerList.get(i).selected) {
						if (passengerList.get(i).getPassengerType().equalsIgnoreCase("I")) {
							selectedInfantsInList++;
						} else if (passengerList.get(i).getPassengerType().equalsIgnoreCase("A")) {
							selectedAdultsInList++;
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

	// Returns false when any saved booking passenger is marked INVALID
	public boolean validatePassengers() {
		// mustReload starts true and turns false on any INVALID status; an empty table or a
		// failure to read it leaves it true, so the method returns true. Example: statuses VALID,
		// null, INVALID give false.
		boolean validated = false;
		boolean mustReload = true;

		try {
			db.open();
			ArrayList<BookingRecord> tempList = db.getBookingPassengers();
			if (tempList.size() != 0) {
				mustReload = true;
				for (int i = 0; i < tempList.size(); i++) {
					if (tempList.get(i).getStatus() != null) {
						if (tempList.get(i).getStatus().equalsIgnoreCase("INVALID")) {
							mustReload = false;
						}
					}
				}
			} else {
				mustReload = true;
			}
		} catch (Exception e) {
		} finally {
			try {
				// Closing is attempted even when reading failed, and its own failure is ignored.
				db.close();
			} catch (Exception e) {
			}
		}
		if (mustReload)
			validated = true;
		return validated;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		passengers = PassengerRepository.getInstance()
				.getPassengers();
		// Reset before the recount below, so reopening the view does not add to the previous
		// total.
		selectedAdultCount = 0;
		db = new IrctcDbHelper(getActivity());
		db.open();
		// Only an empty repository list triggers the database load; a non-empty one is shown as
		// is.
		if (passengers.size() == 0) {
			passengers.clear();
			passengers = db.getSavedPassengers();
		}
		db.close();
		// Entries selected with values 30, 3 and abc give a count of 1, since 3 is not above 4 and
		// abc fails to parse and is skipped.
		for (TrainSummary p : passengers) {
			try {
				if (p.isSelected() && Integer.parseInt(p.getTrainName()) > 4)
					selectedAdultCount++;
			} catch (Exception e) {
			}
		}
		View v = inflater.inflate(R.layout.add_passenger_fragment_list,
				container, false);
		
		TextView mNoPassengerAdded = (TextView) v
				.findViewById(R.id.TXT_NO_PASSENGER_ADDED);
		ImageView mNoPassengerAdded_image = (ImageView) v
				.findViewById(R.id.IMG_NO_PASSENGER);
		Button btnNext = (Button) v.findViewById(R.id.BTN_ADD_MULTIPLE_PASS);
		ListView list = (ListView) v.findViewById(android.R.id.list);

		// With no passengers no adapter is set; the list and the Next button are hidden and the
		// empty-state text and image show instead.
		if (passengers.size() > 0) {
			setListAdapter(new PassengerAdapter(getActivity()));
			list.setVisibility(View.VISIBLE);
			mNoPassengerAdded.setVisibility(View.GONE);
			mNoPassengerAdded_image.setVisibility(View.GONE);
			btnNext.setVisibility(View.VISIBLE);
		} else{
			mNoPassengerAdded.setVisibility(View.VISIBLE);
			mNoPassengerAdded_image.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			btnNext.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden.
		btnNext.setOnClickListener(new AddPassengerListener(this));
		return v;
	}

	static class ViewHolder {
		TextView nameView, ageView, genderView;
		CheckBox selectCheckBox;
	}

	// Reads the static passengers list directly, so getCount and getView reflect its current
	// contents without a copy.
	private static class PassengerAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public PassengerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return passengers.size();
		}

		@Override
		public Object getItem(final int arg0) {
			// Returns the position itself, boxed, not the passenger record.
			return arg0;
		}

		@Override
		public long getItemId(final int id) {
			return id;
		}

		@Override
		public View getView(final int pos, View view, final ViewGroup parent) {

			// A new row is inflated on every call, ignoring the recycled view, and each row gets
			// its own listener bound to its position.
			view = inflater.inflate(R.layout.add_passengerlistview_sideview,
					null);
			final ViewHolder holder = new ViewHolder();
			holder.nameView = (TextView) view
					.findViewById(R.id.TXT_PASSENGER_NAME);
			holder.ageView = (TextView) view
					.findViewById(R.id.TXT_PASSENGER_AGE);
			holder.genderView = (TextView) view
					.findViewById(R.id.TXT_MULTI_PASSENGER_GENDER);
			holder.selectCheckBox = (CheckBox) view
					.findViewById(R.id.CB_SELECT_PASSENGER);
			holder.selectCheckBox.setOnClickListener(new CheckBoxClickListener(
					pos));
			view.setTag(holder);
			
			holder.nameView.setText(passengers.get(pos).getTrainNo());
			holder.ageView.setText(passengers.get(pos).getTrainName());
			holder.genderView.setText(passengers.get(pos)
					.getFromCode());

			// Checkbox state is restored from the record, so rows redrawn after scrolling keep
			// their selection.
			if (passengers.get(pos)
					.isSelected()) {
				holder.selectCheckBox.setChecked(true);
			} else {
				holder.selectCheckBox.setChecked(false);
			}

			return view;
		}

		private class CheckBoxClickListener implements View.OnClickListener {
			private int pos;

			CheckBoxClickListener(int pos) {
				this.pos = pos;
			}

			@Override
			public void onClick(View v) {
				// A non-numeric value throws before setSelected, so the record's flag stays
				// unchanged.
				try {
					// v is the checkbox itself, and findViewById returns the view when the id is
					// its own, so cb and v are the same widget.
					CheckBox cb = (CheckBox) v
							.findViewById(R.id.CB_SELECT_PASSENGER);
					// The click has already toggled the box; this decides whether to keep it.
					// Example: with six adults selected, checking a seventh whose value is 25
					// unchecks it and shows a toast, while a value of 3 is always accepted and not
					// counted.
					if (((CheckBox) v).isChecked()) {
						if (Integer
								.parseInt(passengers.get(pos).getTrainName()) > 4) {
							if (selectedAdultCount < 6) {
								selectedAdultCount++;
								passengers.get(pos).setSelected(true);
							} else {
								cb.setChecked(false);
								AppUtils.showToast(
										v.getContext(),
										"You are allowed to select 6 adullt passenger at a time.");
							}
						} else {
							passengers.get(pos).setSelected(true);
						}
					} else {
						// Unchecking frees a slot only for entries counted as adults, mirroring
						// the increment above.
						if (Integer
								.parseInt(passengers.get(pos).getTrainName()) > 4) {
							selectedAdultCount--;
						}
						passengers.get(pos).setSelected(false);
					}
				} catch (Resources.NotFoundException e) {
				} catch (Exception e) {
				}
			}
		}
	}
}
