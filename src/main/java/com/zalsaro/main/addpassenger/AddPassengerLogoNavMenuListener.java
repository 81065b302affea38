package com.zalsaro.main.addpassenger;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalsaro.main.R;
import com.zalsaro.main.home.SliderFragment;

/**
 * Click listener that loads a {@link SliderFragment} into the menu frame and
 * puts the sliding menu into mode 0.
 *
 */

class AddPassengerLogoNavMenuListener implements OnClickListener {

	final private AddPassenger passengerScreen;

	AddPassengerLogoNavMenuListener(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	@Override
	public void onClick(View v) {

		// The secondary menu layout is set before menu_frame is filled. commitAllowingStateLoss
		// lets the swap run after state is saved, though it may be lost on restore.
		passengerScreen.getSlidingMenu().setSecondaryMenu(
				R.layout.menu_frame);
		passengerScreen.getFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SliderFragment())
				.commitAllowingStateLoss();

		AddPassenger.slidingMenu
				.setMode(0);
		AddPassenger.slidingMenu.toggle();

	}
}
