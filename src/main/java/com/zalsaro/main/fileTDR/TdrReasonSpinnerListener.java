/*
 * Spinner selection handler for the TdrHistoryFragment reason popup. A blank entry or the Select
 * Reason For TDR prompt, in any case, hides the selected-reason line and empties its text. Any
 * other entry shows the line with the entry's text, which TdrSubmitClickListener later reads as
 * the reason. Every selection then colours the spinner's first child view white.
 */
package com.zalsaro.main.fileTDR;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.zalsaro.main.R;

class TdrReasonSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ArrayAdapter reasonAdapter;
	final TdrHistoryFragment fragment;

	TdrReasonSpinnerListener(TdrHistoryFragment classInstance, ArrayAdapter arrayAdapter) {
		super();
		fragment = classInstance;
		reasonAdapter = arrayAdapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {

		// Compared ignoring case, so the prompt entry counts as no choice however it is
		// capitalised in the resource array.
		String selectedItem = reasonAdapter.getItem(position).toString().trim();

		if (selectedItem.equalsIgnoreCase("")
				|| selectedItem.equalsIgnoreCase("Select Reason For TDR")) {

			fragment.selectedReasonLayout.setVisibility(View.GONE);
			fragment.selectedReasonText.setText("");

		} else {

			fragment.selectedReasonLayout.setVisibility(View.VISIBLE);
			fragment.selectedReasonText.setText(reasonAdapter.getItem(
					position).toString());

		}

		((CheckedTextView) parentView.getChildAt(0)).setTextColor(fragment.getResources()
				.getColor(R.color.WHITE));
		  
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

}
