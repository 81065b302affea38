/*
 * Shows the About Us screen inside a sliding-menu activity. On first creation a new SliderFragment
 * is put into the menu frame; after recreation the existing one is looked up. onCreate then
 * configures the sliding menu, puts a custom header with a visible back button and an "About Us"
 * title into the action bar, and fills the version label from the package info. Pressing back
 * opens MainActivity and finishes this activity, so it does not stay on the stack.
 */
package com.zalsaro.main;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.util.AppUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class AboutUs extends SlidingFragmentActivity{
	
	@Override
	public void onBackPressed() {
		// Starts MainActivity explicitly instead of relying on the default back behaviour, then
		// finishes. The transition override comes straight after startActivity so that it applies
		// to this switch.
		final Intent it = new Intent(AboutUs.this,MainActivity.class);
		startActivity (it);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}
	
	protected ListFragment menuFragment;
	private ImageView backButton;
	SlidingMenu slidingMenu;
	
	private static SharedPreferences preferences = null;
	private static SharedPreferences.Editor preferencesEditor = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_us);
		
		setBehindContentView(R.layout.menu_frame);

		// A null bundle means a first creation, so a fresh menu fragment is committed. On
		// recreation the FragmentManager has already restored the fragment, so the existing
		// instance is found by its container id and not replaced.
		if(savedInstanceState == null) {
		
			final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			menuFragment = new SliderFragment(); 
			fragmentTransaction.replace(R.id.menu_frame, menuFragment);
			fragmentTransaction.commit();
		
		} else {
			menuFragment = (ListFragment)getFragmentManager().findFragmentById(R.id.menu_frame);
		}
		
		slidingMenu = getSlidingMenu();
		
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.5f);
		slidingMenu.setMinimumHeight(220);
		// The width behind the content comes from AppUtils and is applied after the offset
		// resource.
		slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
		slidingMenu.setTouchModeAbove(1);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		setSlidingActionBarEnabled(false);
		// The header is inflated with no parent because the action bar becomes its container
		// through setCustomView. Views inside it are therefore looked up on header, not on the
		// activity.
		final ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.header, null);
		final ActionBar actionBar1 = getActionBar();
		actionBar1.setDisplayShowHomeEnabled(false);
		actionBar1.setDisplayShowTitleEnabled(false);
		actionBar1.setDisplayShowCustomEnabled(true);
		actionBar1.setDisplayUseLogoEnabled(false);

		actionBar1.setCustomView(header);
		
		// show the back button
		backButton = (ImageView) header.findViewById(R.id.BTN_BACK);
		backButton.setVisibility(View.VISIBLE);
		final TextView heading = (TextView) header.findViewById(R.id.TXT_HEADER);
		heading.setText("About Us");
		backButton.setOnClickListener(new AboutUsBackToggleMenuClickListener(this));
		
		// These views belong to the about_us content layout, so findViewById on the activity finds
		// them.
		final ImageView logo = (ImageView) findViewById(R.id.LOGO);
		final TextView version = (TextView) findViewById(R.id.TXT_VERSION);
		PackageInfo pInfo = null;
		// The app reads its own package info with flags 0 to get versionName. If the lookup fails,
		// the stack trace is printed and the label keeps its layout text.
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version.setText("Version : " + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		logo.setOnClickListener(new AboutUsLogoNoOpClickListener(this));
		
	}
}
