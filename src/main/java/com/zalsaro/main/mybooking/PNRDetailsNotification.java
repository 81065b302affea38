/*
 * Shows the passengers of the first reservation held by BookingStore in a list screen that also
 * has a sliding menu, a visible custom header and an ad banner. onCreate sets up the menu and
 * header, attaches the adapter to the static pnrList and then requests an ad. The static adapter
 * reads pnrList for every row and colors each status badge by matching substrings of the status
 * text. Pressing back goes on to MainActivity and finishes this screen.
 */
package com.zalsaro.main.mybooking;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.model.BookingStore;
import com.zalsaro.main.model.Reservation;
import com.zalsaro.main.util.AppUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * Shows the passenger details of a PNR.
 */
@SuppressLint({"InflateParams", "ViewHolder"})
public class PNRDetailsNotification extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity {

    protected ListFragment menuFragment;
    SlidingMenu slidingMenu;
    View pnrLayout;
    ListView passengerList;
    // Static so the static adapter can read it; it is assigned in onCreate just before the adapter
    // is created.
    static ArrayList<Reservation> pnrList;
    private ImageView backButton;
    private ImageView slideBackButton;

    // After the default back handling, MainActivity is started explicitly and this activity
    // finished, so the back press leads to MainActivity.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(PNRDetailsNotification.this,
                MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Initialize the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mybooking);
        setBehindContentView(R.layout.menu_frame);
        // A fresh start adds a new SliderFragment using commitAllowingStateLoss, which does not
        // throw if the state has already been saved. After recreation the existing fragment is
        // looked up instead.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getFragmentManager().beginTransaction();
            menuFragment = new SliderFragment();
            t.replace(R.id.menu_frame, menuFragment);
            t.commitAllowingStateLoss();
        } else {
            menuFragment = (ListFragment) this.getFragmentManager()
                    .findFragmentById(R.id.menu_frame);
        }

        // customize the SlidingMenu
        slidingMenu = getSlidingMenu();

        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.5f);

        slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
        slidingMenu.setTouchModeAbove(1);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        setSlidingActionBarEnabled(false);

        // Action bar
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.header, null);
        ActionBar actionBar = getActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(layout);
        // Unlike the ticket screen, this header stays visible, and the logo, back and slide-back
        // images each get a listener that receives this activity.
        actionBar.show();

        ((TextView) layout.findViewById(R.id.TXT_HEADER)).setText(
                "PNR DETAILS");
        backButton = (ImageView) layout.findViewById(R.id.BTN_BACK);
        slideBackButton = (ImageView) layout
                .findViewById(R.id.BTN_BACK_SLIDE);

        ImageView logo_icon = (ImageView) layout.findViewById(R.id.LOGO);
        logo_icon.setOnClickListener(new PnrNotifyLogoMenuToggleClickListener(this));
        backButton.setOnClickListener(new PnrNotifyBackMenuToggleClickListener(this));
        slideBackButton.setOnClickListener(new PnrNotifySlideMenuToggleClickListener(this));

        passengerList = (ListView) findViewById(R.id.LIST_PNR_DETAILS);

        // The adapter reads pnrList for its count and rows, so it is assigned first.
        pnrList = BookingStore.getInstance().getReservations();
        passengerList.setAdapter(new PnrPassengerAdapter(this));
        passengerList.invalidateViews();
        pnrLayout = findViewById(R.id.GET_PNR_LAYOUT);
        // The PNR entry layout shared by the mybooking layout is hidden, because this screen only
        // shows details.
        pnrLayout.setVisibility(View.GONE);

        PublisherAdView publisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
        // A default request with no targeting is built and loaded into the banner.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        publisherAdView.loadAd(adRequest);
    }

    private static class PnrPassengerAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public PnrPassengerAdapter(Context mContext) {
            mInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        /**
         * Counts only the passengers of the first reservation, and returns zero when the list is
         * empty.
         */
        @Override
        public int getCount() {
            int size = 0;
            if (pnrList.size() > 0) {
                size = pnrList.get(0).getPassengers().size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, which is why the ViewHolder
         * lint warning is suppressed. The holder is stored in the tag and read back at once.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            PnrPassengerViewHolder holder;
            View convertView1 = convertView;

            try {
                convertView1 = mInflater.inflate(
                        R.layout.passengerlistview, null);
                holder = new PnrPassengerViewHolder();
                holder.nameText = (TextView) convertView1
                        .findViewById(R.id.MYBOOKING_TXT_NAMEOFPASSENGER);
                holder.ageText = (TextView) convertView1
                        .findViewById(R.id.MYBOOKING_TXT_PASSENGERAGE);
                holder.genderText = (TextView) convertView1
                        .findViewById(R.id.MYBOOKING_TXT_PASSENGERGENDER);
                holder.bookingStatusText = (TextView) convertView1
                        .findViewById(R.id.MYBOOKING_TXT_PASSENGER_BOOKING_STATUS);
                holder.berthText = (TextView) convertView1
                        .findViewById(R.id.MYBOOKING_TXT_PASSENGERBERTH_VALUE);
                holder.foodText = (TextView) convertView1
                        .findViewById(R.id.MYBOOKING_TXT_FOODPREFRENCES);
                holder.pnrStatusText = (TextView) convertView1
                        .findViewById(R.id.TXT_PNR_STATUS);
                holder.selectCheckBox = (CheckBox) convertView1
                        .findViewById(R.id.CHECKBOX_SELECT_PASSENGER);
                holder.idHolderText = (TextView) convertView1
                        .findViewById(R.id.MYBOOKING_TXT_IDHOLDER);
                holder.lineImage = (ImageView) convertView1.findViewById(R.id.IMAGEVIEW_LINE);
                convertView1.setTag(holder);

                holder = (PnrPassengerViewHolder) convertView1.getTag();

                /*Color Coding of PNR status*/
                holder.selectCheckBox.setVisibility(View.GONE);

                // The status text shown in the badge also drives its color. "Can/Mod" or "NOROOM"
                // gives red, "WL" or "W/L" gives orange, and anything else, including "RAC" or
                // "CNF", gives round_btn. contains is case-sensitive, so "CAN/MOD" would not turn
                // red. Order matters: "Can/Mod WL" matches the red branch first.
                boolean isCANOrMOD = pnrList.get(0).getPassengers().get(position).getPassengerAge().contains("Can/Mod");
                boolean isNotAvailable = pnrList.get(0).getPassengers().get(position).getPassengerAge().contains("NOROOM");


                if (isCANOrMOD || isNotAvailable) {
                    holder.pnrStatusText.setBackground(mContext.getResources().getDrawable(R.drawable.roundredbutton));
                } else if (pnrList.get(0).getPassengers().get(position).getPassengerAge().contains("WL")
                        || pnrList.get(0).getPassengers().get(position).getPassengerAge().contains("W/L")) {
                    holder.pnrStatusText.setBackground(mContext.getResources().getDrawable(R.drawable.roundorangebutton));
                } else if (pnrList.get(0).getPassengers().get(position).getPassengerAge().contains("RAC")
                        || pnrList.get(0).getPassengers().get(position).getPassengerAge().contains("CNF")) {
                    holder.pnrStatusText.setBackground(mContext.getResources().getDrawable(R.drawable.round_btn));
                } else {
                    holder.pnrStatusText.setBackground(mContext.getResources().getDrawable(R.drawable.round_btn));
                }


                // A coach value of "Blank", in any case, hides the food text and its divider line.
                if (pnrList.get(0).getPassengers().get(position).getCoachNo()
                        .equalsIgnoreCase("Blank")) {
                    holder.foodText.setVisibility(View.GONE);
                    holder.lineImage.setVisibility(View.GONE);
                } else {
                    holder.foodText.setVisibility(View.VISIBLE);
                    holder.lineImage.setVisibility(View.VISIBLE);
                }

                // The ID holder label appears only when the value equals "Y", ignoring case.
                if (pnrList.get(0).getPassengers().get(position).getIdNumber()
                        .equalsIgnoreCase("Y")) {
                    holder.idHolderText.setVisibility(View.VISIBLE);

                } else {
                    holder.idHolderText.setVisibility(View.GONE);
                }
                // Each text view is filled from a fixed getter of the passenger at this position,
                // so moving a value to another column means changing these pairs.
                holder.nameText.setText(pnrList.get(0).getPassengers()
                        .get(position).getIdType());
                holder.ageText
                        .setText(pnrList.get(0).getPassengers().get(position)
                                .getSeatNumber());
                holder.genderText.setText(pnrList.get(0).getPassengers()
                        .get(position).getFoodChoice());
                holder.bookingStatusText.setText(pnrList.get(0)
                        .getPassengers().get(position).getPassengerName());
                holder.berthText
                        .setText(pnrList.get(0).getPassengers().get(position)
                                .getBerthPreference());
                holder.pnrStatusText.setText(pnrList.get(0).getPassengers()
                        .get(position).getPassengerAge());
            } catch (Exception e) {
            }

            // A failure anywhere above is silently ignored. If inflation itself failed, the
            // original convertView, which may be null, is returned.
            return convertView1;
        }

        /**
         * Holds the row's view references; the adapter sets it on the row's tag and reads it back
         * right away.
         */
        static class PnrPassengerViewHolder {
            public TextView nameText;
            public TextView ageText;
            public TextView genderText;
            public TextView berthText;
            public TextView foodText;
            public TextView pnrStatusText;
            public TextView bookingStatusText;
            public TextView idHolderText;
            public CheckBox selectCheckBox;
            public ImageView lineImage;
        }
    }
}
