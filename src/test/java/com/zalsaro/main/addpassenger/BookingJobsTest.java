/*
 * Drives the passenger, payment and payment-option screens with Robolectric against a StubServer
 * whose user store holds the account named in the encrypted preferences. setUp writes the booking
 * preferences AddPassenger reads, so the screen can start from an empty intent. Each step follows
 * the next started intent into a newly built activity and presses dialogs through the main looper.
 * The booking and saved-passenger tables are checked through IrctcDbHelper. book() presses the
 * booking button and fetches the ticket the server then holds under the number the payment intent
 * carries, which later tests read for passengers, fares and route.
 */
package com.zalsaro.main.addpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.SearchJobsTest;
import com.zalsaro.main.TrainListActivity;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.model.BookingRecord;
import com.zalsaro.main.model.TrainListing;
import com.zalsaro.main.trainlist.TrainListFragment;
import com.zalsaro.main.trainlist.TrainListJobsTest;
import com.zalsaro.main.util.AesCrypto;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The booking jobs from the passenger screen, as the train list leaves the booking prefs, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {
    /**
     * Kept for book(), which looks up the prepared ticket in its pendingTickets.
     */
    StubServer server;
    /**
     * The application's default preferences, shared with the screens under test; single tests
     * overwrite keys before starting a screen.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = StubServer.ensureStarted();
        // The account in the server's user store matches the name and id saved below in
        // AesCrypto-encrypted form.
        server.store.users.put("ravi", new JSONObject().put("userName", "ravi").put("id", "200001").put("password", "Secret#1"));
        // AddPassenger.preferences is static, so it is emptied to keep one test's preference
        // entries out of the next.
        AddPassenger.preferences.clear();
        // a device has an ANDROID_ID, which the ticket request carries; the host starts without one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6071");
        Calendar day = Calendar.getInstance();
        // DOJ is ten days ahead, written in US locale with the pattern "E dd MMM  yy", two spaces
        // before the year.
        day.add(Calendar.DAY_OF_MONTH, 10);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The user values go in encrypted; the rest name the train, stations, times, class, the GN
        // category and the flags AddPassenger reads.
        prefs.edit().putString("USER_NAME_ALIAS", AesCrypto.encrypt("ravi")).putString("USER_DECRPTED_ID", AesCrypto.encrypt("200001"))
                .putString("USER_MOB_NO", AesCrypto.encrypt("9876543210")).putString("SELECTED_CATEGORY", "GN")
                .putString("TRAIN_NUMBER", "12616").putString("TRAIN_NAME", "GRAND TRUNK EXP").putString("FOOD_FLAG", "N")
                .putString("BASE_FARE", "1027").putString("DEPARTURE_STNCODE", "NDLS").putString("ARRIVAL_STNCODE", "MAS")
                .putString("BOARDING_STNCODE", "NDLS").putString("DEPARTURE_TIME", "18:40").putString("ARRIVAL_TIME", "05:15")
                .putString("DOJ", new SimpleDateFormat("E dd MMM  yy", Locale.US).format(day.getTime()))
                .putString("SELECED_CLASS", "SL").putString("CLASS_STATUS", "AVAILABLE").putString("TRAIN_TYPE", "O")
                .putString("EC_FLAG", "N").putString("DYNAMIC_TRAIN", "N").putString("BEDROLL", "N").putString("YATRA_FLAG", "N")
                .putString("BUS_FLAG", "N").commit();
    }

    /**
     * Runs all work queued on the main looper, which Robolectric leaves paused until asked.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the background tasks and the main looper until the condition holds (the stand-in answers over HTTP). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms allow about ten seconds for the server's HTTP answer and the work it
        // posts.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start and resume; the idle then lets work posted during them finish
        // before the test reads views.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Follows the screen's next started activity, which must be of that class. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent, so a later follow on the same screen sees the
        // following start, not this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Presses YES / OK on the dialog shown last (the dialog hands the click on through the main looper). */
    static void confirm() {
        // The first idle lets a dialog posted by the previous action appear, so getLatestDialog
        // finds it.
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Passengers on the current booking, read through a helper opened and closed per call so each
     * read sees the rows the screens have written.
     */
    List<BookingRecord> booked() {
        IrctcDbHelper db = new IrctcDbHelper(RuntimeEnvironment.getApplication());
        db.open();
        List<BookingRecord> list = db.getBookingPassengers();
        db.close();
        return list;
    }

    /**
     * Saved passengers, a table apart from the booking rows: adding a suggested passenger grows
     * only the booking.
     */
    List<BookingRecord> saved() {
        IrctcDbHelper db = new IrctcDbHelper(RuntimeEnvironment.getApplication());
        db.open();
        List<BookingRecord> list = db.getPassengers();
        db.close();
        return list;
    }

    /** AddPassenger -> Add Adult: the form with name and age typed. */
    static AddPassengerEntry adultForm(AddPassenger screen, String name, String age) {
        screen.findViewById(R.id.BTN_ADD_ADULT_PASSENGER).performClick();
        AddPassengerEntry form = follow(screen, AddPassengerEntry.class);
        type(form, R.id.ACTV_USER_NAME, name);
        type(form, R.id.SP_ADD_PASS_AGE, age);
        return form;
    }

    /**
     * Saving starts a new AddPassenger built from the started intent, so callers must go on with
     * the returned screen, not the old one.
     */
    static AddPassenger save(AddPassengerEntry form) {
        form.findViewById(R.id.BTN_SAVE).performClick();
        return follow(form, AddPassenger.class);
    }

    static AddPassenger addAdult(AddPassenger screen, String name, String age) {
        return save(adultForm(screen, name, age));
    }

    /** Books the passengers on the screen: the stand-in prepares the ticket and TrainPayment opens with it. */
    TrainPaymentStart book(AddPassenger screen, boolean childNotice) throws InterruptedException {
        screen.findViewById(R.id.BTN_BOOK_TICKET).performClick();
        // With childNotice true the booking first raises a confirmation, accepted here before the
        // ticket request goes out.
        if (childNotice) confirm();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The TICKET_N0 extra names the ticket the server stored for this request; with no match
        // the ticket is null and later JSON reads throw.
        return new TrainPaymentStart(intent, server.store.pendingTickets.get(intent.getStringExtra("TICKET_N0")));
    }

    /**
     * The payment intent paired with the server's stored ticket JSON, so tests compare what the
     * screen shows with what was sent.
     */
    static class TrainPaymentStart {
        final Intent intent;
        final JSONObject ticket;

        TrainPaymentStart(Intent intent, JSONObject ticket) {
            this.intent = intent;
            this.ticket = ticket;
        }
    }

    @Test
    public void addAnAdultSavesThePassengerAndAddsItToTheBooking() {
        AddPassenger screen = start(AddPassenger.class, new Intent());
        // The header joins TRAIN_NUMBER and TRAIN_NAME with two spaces.
        assertEquals("12616  GRAND TRUNK EXP", ((TextView) screen.findViewById(R.id.TRAIN_NAME_NO)).getText().toString());
        AddPassengerEntry form = adultForm(screen, "Ravi Kumar", "34");
        ((android.widget.Spinner) form.findViewById(R.id.SP_ADD_PASS_BERTH_PREF)).setSelection(1);
        idle();
        screen = save(form);
        // One adult lands in both tables: one booking row typed A, Male since no gender button was
        // pressed, and one saved row, shown as a single list item.
        assertEquals(1, booked().size());
        assertEquals("Ravi Kumar", booked().get(0).getName());
        assertEquals("Male", booked().get(0).getGender());
        assertEquals("A", booked().get(0).getPassengerType());
        assertEquals(1, saved().size());
        assertEquals(1, ((ListView) screen.findViewById(R.id.LV_ADD_PASSENGER_LIST)).getAdapter().getCount());

        // the saved passenger is offered by name and fills the form with the berth it was saved with
        form = adultForm(screen, "", "");
        // The suggestion dropdown is never shown here, so its listener is called directly with a
        // ListView over the form's adapter; position 0 is the passenger saved above.
        ListView suggestions = new ListView(form);
        suggestions.setAdapter(form.userNameAdapter);
        ((android.widget.AutoCompleteTextView) form.findViewById(R.id.ACTV_USER_NAME)).getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        // Picking the suggestion fills the saved age 34 and the berth chosen when it was saved.
        assertEquals("34", ((TextView) form.findViewById(R.id.SP_ADD_PASS_AGE)).getText().toString());
        assertEquals("Upper(UB)", ((android.widget.Spinner) form.findViewById(R.id.SP_ADD_PASS_BERTH_PREF)).getSelectedItem());
    }

    @Test
    public void addInfantsNewOnesAreSavedSuggestedOnesOnlyAddedAndAtMostTwo() {
        AddPassenger screen = start(AddPassenger.class, new Intent());
        screen.findViewById(R.id.BTN_ADD_INFANT_PASSENGER).performClick();
        AddPassengerInfant form = follow(screen, AddPassengerInfant.class);
        type(form, R.id.ACTV_USER_NAME, "Baby Anu");
        type(form, R.id.SP_ADD_PASS_AGE, "2");
        form.findViewById(R.id.BTN_GENDER_FEMALE).performClick();
        form.findViewById(R.id.BTN_SAVE).performClick();
        screen = follow(form, AddPassenger.class);
        assertEquals(1, saved().size());
        assertEquals("I", booked().get(0).getPassengerType());
        assertEquals("Female", booked().get(0).getGender());

        screen.findViewById(R.id.BTN_ADD_INFANT_PASSENGER).performClick();
        form = follow(screen, AddPassengerInfant.class);
        // Picking the suggested infant and saving adds a second booking row with age 2 but no new
        // saved row, so the saved count stays 1.
        ListView suggestions = new ListView(form);
        suggestions.setAdapter(form.userNameAdapter);
        ((android.widget.AutoCompleteTextView) form.findViewById(R.id.ACTV_USER_NAME)).getOnItemClickListener()
                .onItemClick(suggestions, null, 0, 0);
        form.findViewById(R.id.BTN_SAVE).performClick();
        screen = follow(form, AddPassenger.class);
        assertEquals(1, saved().size());
        assertEquals(2, booked().size());
        assertEquals("2", booked().get(1).getAge());

        // With two infants booked, the button refuses a third with a toast and opens no form.
        screen.findViewById(R.id.BTN_ADD_INFANT_PASSENGER).performClick();
        assertEquals("Maximum two infants are allowed.", ShadowToast.getTextOfLatestToast());

        // an infant's row opens the child form, whose save updates that booking row
        ListView list = screen.findViewById(R.id.LV_ADD_PASSENGER_LIST);
        // performItemClick takes a row view, so one is built through the adapter for position 0,
        // the first infant.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        EditPassengerChild child = follow(screen, EditPassengerChild.class);
        type(child, R.id.SP_ADD_PASS_AGE, "3");
        child.findViewById(R.id.BTN_SAVE).performClick();
        follow(child, AddPassenger.class);
        // The save changes that row in place: the count stays 2, the age becomes 3 and the status
        // VALID.
        assertEquals(2, booked().size());
        assertEquals("3", booked().get(0).getAge());
        assertEquals("VALID", booked().get(0).getStatus());
    }

    @Test
    public void editAPassengerUpdatesItsBookingRowAndMarksItValid() {
        AddPassenger screen = addAdult(start(AddPassenger.class, new Intent()), "Ravi Kumar", "34");
        ListView list = screen.findViewById(R.id.LV_ADD_PASSENGER_LIST);
        // Clicking an adult row opens EditPassengerAdult with the stored name filled in.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        EditPassengerAdult form = follow(screen, EditPassengerAdult.class);
        assertEquals("Ravi Kumar", ((TextView) form.findViewById(R.id.ACTV_USER_NAME)).getText().toString());
        type(form, R.id.SP_ADD_PASS_AGE, "36");
        form.findViewById(R.id.BTN_SAVE).performClick();
        follow(form, AddPassenger.class);
        // The edit rewrites the one booking row rather than adding a second.
        assertEquals(1, booked().size());
        assertEquals("36", booked().get(0).getAge());
        assertEquals("VALID", booked().get(0).getStatus());
    }

    @Test
    public void removeAPassengerAfterConfirming() {
        AddPassenger screen = addAdult(start(AddPassenger.class, new Intent()), "Ravi Kumar", "34");
        ListView list = screen.findViewById(R.id.LV_ADD_PASSENGER_LIST);
        // The row's delete area asks first; after YES both the table and the list's adapter are
        // empty, the adapter being the one the screen updated.
        list.getAdapter().getView(0, null, list).findViewById(R.id.LAY_DELETE_PASSENGER).performClick();
        confirm();
        assertEquals(0, booked().size());
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Opens the saved passengers (the action bar's button) and ticks the rows. */
    static android.app.ListFragment savedPassengers(AddPassenger screen, int... rows) {
        // The saved-passengers button sits in the action bar's custom view, and the panel it opens
        // is a ListFragment in menu_frame.
        screen.getActionBar().getCustomView().findViewById(R.id.BTN_Add_PASSENGER).performClick();
        idle();
        android.app.ListFragment list = (android.app.ListFragment) screen.getFragmentManager().findFragmentById(R.id.menu_frame);
        // Each row gets a fresh view from the adapter, and its checkbox click ticks that
        // passenger.
        for (int row : rows) list.getListAdapter().getView(row, null, null).findViewById(R.id.CB_SELECT_PASSENGER).performClick();
        return list;
    }

    @Test
    public void pickSavedPassengersWithinTheGeneralQuotaLimit() {
        // Seven saved passengers are written straight through the helper; only Gopal is also
        // inserted into the booking, so one booking row exists before picking.
        IrctcDbHelper db = new IrctcDbHelper(RuntimeEnvironment.getApplication());
        db.open();
        for (String name : new String[] {"Amit", "Bina", "Chetan", "Deepa", "Esha", "Farhan", "Gopal"}) {
            BookingRecord passenger = new BookingRecord();
            passenger.setTrainName(name);
            passenger.setTrainNumber("30");
            passenger.setFromStation("Male");
            passenger.setToStation("Lower(LB)");
            passenger.setDepartureTime("NA");
            passenger.setArrivalTime("");
            passenger.setTravelTime("");
            passenger.setFare("INDIA(IN)");
            passenger.setBerth(" ");
            passenger.setDate("A");
            passenger.setCoachType("Y");
            db.savePassenger(passenger);
            if (name.equals("Gopal")) db.insertPassenger(passenger);
        }
        db.close();
        AddPassenger screen = start(AddPassenger.class, new Intent());
        android.app.ListFragment list = savedPassengers(screen, 0, 1, 2, 3, 4, 5, 6);
        // The seventh tick is refused with this toast, leaving six ticked.
        assertEquals("You are allowed to select 6 adullt passenger at a time.", ShadowToast.getTextOfLatestToast());
        // Six ticked plus the one already booked would exceed six adults, so nothing is added.
        list.getView().findViewById(R.id.BTN_ADD_MULTIPLE_PASS).performClick();
        assertEquals("You can add 6 Adult passenger under General quota.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, booked().size());

        // Clicking row 0 again leaves five ticked; with Gopal's row the booking reaches six, each
        // typed A.
        list.getListAdapter().getView(0, null, null).findViewById(R.id.CB_SELECT_PASSENGER).performClick();
        list.getView().findViewById(R.id.BTN_ADD_MULTIPLE_PASS).performClick();
        assertEquals(6, booked().size());
        assertEquals("A", booked().get(5).getPassengerType());
        // With six adults booked the adult button refuses another.
        screen.findViewById(R.id.BTN_ADD_ADULT_PASSENGER).performClick();
        assertEquals("You can add 6 Adult passenger and 2 children under General quota.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preferencesOfferTheRouteAsBoardingStationsAndKeepTheChoice() throws Exception {
        prefs.edit().putString("TRAIN_NUMBER", "12622").commit(); // its route passes MTJ and lists MCI as deleted
        AddPassenger screen = start(AddPassenger.class, new Intent());
        screen.findViewById(R.id.BTN_PREFRENCES).performClick();
        // The dialog appears only after the route comes back from the server, so the wait checks
        // that it exists and is showing.
        waitFor(() -> screen.preferencesDialog != null && screen.preferencesDialog.isShowing());
        android.app.Dialog dialog = screen.preferencesDialog;
        android.widget.Spinner boarding = dialog.findViewById(R.id.SP_CHANGE_BOARDING);
        List<String> stations = new ArrayList<>();
        for (int i = 0; i < boarding.getCount(); i++) stations.add(boarding.getItemAtPosition(i).toString().trim());
        // Only these three stations are offered, each as a name with its code in brackets; trim
        // drops the padding.
        assertEquals("[NEW DELHI ( NDLS ), NAGPUR ( NGP ), WARANGAL ( WL )]", stations.toString());
        boarding.setSelection(1);
        idle();
        // Choosing a boarding station writes BOARDING_STNCODE at once, before Done is pressed.
        assertEquals("NGP", prefs.getString("BOARDING_STNCODE", ""));
        dialog.findViewById(R.id.radio_4).performClick();
        ((EditText) dialog.findViewById(R.id.ET_USER_PREF_COACH_NO)).setText("S1");
        dialog.findViewById(R.id.BTN_DONE).performClick();
        // Done stores the count from radio_4 and coach S1 as the first entry of the static
        // preferences, and relabels the boarding point.
        assertEquals(4, AddPassenger.preferences.get(0).getPassengerCount());
        assertEquals("S1", AddPassenger.preferences.get(0).getCoach());
        assertEquals("Boarding : NGP", ((TextView) screen.findViewById(R.id.BOARDING_POINT)).getText().toString());
    }

    @Test
    public void prepareTheTicketAndSeeTheFare() throws Exception {
        AddPassenger screen = addAdult(start(AddPassenger.class, new Intent()), "Ravi Kumar", "34");
        // One adult and no child, so no notice to confirm.
        TrainPaymentStart prepared = book(screen, false);
        assertEquals("Ravi Kumar", prepared.ticket.getJSONArray("passengers").getJSONObject(0).getString("name"));
        int fare = prepared.ticket.getInt("ticketFare"), charge = prepared.ticket.getInt("serviceCharge");
        // TOTAL_FARE is ticketFare plus serviceCharge as text; a fare of 1027 with a charge of 20
        // gives "1047".
        assertEquals(String.valueOf(fare + charge), prepared.intent.getStringExtra("TOTAL_FARE"));
        // Booking rows are gone once the ticket is prepared.
        assertEquals(0, booked().size());
        com.zalsaro.main.payment.TrainPayment payment = start(com.zalsaro.main.payment.TrainPayment.class, prepared.intent);
        // The payment screen prints the total after the rupee sign and two spaces, counts one
        // adult and shows the insurance choice.
        assertEquals("\u20b9  " + (fare + charge), ((TextView) payment.findViewById(R.id.TXT_TOTAL_FARE_AMOUNT)).getText().toString());
        assertEquals("1", ((TextView) payment.findViewById(R.id.TXT_ADULT_COUNT)).getText().toString());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.INSURANCE_LAYOUT).getVisibility());
    }

    @Test
    public void chooseHowToPayAfterTheCaptcha() throws Exception {
        TrainPaymentStart prepared = book(addAdult(start(AddPassenger.class, new Intent()), "Ravi Kumar", "34"), false);
        com.zalsaro.main.payment.TrainPayment payment = start(com.zalsaro.main.payment.TrainPayment.class, prepared.intent);
        // The book button checks the insurance choice first and the captcha second, each failing
        // with its own toast.
        payment.findViewById(R.id.BTN_BOOK_TICKET).performClick();
        assertEquals("Please select travel insurance preference.", ShadowToast.getTextOfLatestToast());
        payment.findViewById(R.id.radio_no).performClick();
        payment.findViewById(R.id.BTN_BOOK_TICKET).performClick();
        assertEquals("Invalid Captcha.", ShadowToast.getTextOfLatestToast());
        // The captcha answer is copied from the text the screen shows.
        type(payment, R.id.ET_CAPTCHA_TEXT, ((TextView) payment.findViewById(R.id.TXT_CAPTCHA)).getText().toString());
        payment.findViewById(R.id.BTN_BOOK_TICKET).performClick();
        com.zalsaro.main.payment.TrainPaymentOptions options = follow(payment, com.zalsaro.main.payment.TrainPaymentOptions.class);
        // All six payment groups are visible for this booking.
        for (int id : new int[] {R.id.MOBI_WALLET_LAYOUT, R.id.SBI_WALLET_OPTION_LAYOUT, R.id.PAYU_WALLET_OPTION_LAYOUT,
                R.id.ZIPCASH_WALLET_OPTION_LAYOUT, R.id.PAYTM_OPTION_LAYOUT, R.id.OTHER_PAYMENT_LAYOUT}) {
            assertEquals(View.VISIBLE, options.findViewById(id).getVisibility());
        }
        options.findViewById(R.id.RDO_OTHER_BANKS).performClick();
        // Other banks opens WebPayment with a URL carrying the ticket number as IRCTCTcktNum;
        // RDO_MOBI opens MobUserExistActivity instead.
        options.findViewById(R.id.BTN_PAY).performClick();
        Intent bank = shadowOf(options).getNextStartedActivity();
        assertEquals(com.zalsaro.main.payment.WebPayment.class.getName(), bank.getComponent().getClassName());
        assertTrue(bank.getStringExtra("PAYMENT_URL").contains("IRCTCTcktNum=" + prepared.ticket.getString("ticketNumber")));
        options.findViewById(R.id.RDO_MOBI).performClick();
        options.findViewById(R.id.BTN_PAY).performClick();
        assertEquals(com.zalsaro.main.mobikwik.MobUserExistActivity.class.getName(),
                shadowOf(options).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = {TrainListJobsTest.RealTabHost.class, TrainListJobsTest.RealTabSpec.class})
    public void startBookingFromABookableRowAndPrepareTheTicketWithItsPrefs() throws Exception {
        MainActivity main = SearchJobsTest.openSearch("NZM", "NGP"); // the train leaves from NDLS, in the same city
        ((TextView) main.findViewById(R.id.TXT_JOURNEYDATE)).setText(main.formatDate(SearchJobsTest.inDays(3)));
        main.findViewById(R.id.BTN_SEARCH).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The train list screen is built from the intent the search started.
        start(TrainListActivity.class, shadowOf(main).getNextStartedActivity());
        int group = 0;
        while (!TrainListFragment.trains.get(group).getDepartTime().equals("12616")) group++;
        TrainListFragment.TrainListAdapter adapter = (TrainListFragment.TrainListAdapter) TrainListFragment.trainListView.getExpandableListAdapter();
        adapter.getGroupView(group, true, null, TrainListFragment.trainListView);
        // The group view is built first, then its first child, whose LAYOUT_DYNAMIC_CLASS children
        // include TextViews for the classes; the one reading 3A is clicked.
        android.view.ViewGroup classes = adapter.getChildView(group, 0, true, null, TrainListFragment.trainListView).findViewById(R.id.LAYOUT_DYNAMIC_CLASS);
        for (int i = 0; i < classes.getChildCount(); i++) {
            if (classes.getChildAt(i) instanceof TextView && ((TextView) classes.getChildAt(i)).getText().toString().equals("3A")) classes.getChildAt(i).performClick();
        }
        TrainListing train = TrainListFragment.trains.get(group);
        // The class click fetches availability from the server; the wait ends once the train's
        // layout has its first row.
        waitFor(() -> train.getLayout() != null && train.getLayout().getChildCount() > 0);
        // Clicking that row asks to confirm the stations; after YES the AddPassenger start is read
        // from the application's shadow.
        train.getLayout().getChildAt(0).performClick();
        assertEquals("Select Stations", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        AddPassenger screen = start(AddPassenger.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The class is the one clicked, and boarding is NDLS, the train's own origin rather than
        // the searched NZM.
        assertEquals("3A", ((TextView) screen.findViewById(R.id.TXT_TRAIN_CLASS)).getText().toString());
        assertEquals("Boarding : NDLS", ((TextView) screen.findViewById(R.id.BOARDING_POINT)).getText().toString());
        JSONObject ticket = book(addAdult(screen, "Ravi Kumar", "34"), false).ticket;
        // The ticket carries the searched destination, the class and a dd-MMM-yyyy journey date,
        // converted back here to compare with inDays(3).
        assertEquals("NGP", ticket.getString("destination"));
        assertEquals("3A", ticket.getString("class"));
        assertEquals(SearchJobsTest.inDays(3), new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(ticket.getString("doj"))));
    }

    @Test
    public void adultFormRulesAgeBandSeniorCitizenAndPassport() {
        AddPassengerEntry form = adultForm(start(AddPassenger.class, new Intent()), "Meena Rao", "4");
        // Age 4 is refused on the adult form.
        form.findViewById(R.id.BTN_SAVE).performClick();
        assertEquals("Please mention valid details.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.SP_ADD_PASS_AGE, "59");
        // At 59 the senior box stays hidden until Female is pressed.
        assertEquals(View.GONE, form.findViewById(R.id.CHECKBOX_ACCEPT_SENIOR_CITIZEN).getVisibility());
        form.findViewById(R.id.BTN_GENDER_FEMALE).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.CHECKBOX_ACCEPT_SENIOR_CITIZEN).getVisibility());

        ((android.widget.Spinner) form.findViewById(R.id.NATIONALITY_SPINNER)).setSelection(2);
        idle();
        assertEquals(View.GONE, form.findViewById(R.id.CHECKBOX_ACCEPT_SENIOR_CITIZEN).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ACTV_PASSPORT_NUMBER).getVisibility());
        form.findViewById(R.id.BTN_SAVE).performClick();
        assertEquals("Passport/Document number cannot be blank.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ACTV_PASSPORT_NUMBER, "Z1234567");
        save(form);
        // The booking row keeps the chosen nationality and the passport number.
        assertEquals("UNITED KINGDOM(GB)", booked().get(0).getNationality());
        assertEquals("Z1234567", booked().get(0).getPassport());
    }

    @Test
    public void theTicketRequestCarriesConcessionChildFareAndInfants() throws Exception {
        // Both child-fare flags are set to Y before the screen opens.
        prefs.edit().putString("IS_CHILD_FARE_ALLOWED", "Y").putString("IS_VALID_CHILD_FARE_CLASS", "Y").commit();
        AddPassenger screen = addAdult(start(AddPassenger.class, new Intent()), "Ravi Kumar", "34");
        // A female of 62 with the senior box ticked is sent with concession SRCTNW and a fare
        // below the full one.
        AddPassengerEntry senior = adultForm(screen, "Sita Devi", "62");
        senior.findViewById(R.id.BTN_GENDER_FEMALE).performClick();
        senior.findViewById(R.id.CHECKBOX_ACCEPT_SENIOR_CITIZEN).performClick();
        screen = save(senior);
        AddPassengerEntry child = adultForm(screen, "Arjun", "8");
        // For an eight-year-old the berth box shows already ticked; the click unticks it.
        android.widget.CheckBox berth = child.findViewById(R.id.CHECKBOX_BERTH_OPTED);
        assertEquals(View.VISIBLE, berth.getVisibility());
        assertTrue(berth.isChecked());
        berth.performClick();
        screen = save(child);
        screen.findViewById(R.id.BTN_ADD_INFANT_PASSENGER).performClick();
        AddPassengerInfant infant = follow(screen, AddPassengerInfant.class);
        type(infant, R.id.ACTV_USER_NAME, "Baby Anu");
        type(infant, R.id.SP_ADD_PASS_AGE, "2");
        infant.findViewById(R.id.BTN_SAVE).performClick();

        // With a child booked, the booking first asks for confirmation, hence childNotice true.
        JSONObject ticket = book(follow(infant, AddPassenger.class), true).ticket;
        org.json.JSONArray passengers = ticket.getJSONArray("passengers");
        int full = passengers.getJSONObject(0).getInt("fare");
        assertEquals("SRCTNW", passengers.getJSONObject(1).getString("concession"));
        assertTrue(passengers.getJSONObject(1).getInt("fare") < full);
        // The child is expected to pay half the full fare rounded up: a full fare of 1027 gives
        // (1027 + 1) / 2 = 514.
        assertEquals((full + 1) / 2, passengers.getJSONObject(2).getInt("fare"));
        // The infant is sent in a separate infants array, and ticketFare is the sum of the three
        // passengers' fares.
        assertEquals("Baby Anu", ticket.getJSONArray("infants").getJSONObject(0).getString("name"));
        assertEquals(full + passengers.getJSONObject(1).getInt("fare") + (full + 1) / 2, ticket.getInt("ticketFare"));
    }
}
