/*
 * Handles the click that saves the passenger form. It first caps the selected adults at 6, then
 * adjusts each selected passenger: berth validity, adult or infant type, food choice and
 * concession, using flags stored in the fragment's preferences. It then adds passengers already
 * stored in the booking database to the new selection, and saves only when the totals fit the
 * quota limits. Every field it reads or changes belongs to the wrapped PassengerListFragment, so
 * loadBerthOptions must run before berthOptions is checked. After a save the fragment validates
 * the list and AddPassenger.refreshPassengers redraws it, showing an error dialog first when
 * validation fails.
 */
package com.zalsaro.main.home;

import android.app.FragmentTransaction;
import android.view.View;

import com.zalsaro.main.R;
import com.zalsaro.main.addpassenger.AddPassenger;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.MessageDialog;

class AddPassengerListener implements View.OnClickListener {

	/**
	 * Fragment whose db, passenger list, preferences and counters this listener reads and changes
	 * directly.
	 */
	final PassengerListFragment form;

	AddPassengerListener(PassengerListFragment fragment) {
		form = fragment;
	}

	@Override
	public void onClick(View v) {
		// The database is closed on every path below, right after any save attempt.
		form.db.open();
		int adultPassengerCount = form.selectedAdultCount;

		// More than 6 selected adults are rejected before any passenger is touched; with 7, only
		// the database is closed and the toast below is shown.
		if (adultPassengerCount <= 6) {

			// An empty passenger list does nothing except close the database.
			if (form.passengers.size() != 0) {
				// Refreshes berthOptions, which the next loop checks each selected berth against.
				form.loadBerthOptions();

				for (int i = 0; i < form.passengers.size(); i++) {
					if (form.passengers.get(i).getBerth() != null
							&& form.passengers.get(i).selected) {

						// A passenger aged 5 or more whose berth is not among the current options
						// is marked INVALID. The age is parsed only when the berth is missing from
						// the options, and then it must be a numeric string.
						if (!form.berthOptions.contains(form.passengers.get(i)
								.getBerth())
								&& Integer.parseInt(form.passengers.get(i)
										.getAge()) >= 5) {
							form.passengers.get(i).setBerthStatus("INVALID");
						}
					}

				}

				for (int i = 0; i < form.passengers.size(); i++) {
					if (form.passengers.get(i).getAge() != null
							&& form.passengers.get(i).selected) {
						if (Integer
								.parseInt(form.passengers.get(i).getAge()) < 5) {
							form.passengers.get(i)
									.setPassengerType("I");
						} else {
							form.passengers.get(i)
									.setPassengerType("A");

						}
					}

				}

				// FOOD_FLAG, defaulting to NA, decides food handling. N sets food to NA for every
				// selected passenger. Y or D require a choice, so a selected passenger aged 5 or
				// more whose food is still NA is marked INVALID through the berth status. Any
				// other value leaves food alone.
				if (form.preferences.getString("FOOD_FLAG", "NA")
						.equalsIgnoreCase("N")) {
					for (int i = 0; i < form.passengers.size(); i++) {

						if (form.passengers.get(i).selected) {
							form.passengers.get(i).setFood("NA");
						}
					}

				} else if (form.preferences
						.getString("FOOD_FLAG", "NA")
						.equalsIgnoreCase("Y")
						|| form.preferences
								.getString("FOOD_FLAG", "NA")
								.equalsIgnoreCase("D")) {
					for (int i = 0; i < form.passengers.size(); i++) {
						if (form.passengers.get(i).getFood() != null
								&& form.passengers.get(i).selected
								&& form.passengers.get(i).getFood()
										.equalsIgnoreCase("NA")
								&& Integer.parseInt(form.passengers.get(i)
										.getAge()) >= 5) {
							form.passengers.get(i).setBerthStatus("INVALID");
						}
					}
				}

				// A category other than GN, or a TRAIN_TYPE of G, turns concession off for every
				// selected passenger.
				if (!form.preferences.getString(
						"SELECTED_CATEGORY", "GN").equalsIgnoreCase(
						"GN")
						|| form.preferences
								.getString("TRAIN_TYPE", "NA")
								.toString().trim()
								.equalsIgnoreCase("G")) {
					for (int i = 0; i < form.passengers.size(); i++) {
						if (form.passengers.get(i).selected) {
							form.passengers.get(i).setConcession("NO");
						}
					}
				}
				// Reloads the passengers already stored for the booking, so the limit checks below
				// add stored entries to the current selection.
				form.passengerEntries.clear();
				form.passengerEntries = form.db.getBookingPassengers();

				form.countPassengers(form.passengerEntries);

				form.countSelectedPassengers(form.passengers);

				if (form.preferences.getString("SELECTED_CATEGORY",
						"GN").equalsIgnoreCase("GN")) { 

					// General quota allows at most 6 adults and 2 infants across stored and
					// selected passengers. For example, 4 stored adults plus 2 selected gives 6
					// and passes, while 4 plus 3 gives 7 and shows the toast.
					if ((form.adultCount + form.selectedAdultsInList) <= 6) {
						if ((form.infantCount + form.selectedInfantsInList) <= 2) {
							boolean isSaved = form.db
									.saveBookingPassengers(form.passengers);
							form.db.close();
							// A failed save ends here with no message; the database is already
							// closed.
							if (isSaved) {
								if (form.validatePassengers()) {
									AddPassenger.refreshPassengers();
								} else {
									MessageDialog dialog = new MessageDialog(
											form.getActivity(),
											form.getResources().getString(
													R.string.ERROR_DIALOG_ADD_ONE_ADULT_TITLE),
											form.redMarkHint);
									FragmentTransaction ft = form.getActivity()
											.getFragmentManager()
											.beginTransaction();
									ft.add(dialog, "Error Message");
									// commitAllowingStateLoss lets the dialog be added even after
									// the activity has saved its state. The list is refreshed
									// whether or not validation passed.
									ft.commitAllowingStateLoss();
									AddPassenger.refreshPassengers();
								}
							}
						} else {
							form.db.close();
							AppUtils.showToast(
									form.getActivity(),
									"You can add 2 children under General quota.");
						}

					} else {
						form.db.close();
						AppUtils.showToast(
								form.getActivity(),
								"You can add 6 Adult passenger under General quota.");
					}

				} else { 

					// Every category other than GN gets the tighter limit of 4 adults, with the
					// same limit of 2 infants.
					if ((form.adultCount + form.selectedAdultsInList) <= 4) {
						if ((form.infantCount + form.selectedInfantsInList) <= 2) {
							boolean isSaved = form.db
									.saveBookingPassengers(form.passengers);
							form.db.close();
							if (isSaved) {
								if (form.validatePassengers()) {
									AddPassenger.refreshPassengers();
								} else {
									MessageDialog dialog = new MessageDialog(
											form.getActivity(),
											form.getResources().getString(
													R.string.ERROR_DIALOG_ADD_ONE_ADULT_TITLE),
											form.redMarkHint);
									FragmentTransaction ft = form.getActivity()
											.getFragmentManager()
											.beginTransaction();
									ft.add(dialog, "Error Message");
									ft.commitAllowingStateLoss();
									AddPassenger.refreshPassengers();
								}

							}
						} else {
							form.db.close();
							AppUtils.showToast(
									form.getActivity(),
									"You can add 2 children under Tatkal quota.");
						}
					} else {
						form.db.close();
						AppUtils.showToast(
								form.getActivity(),
								"You can add 4 Adult passenger under Tatkal quota.");
					}
				}
			} else {
				form.db.close();
			}

		} else {
			form.db.close();
			AppUtils.showToast(
					v.getContext(),
					"You are allowed to select 6 adullt passenger at a time.");
		}
	}
}
