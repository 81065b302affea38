/*
 * Shows the user's bookings in a two-page tabbed pager inside a sliding-menu activity. onCreate
 * sets up the menu fragment behind the content and a custom action bar header whose logo and back
 * controls get listener objects holding this activity. It also loads an ad banner and creates a
 * ViewPager whose BookingPagerAdapter gives page 0 to BookingListFragment and page 1 to
 * MyBookingFragment. The tab strip is bound to the pager only after the adapter is set, and it
 * forwards page changes to MenuPageChangeListener. Back runs the default handling, then opens
 * MainActivity with a slide animation.
 */
package com.zalsaro.main.mybooking;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/*
 *  This class is used to show the list of booking
 */
@SuppressLint("InflateParams")
public class BookingHistory extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity {

    protected ListFragment menuFragment;
    SlidingMenu slidingMenu;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private BookingPagerAdapter pagerAdapter;
    private ImageView backButton;
    private ImageView backSlideButton;

    @Override
    public void onBackPressed() {
        // The default back handling runs first. MainActivity is then started explicitly with the
        // left-in/right-out animation, so back leads to the main screen.
        super.onBackPressed();
        Intent intent = new Intent(BookingHistory.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookinghistory);
        setBehindContentView(R.layout.menu_frame);

        // On a fresh start the menu fragment is created and committed. After recreation the
        // fragment manager has already restored it, so it is only looked up, which avoids adding a
        // second copy.
        if (savedInstanceState == null) {
            // Add the fragment on initial activity setup
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            menuFragment = new SliderFragment();
            transaction.replace(R.id.menu_frame, menuFragment);
            transaction.commit();
        } else {
            // Or set the fragment from restored state info
            menuFragment = (ListFragment) getFragmentManager().findFragmentById(
                    R.id.menu_frame);
        }

        // The menu is configured with shadow, offset, fade and a width of two thirds from
        // AppUtils. The sliding action bar is disabled so the custom header below stays fixed.
        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.5f);
        slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
        slidingMenu.setTouchModeAbove(1);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        setSlidingActionBarEnabled(false);

        // Inflated with no parent because it becomes the action bar's custom view. That view shows
        // only because custom display is enabled while title, home and logo are turned off.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
                R.layout.header, null);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(header);
        actionBar.show();

        TextView headerText = (TextView) header.findViewById(R.id.TXT_HEADER);
        headerText.setText("My Bookings");
        backButton = (ImageView) header.findViewById(R.id.BTN_BACK);
        backSlideButton = (ImageView) header.findViewById(R.id.BTN_BACK_SLIDE);
        ImageView logo = (ImageView) header.findViewById(R.id.LOGO);

        // Each header control gets its own listener object holding this activity. The menu
        // toggling and tap behaviour live in those classes.
        logo.setOnClickListener(new BookingHistoryLogoMenuToggleListener(this));
        backButton.setOnClickListener(new BookingHistoryBackMenuToggleListener(this));
        backSlideButton
                .setOnClickListener(new BookingHistoryTapListener(this));

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Uses the support fragment manager, separate from the platform fragment manager that
        // holds the menu fragment.
        pagerAdapter = new BookingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The ad request has no targeting options. The banner loads independently of the pager.
        PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);
        // 4dp margin between the pages
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // setViewPager must follow setAdapter, because the tab strip builds its tabs from the
        // adapter's titles and rejects a pager without an adapter. Page changes are observed
        // through the strip rather than set directly on the pager.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new MenuPageChangeListener(this));
    }

    /**
     * BookingPagerAdapter, this class is basically work as a adapter for the
     * Tablayout that is fetching data from the BookingListFragment (departure date) and
     * MyBookingFragment (booking date) classes
     * 
     */
    public class BookingPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        /**
         * These titles also fix the page count at two. Positions 0 and 1 index this array, and
         * getItem maps them to the two fragment types.
         */
        private final String[] titles = { "Departure Date", "Booking Date" };

        public BookingPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        // page count
        @Override
        public int getCount() {
            return titles.length;
        }

        // fragment shown on the page
        @Override
        public Fragment getItem(int position) {
            // Position 0 gets BookingListFragment and any other position gets MyBookingFragment,
            // each given its position and this activity. FragmentPagerAdapter calls this only when
            // it holds no fragment for that position yet.
            if (position == 0)
                return BookingListFragment.newInstance(position, BookingHistory.this);
            else
                return MyBookingFragment.newInstance(position,
                        BookingHistory.this);
        }
    }
}
