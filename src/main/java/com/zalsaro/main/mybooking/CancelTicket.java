/*
 * Shows one booked ticket. Fare, class, refund, PNR and charting values come from the first
 * reservation in BookingStore, journey fields from a trip list read from the local database, and
 * passengers fill a ListView. onCreate reads two intent extras: position picks the trip query and
 * sort order, and ListPosition picks the trip within the sorted list. Reservations and trips go
 * into static fields so the static PassengerListAdapter can read them. An exception anywhere in
 * setup is caught and shown as a toast, leaving the screen partly filled. EasyTracker receives a
 * screen-open event plus activity start and stop.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.R;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.model.ArrivalDateComparator;
import com.zalsaro.main.model.BookingStore;
import com.zalsaro.main.model.DepartureDateComparator;
import com.zalsaro.main.model.Passenger;
import com.zalsaro.main.model.Reservation;
import com.zalsaro.main.model.TicketInfo;
import com.zalsaro.main.util.AppUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Collections;

/*
 * This class is used to show the status of a booked train ticket
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class CancelTicket extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity {
    protected ListFragment menuFragment;
    SlidingMenu slidingMenu;
    ListView ticketListView;
    // Static so the static adapter can read it. Every adapter call and every header value read
    // from it use element 0 only.
    static ArrayList<Reservation> bookings;
    // Reassigned in onCreate to the list returned by getTrips. The clear just before it empties
    // the previous list object, not the new one.
    static ArrayList<TicketInfo> journeys = new ArrayList<TicketInfo>();
    TextView pnrText, trainNameText, toStationText, fromStationText,
            departureTimeText, arrivalTimeText, dateText, totalFareText,
            classCodeText, refundText, chartingText;
    // Set only when the screen-open event is sent. onStart and onStop call EasyTracker.getInstance
    // themselves.
    private EasyTracker tracker = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // One try block wraps all setup. A failure at any step, such as a non-numeric value or an
        // out-of-range index, skips the remaining steps and only shows a toast.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.cancelticket);
            setBehindContentView(R.layout.menu_frame);

            if (savedInstanceState == null) {
                // Add the fragment on initial activity setup
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                menuFragment = new SliderFragment();
                transaction.replace(R.id.menu_frame, menuFragment);
                // commitAllowingStateLoss lets the commit proceed even after state has been saved.
                // If the activity is later restored from that earlier state, this transaction is
                // lost.
                transaction.commitAllowingStateLoss();
            } else {
                // Or set the fragment from restored state info
                menuFragment = (ListFragment) getFragmentManager()
                        .findFragmentById(R.id.menu_frame);
            }

            slidingMenu = getSlidingMenu();
            // set shadow width
            slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
            // set the shadow drawable
            slidingMenu.setShadowDrawable(R.drawable.shadow);
            // set the behaviour of slide menu
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            slidingMenu.setFadeDegree(0.5f);
            // set the slidingmenu width
            slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
            slidingMenu.setTouchModeAbove(1);
            getActionBar().setDisplayHomeAsUpEnabled(false);
            setSlidingActionBarEnabled(false);

            /**
             * Analytics For Screen Open
             */
            try {
                // Analytics has its own try with an empty catch, so a tracking exception does not
                // stop the screen setup.
                tracker = EasyTracker.getInstance(this);
                MapBuilder builder1 = MapBuilder.createEvent(
                        "SCREEN",
                        "SCREEN_OPEN",
                        "CANCEL_TICKET SCREEN", null);
                tracker.send(builder1.build());
            } catch (Exception exception) {
            }

            // The header layout is inflated with no parent because it becomes the action bar's
            // custom view. Only its back control and title text are used here.
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
                    R.layout.header, null);
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setCustomView(header);

            // load the ad
            PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mPublisherAdView.loadAd(adRequest);

            ImageView backimage = (ImageView) header
                    .findViewById(R.id.BTN_BACK);
            backimage.setOnClickListener(new CancelTicketMenuToggleClickListener(this));
            /**
             * Set the header text
             */
            TextView headerText = (TextView) header.findViewById(R.id.TXT_HEADER);
            headerText.setText("Ticket Status");

            // Reservations come from the BookingStore singleton, not from the intent.
            bookings = BookingStore.getInstance().getReservations();
            Intent intent = getIntent();

            // The helper is opened before getTrips and closed once the trips and ListPosition have
            // been read.
            IrctcDbHelper dataHelper = new IrctcDbHelper(this);
            dataHelper.open();
            journeys.clear();
            // The position extra, default 0, is passed to getTrips and also chooses the comparator
            // below.
            journeys = dataHelper.getTrips(intent.getIntExtra("position", 0));

            // Position 0 sorts by ArrivalDateComparator, any other value by
            // DepartureDateComparator. ListPosition indexes the sorted list, so the caller must
            // compute it against a list sorted the same way.
            if (intent.getIntExtra("position", 0) == 0) {
                Collections.sort(journeys, new ArrivalDateComparator());
            } else {
                Collections.sort(journeys, new DepartureDateComparator());
            }
            int listPosition = intent.getIntExtra("ListPosition", 0);
            dataHelper.close();
            ticketListView = (ListView) findViewById(R.id.TRAIN_BOOKING_DETAILS);

            totalFareText = (TextView) findViewById(R.id.MYBOOKING_MONTH_TOTAL_FARE);
            classCodeText = (TextView) findViewById(R.id.MYBOOKING_CLASS_CODE);
            refundText = (TextView) findViewById(R.id.MYBOOKING_TXT_REFUNDAMOUNT_VALUE);

            // The first reservation's coach value is parsed as an integer and shown after the
            // rupee sign. For example, "0450" shows as "₹  450", while "45.5" throws
            // NumberFormatException, caught below.
            totalFareText
                    .setText("\u20B9  "
                            + Integer
                                    .parseInt(bookings.get(0).getCoach()));
            classCodeText.setText(bookings.get(0).getClassCode());
            // The refund text likewise parses the first reservation's ticket status as an integer,
            // so a non-numeric status also ends setup here.
            refundText
                    .setText("\u20B9  "
                            + Integer
                                    .parseInt(bookings.get(0).getTicketStatus()));

            trainNameText = (TextView) findViewById(R.id.MYBOOKING_TXT_TRAINNAME);
            toStationText = (TextView) findViewById(R.id.MYBOOKING_TXT_TOSTATION);
            fromStationText = (TextView) findViewById(R.id.MYBOOKING_TXT_FROMSTATION);
            departureTimeText = (TextView) findViewById(R.id.MYBOOKING_TXT_DEPARTURETIME);
            arrivalTimeText = (TextView) findViewById(R.id.MYBOOKING_TXT_ARRIVALTIME);
            dateText = (TextView) findViewById(R.id.MYBOOKING_TXT_DATE);
            chartingText = (TextView) findViewById(R.id.MYBOOKING_TXT_CHARTING_VALUE);
            pnrText = (TextView) findViewById(R.id.MYBOOKING_PNR_NUMBER);

            // PNR and charting values come from reservation 0, while the train and station fields
            // come from the trip at listPosition. An out-of-range listPosition throws and ends
            // setup.
            pnrText.setText(bookings.get(0).getBookingId());
            trainNameText.setText(journeys.get(listPosition).getDepartTime());
            toStationText.setText(journeys.get(listPosition).getFromName());
            fromStationText.setText(journeys.get(listPosition).getArriveDate());
            departureTimeText.setText(journeys.get(listPosition).getDuration() + "-");
            arrivalTimeText.setText(journeys.get(listPosition).getArriveTime());
            chartingText.setText(bookings.get(0).getArriveDate());

            // The journey date is split on single spaces and shown as its third token, a space,
            // then its second. For example, "A B C D" shows "C B". Fewer than three tokens throws
            // ArrayIndexOutOfBoundsException.
            String dateValue[] = (journeys.get(listPosition).getJourneyDate().split(" "));
            dateText.setText(dateValue[2] + " " + dateValue[1]);

            // Display the passengers of the booking.
            PassengerListAdapter passengerListAdapter = new PassengerListAdapter(
                    this);
            ticketListView.setAdapter(passengerListAdapter);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Unable to load ticket details", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Unable to load ticket details", Toast.LENGTH_SHORT).show();
        }
    }

    // Static nested adapter with no list of its own. It reads passengers from the static bookings
    // field, element 0, on every call.
    private static class PassengerListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public PassengerListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count equals the number of passengers in reservation 0.
            return bookings.get(0).getPassengers().size();
        }

        @Override
        public Object getItem(int position) {
            // Item and id are both just the position. Rows read their data by position straight
            // from bookings.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PassengerViewHolder holder;
            try {
                // The recycled convertView is not reused. A new row and a new holder are built on
                // every call.
                convertView = inflater.inflate(R.layout.passengerlistview, null);
            } catch (Exception e) {
                // If inflation fails, the view passed in, possibly null, is returned unchanged.
                return convertView;
            }
            try {
                holder = new PassengerViewHolder();
                holder.passengerName = (TextView) convertView
                        .findViewById(R.id.MYBOOKING_TXT_NAMEOFPASSENGER);
                holder.age = (TextView) convertView
                        .findViewById(R.id.MYBOOKING_TXT_PASSENGERAGE);
                holder.gender = (TextView) convertView
                        .findViewById(R.id.MYBOOKING_TXT_PASSENGERGENDER);
                holder.bookingStatus = (TextView) convertView
                        .findViewById(R.id.MYBOOKING_TXT_PASSENGER_BOOKING_STATUS);
                holder.berthValue = (TextView) convertView
                        .findViewById(R.id.MYBOOKING_TXT_PASSENGERBERTH_VALUE);
                holder.foodPreference = (TextView) convertView
                        .findViewById(R.id.MYBOOKING_TXT_FOODPREFRENCES);
                holder.pnrStatus = (TextView) convertView
                        .findViewById(R.id.TXT_PNR_STATUS);
                holder.lineImage = (ImageView) convertView
                        .findViewById(R.id.IMAGEVIEW_LINE);
                holder.coach = (TextView) convertView
                        .findViewById(R.id.MYBOOKING_TXT_COACH);
                convertView.setTag(holder);

                // INVISIBLE hides the coach and booking status views but keeps their layout space.
                holder.coach.setVisibility(View.INVISIBLE);
                holder.passengerName.setText(((Passenger) bookings.get(0).getPassengers()
                        .get(position)).getIdType());
                holder.age.setText(((Passenger) bookings.get(0).getPassengers().get(position))
                        .getSeatNumber());
                holder.gender.setText(((Passenger) bookings.get(0).getPassengers()
                        .get(position)).getFoodChoice());
                holder.bookingStatus.setVisibility(View.INVISIBLE);
                holder.berthValue.setText(((Passenger) bookings.get(0).getPassengers()
                        .get(position)).getBerthPreference());
                holder.foodPreference.setText(((Passenger) bookings.get(0).getPassengers()
                        .get(position)).getCoachNo());

                holder.pnrStatus.setText(((Passenger) bookings.get(0).getPassengers()
                        .get(position)).getPassengerAge());

                // When getCoachNo equals Blank, ignoring case, the view showing it and its
                // separator line are removed with GONE. Otherwise both are made visible again.
                if (((Passenger) bookings.get(0).getPassengers().get(position)).getCoachNo()
                        .equalsIgnoreCase("Blank")) {
                    holder.foodPreference.setVisibility(View.GONE);
                    holder.lineImage.setVisibility(View.GONE);
                } else {
                    holder.foodPreference.setVisibility(View.VISIBLE);
                    holder.lineImage.setVisibility(View.VISIBLE);
                }

                // The status text from getPassengerAge picks the badge by case-sensitive
                // substring, tested in order: Can/Mod or NOROOM red, then WL or W/L orange, then
                // RAC or CNF round_btn, else grey. For example, "RAC 5" gets round_btn, but text
                // holding both WL and CNF gets orange because WL is tested first.
                boolean canstatus = ((Passenger) bookings.get(0).getPassengers().get(position))
                        .getPassengerAge().contains("Can/Mod");
                boolean noroom = ((Passenger) bookings.get(0).getPassengers().get(position))
                        .getPassengerAge().contains("NOROOM");
                if (canstatus == true || noroom == true) {
                    holder.pnrStatus.setBackground(context.getResources()
                            .getDrawable(R.drawable.roundredbutton));
                } else {
                    if (((Passenger) bookings.get(0).getPassengers().get(position))
                            .getPassengerAge().contains("WL")
                            || ((Passenger) bookings.get(0).getPassengers().get(position))
                                    .getPassengerAge().contains("W/L")) {
                        holder.pnrStatus.setBackground(context.getResources()
                                .getDrawable(R.drawable.roundorangebutton));
                    } else {
                        if (((Passenger) bookings.get(0).getPassengers().get(position))
                                .getPassengerAge().contains("RAC")
                                || ((Passenger) bookings.get(0).getPassengers().get(position))
                                        .getPassengerAge().contains("CNF")) {
                            holder.pnrStatus.setBackground(context.getResources()
                                    .getDrawable(R.drawable.round_btn));
                        } else {
                            holder.pnrStatus.setBackground(context.getResources()
                                    .getDrawable(R.drawable.greyroundbutton));
                        }
                    }
                }

            } catch (Exception e) {
            }
            return convertView;
        }

        /**
         * Holds one row's views. getView builds a fresh one per row and stores it as the row's
         * tag.
         */
        static class PassengerViewHolder {
            public TextView passengerName;
            public TextView age;
            public TextView gender;
            public TextView berthValue;
            public TextView foodPreference;
            public TextView pnrStatus;
            public TextView bookingStatus;
            public TextView coach;
            public ImageView lineImage;
        }

    }

    /*
     * This method is used to add the analytics tracking functionality
     */
    @Override
    public void onStart() {
        super.onStart();
        // Reports activity start to EasyTracker for lifecycle tracking. It is paired with
        // activityStop in onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    /*
     * This method is used to remove the analytics tracking functionality
     */
    @Override
    public void onStop() {
        super.onStop();
        // Stopping is reported after the superclass call, matching the start reported in onStart.
        EasyTracker.getInstance(this).activityStop(this);
    }
}
