/*
 * Opens the sliding menu with the passenger list. It first commits a new SliderFragment and keeps
 * it in menuFragment. It then resets the secondary menu layout, replaces the frame with a
 * PassengerListFragment, sets mode 1 and toggles.
 */
package com.zalsaro.main.addpassenger;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalsaro.main.R;
import com.zalsaro.main.home.PassengerListFragment;
import com.zalsaro.main.home.SliderFragment;

/**
 * Click listener that loads a {@link PassengerListFragment} into the menu
 * frame and puts the sliding menu into mode 1.
 *
 */
class OpenPassengerMenuListener implements OnClickListener {

	final private AddPassenger passengerScreen;

	OpenPassengerMenuListener(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	@Override
	public void onClick(View v) {

		FragmentTransaction t = passengerScreen.getFragmentManager()
				.beginTransaction();
		passengerScreen.menuFragment = new SliderFragment();
		t.replace(R.id.menu_frame,
				passengerScreen.menuFragment);
		t.commitAllowingStateLoss();

		passengerScreen.getSlidingMenu().setSecondaryMenu(
				R.layout.menu_frame);
		// Transactions are committed in order, so this later replace decides what the frame shows,
		// while the SliderFragment stays referenced through menuFragment.
		passengerScreen.getFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new PassengerListFragment())
				.commitAllowingStateLoss();

		AddPassenger.slidingMenu
				.setMode(1);
		AddPassenger.slidingMenu.toggle();
	}
}
