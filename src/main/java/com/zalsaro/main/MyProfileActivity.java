/*
 * Shows the logged-in user's profile on a screen with a sliding side menu. onCreate sets the
 * content view, installs SliderFragment as the menu behind it, configures the menu and a custom
 * header, and then fills four labels. Each label shows a value that LoginTask encrypted into the
 * default SharedPreferences, decrypted here with AesCrypto and given a fixed prefix. Pressing back
 * always opens MainActivity and closes this screen.
 */
package com.zalsaro.main;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;

/**
 * The user's profile (side menu My Account > Profile): the details the login stored. Back returns
 * to MainActivity, as on the other menu screens.
 */
public class MyProfileActivity extends SlidingFragmentActivity {

	protected ListFragment menuFragment;
	SlidingMenu slidingMenu;
	ImageView backButton;

	/**
	 * This does not return to the previous screen. It starts MainActivity with the reverse of the
	 * forward slide animation and then finishes.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(MyProfileActivity.this, MainActivity.class));
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile);

		setBehindContentView(R.layout.menu_frame);
		// A new SliderFragment is added only on a first create. After recreation the fragment
		// manager has already restored it, so it is looked up by container id, and adding it again
		// would stack a second menu.
		if (savedInstanceState == null) {
			FragmentTransaction t = getFragmentManager().beginTransaction();
			menuFragment = new SliderFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (ListFragment) getFragmentManager().findFragmentById(R.id.menu_frame);
		}

		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.50f);
		slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
		slidingMenu.setTouchModeAbove(1);
		setSlidingActionBarEnabled(false);

		ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.header, null);
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayUseLogoEnabled(false);
		bar.setCustomView(headerView);
		bar.show();
		((TextView) headerView.findViewById(R.id.TXT_HEADER)).setText("Profile");

		// All three header listeners toggle the sliding menu, so the header back button opens the
		// menu rather than leaving. Only the system back goes to MainActivity.
		backButton = (ImageView) headerView.findViewById(R.id.BTN_BACK);
		backButton.setOnClickListener(new MyProfileBackToggleMenuListener(this));
		headerView.findViewById(R.id.BTN_BACK_SLIDE).setOnClickListener(new MyProfileToggleMenuListener(this));
		headerView.findViewById(R.id.LOGO).setOnClickListener(new MyProfileSlideListener(this));

		// These keys are written by LoginTask on a successful login. A missing key reads as ""
		// before it is decrypted.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		((TextView) findViewById(R.id.TXT_PROFILE_USER_ID)).setText("User ID : " + AesCrypto.decrypt(preferences.getString("USER_NAME_ALIAS", "")));
		((TextView) findViewById(R.id.TXT_PROFILE_NAME)).setText("Name : " + AesCrypto.decrypt(preferences.getString("USER_FIRST_NAME", "")));
		((TextView) findViewById(R.id.TXT_PROFILE_EMAIL)).setText("Email : " + AesCrypto.decrypt(preferences.getString("USER_EMAIL", "")));
		((TextView) findViewById(R.id.TXT_PROFILE_MOBILE)).setText("Mobile : " + AesCrypto.decrypt(preferences.getString("USER_MOB_NO", "")));
	}
}
