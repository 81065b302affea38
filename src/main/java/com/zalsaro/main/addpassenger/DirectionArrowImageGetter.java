/*
 * Returns the direction arrow drawable for every image in Html-parsed text, whatever the source
 * string. Bounds are set to its intrinsic size so that it has a size to draw at.
 */
package com.zalsaro.main.addpassenger;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.zalsaro.main.R;

class DirectionArrowImageGetter implements Html.ImageGetter {
	private final AddPassenger passengerScreen;

	DirectionArrowImageGetter(AddPassenger pPassengerScreen) {
		passengerScreen = pPassengerScreen;
	}

	public Drawable getDrawable(String source) {
		Drawable d = passengerScreen.getResources().getDrawable(
				R.drawable.direction_arrow);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}
