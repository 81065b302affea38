package com.zalsaro.main;

import android.view.View;

/**
 * On click, toggles the AboutUs screen's slidingMenu.
 */
class AboutUsBackToggleMenuClickListener implements View.OnClickListener {

	final AboutUs aboutUs;
	
	AboutUsBackToggleMenuClickListener(AboutUs aboutUs) {
		this.aboutUs = aboutUs;
	}
	
	@Override
	public void onClick(View v) {
		aboutUs.slidingMenu.toggle();
	}

}
