/*
 * Deletes one passenger when the remove dialog is confirmed. It takes the page number of the
 * passenger at the dialog's stored position, deletes that row through a new IrctcDbHelper, then
 * replaces the static AddPassenger.passengers list with a fresh database read, so the count and
 * the redrawn list match the stored data.
 */
package com.zalsaro.main.addpassenger;

import android.content.DialogInterface;
import android.content.res.Resources;

import com.zalsaro.main.database.IrctcDbHelper;

class RemovePassengerClickListener implements
		DialogInterface.OnClickListener {
	private final AddPassenger.PassengerAdapter.RemoveClickListener dialog;

	RemovePassengerClickListener(final AddPassenger.PassengerAdapter.RemoveClickListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		try {
			AddPassenger.passengerDb = new IrctcDbHelper(this.dialog.context);
			AddPassenger.passengerDb.open();
			AddPassenger.passengerDb
					.deleteBookingPassenger(AddPassenger.passengers.get(this.dialog.position)
							.getPageNo());
			AddPassenger.passengers.clear();
			AddPassenger.passengers = AddPassenger.passengerDb.getBookingPassengers();
			AddPassenger.countPassengers();
			AddPassenger.passengerListView.invalidateViews();

			AddPassenger.passengerDb.close();
		} catch (Resources.NotFoundException nfe) {

		} catch (Exception e) {

		}

	}
}
