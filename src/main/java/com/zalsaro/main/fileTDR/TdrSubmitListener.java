/*
 * A click cancels the fragment's reasonDialog and checks the reason with validateTdrReason. It
 * then executes a new TdrSubmitTask or shows the returned message through showInfoDialog.
 */
package com.zalsaro.main.fileTDR;

import android.view.View;
import android.widget.Toast;

/**
 * Submit handler for a TdrBookingListFragment reason dialog. It carries the ticket's class, PNR,
 * both positions and the transaction id into TdrSubmitTask.
 */
class TdrSubmitListener implements View.OnClickListener {
	final String trainClass;
	final String pnrNo;
	final int listPosition;
	final int bookingPosition;
	final TdrBookingListFragment fragment;
	final String transactionId;

	TdrSubmitListener(TdrBookingListFragment classInstance, String bookingClass, String pnr, int listPosition, int bookingPosition,
					  String transactionId) {
		super();
		fragment = classInstance;
		trainClass = bookingClass;
		pnrNo = pnr;
		this.listPosition = listPosition;
		this.bookingPosition = bookingPosition;
		this.transactionId = transactionId;
	}

	@Override
	public void onClick(View view) {
		// The fragment's selectedReasonText is read at click time; only the prompt text, compared
		// ignoring case, stops submission with a toast.
		if (!fragment.selectedReasonText.getText().toString().trim().equalsIgnoreCase("Select Reason For TDR")) {
			// Cancelling first closes the popup whether or not the reason then passes validation.
			fragment.reasonDialog.cancel();
			String reasonValidator = fragment.validateTdrReason(trainClass, fragment.selectedReasonText.getText().toString().trim());
			// Any answer other than SUCCESS, ignoring case, is treated as the message to show.
			if (reasonValidator.equalsIgnoreCase("SUCCESS")) {
				(fragment.new TdrSubmitTask(pnrNo, listPosition, bookingPosition,
						transactionId, fragment.selectedReasonText.getText().toString().trim()))
						.execute();
			} else {
				fragment.showInfoDialog(reasonValidator);

			}

		} else {
			Toast.makeText(fragment.getActivity(), "Please select reason.", Toast.LENGTH_SHORT).show();
		}
	}

}
