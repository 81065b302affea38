/*
 * Activity with a two-tab ViewPager, a sliding side menu and a custom action-bar header for TDR
 * tickets. The pager adapter builds a TdrHistoryFragment for tab 0 and a TdrBookingListFragment
 * for tab 1, so that list queries getTdrTickets(1). onCreate sets the content and menu layouts and
 * the menu fragment first, then the sliding-menu settings and header, then binds the pager, the ad
 * and the tab strip. Header buttons and page changes are handled by listener classes that receive
 * this activity. Pressing back finishes the activity and starts MainActivity.
 */
package com.zalsaro.main.fileTDR;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

@SuppressLint("InflateParams")
public class TdrTicketHistory extends SlidingFragmentActivity {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private TdrHistoryPagerAdapter pagerAdapter;
	private ImageView backButton;
	private ImageView backSlideButton;
	
	/**
	 * Obtained from getSlidingMenu() in onCreate; the header and page-change listeners receive
	 * this activity to act on it.
	 */
	SlidingMenu slidingMenu;
	protected ListFragment menuFragment;

	/**
	 * Supplies one page per title, so exactly two pages exist and both getItem and getPageTitle
	 * receive only 0 or 1.
	 */
	public class TdrHistoryPagerAdapter extends FragmentPagerAdapter {
		private final String[] titles = { "Departure Date", "Booking Date" };

		public TdrHistoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {

			DebugLog.init();
			DebugLog.log("Position 1 for Book sort ", "Position 1 for Book sort ");
			DebugLog.log("Position 0 for Dep sort ", "Position 0 for Dep sort ");
			DebugLog.log("position ", position+"");
			
			// Page 0 is the history fragment; any other position, which is only 1, is the booking
			// list created with that position as its type.
			if (position == 0) {
				return TdrHistoryFragment.newInstance(position,
						TdrTicketHistory.this);
			}
			return TdrBookingListFragment.newInstance(position,
					TdrTicketHistory.this);

		}

		@Override
		public CharSequence getPageTitle(final int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this activity, then MainActivity is started with the same
		// slide animation used elsewhere in the app.
		super.onBackPressed();
		startActivity(new Intent(TdrTicketHistory.this,
				MainActivity.class));

		overridePendingTransition(R.anim.left_in, R.anim.right_out);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tdr_ticket_history);

		setBehindContentView(R.layout.menu_frame);

		// On a fresh start the menu fragment is created; after re-creation the restored one is
		// looked up instead, so a second copy is never stacked in menu_frame.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getFragmentManager().beginTransaction();
			menuFragment = new SliderFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (ListFragment) this.getFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		slidingMenu=getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.5f);
		slidingMenu.setBehindWidth(AppUtils
				.getTwoThirdsWidth(TdrTicketHistory.this));
		slidingMenu.setTouchModeAbove(1);
		// Home-as-up and the sliding action bar are turned off so the custom header below controls
		// navigation.
		getActionBar().setDisplayHomeAsUpEnabled(false);
		setSlidingActionBarEnabled(false);

		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.header, null);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarLayout);
		actionBar.show();

		TextView headerText = (TextView) actionBarLayout
				.findViewById(R.id.TXT_HEADER);
		headerText.setText("TDR Tickets");

		backButton = (ImageView) actionBarLayout.findViewById(R.id.BTN_BACK);
		backSlideButton = (ImageView) actionBarLayout
				.findViewById(R.id.BTN_BACK_SLIDE);

		ImageView logo = (ImageView) actionBarLayout.findViewById(R.id.LOGO);
		// The logo, back and back-slide buttons each get a listener holding this activity.
		logo.setOnClickListener(new TdrHistoryLogoMenuToggleClickListener(this));
		backButton.setOnClickListener(new TdrHistoryBackMenuToggleClickListener(this));
		backSlideButton.setOnClickListener(new HistoryNavClickListener(this));

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		// Pages use the support fragment manager, while the side menu above uses the platform
		// fragment manager.
		pagerAdapter = new TdrHistoryPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(pagerAdapter);

		PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);

		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		mPublisherAdView.loadAd(builder.build());

		// Converts 4 dp to pixels for the current screen density; for example, a density of 2.0
		// gives a margin of 8 pixels.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// Bound after pager.setAdapter, because the tab strip reads its titles from the pager's
		// adapter.
		tabStrip.setViewPager(pager);
		// Registered on the tab strip instead of the pager, because the strip listens to the pager
		// itself and forwards page changes to this listener.
		tabStrip.setOnPageChangeListener(new PageChangeTouchModeListener(this));

	}
}
