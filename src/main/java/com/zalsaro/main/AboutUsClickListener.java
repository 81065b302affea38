package com.zalsaro.main;

import android.view.View;

/**
 * On click, calls b() on the AboutUs screen's slidingMenu.
 */
class AboutUsClickListener implements View.OnClickListener {

	final AboutUs aboutUs;
	
	AboutUsClickListener(AboutUs aboutUs) {
		this.aboutUs = aboutUs;
	}
	
	@Override
	public void onClick(View v) {
		aboutUs.slidingMenu.toggle();
	}

}
