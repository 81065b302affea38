/*
 * Robolectric tests drive the booking, cancellation, e-ticket and TDR screens end to end against a
 * stub server obtained through a static call. Before each test the server's bookings are emptied
 * and an encrypted login is written to default shared preferences, so each test sees only the
 * tickets it creates with book. Tests open the home activity, tap a side-menu group, and follow
 * each started intent into the next activity with next. The helpers share the main looper: await,
 * next and ok advance it so that work the screens post, such as server replies and dialogs, runs
 * before assertions read views. Lists are measured and laid out at a fixed size before rows are
 * read, since a ListView has no child views until layout.
 */
package com.zalsaro.main.mybooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.TicketStore;
import com.zalsaro.main.fileTDR.FileTdrPnrPassengerDetails;
import com.zalsaro.main.fileTDR.TdrTicketHistory;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.model.TrainSchedule;
import com.zalsaro.main.util.AesCrypto;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Robolectric runs the Android framework on the JVM, and shadowOf exposes what the code under test
 * did: activities and services it started, dialogs it showed and toasts it posted.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBookingJobsTest {
    /**
     * Milliseconds in one hour; book multiplies fractional hours by it, so 3.5 hours becomes
     * 12,600,000 ms and 0.25 hours becomes 900,000 ms.
     */
    static final long HOUR = 3600_000L;
    /**
     * Booking and user tables of the stub server, set in logIn before every test; book writes
     * tickets into it, keyed by ticket number.
     */
    Store store;

    @Before
    public void logIn() throws Exception {
        // The retry loop waits one second between attempts and makes at most 120 of them, so a
        // test can stall for about two minutes before going on with whatever the last attempt
        // returned.
        StubServer server = StubServer.ensureStarted();
        // another test run on this machine may hold the port for a while
        for (int i = 0; server == null && i < 120; i++) {
            Thread.sleep(1000);
            server = StubServer.ensureStarted();
        }
        store = server.store;
        // The server comes from a static call and may be reused across tests, so earlier tests'
        // tickets are removed here; several tests count rows or read row 0 and depend on this.
        store.bookings.clear();
        // The user record's name and password match the encrypted values put into preferences
        // below, so the app's stored login fits a known server user.
        store.users.put("meera", new JSONObject().put("userName", "meera").put("id", "300001")
                .put("password", "Pass#123").put("active", true));
        // Every preference value is encrypted with AesCrypto, the same helper the app code
        // imports; both alias keys get the same user name, and commit writes synchronously so the
        // activity built next reads these values.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String key : new String[] {"USER_NAME_ALIAS", "Login"}) prefs.putString(key, AesCrypto.encrypt("meera"));
        prefs.putString("password", AesCrypto.encrypt("Pass#123")).putString("USER_FIRST_NAME", AesCrypto.encrypt("Meera"))
                .putString("USER_EMAIL", AesCrypto.encrypt("meera@example.com")).putBoolean("coachMarkTDR", true).commit();
    }

    /** A paid booking as the paying operations store it, leaving hoursAhead from now. */
    JSONObject book(String ticketNumber, String pnr, double hoursAhead, String quota, String... statuses) throws Exception {
        // Uses the current time as the booking date, so only the overload below can set an older
        // one.
        return book(ticketNumber, pnr, hoursAhead, new Date(), quota, statuses);
    }

    JSONObject book(String ticketNumber, String pnr, double hoursAhead, Date booked, String quota, String... statuses) throws Exception {
        // Departure is now plus hoursAhead, truncated to whole milliseconds; a negative value
        // gives a past journey, e.g. -20 means twenty hours ago, which the TDR tests need.
        Date departure = new Date(System.currentTimeMillis() + (long) (hoursAhead * HOUR));
        JSONArray passengers = new JSONArray();
        // One passenger per status, numbered from 1: passenger i+1 is aged 30+i in seat 11+i, so
        // two statuses give seats 11 and 12.
        for (int i = 0; i < statuses.length; i++) {
            passengers.put(new JSONObject().put("name", "Passenger " + (i + 1)).put("age", String.valueOf(30 + i)).put("sex", "F")
                    .put("coach", "S1").put("seat", String.valueOf(11 + i)).put("berth", "LB").put("currentStatus", statuses[i]));
        }
        // Fares scale with passenger count: 400 per passenger plus a 20 service charge, so two
        // passengers give ticketFare 800 and totalFare 820, the figure the PNR test expects. Dates
        // use Locale.US so month names are English abbreviations whatever the device locale.
        JSONObject booking = new JSONObject().put("ticketNumber", ticketNumber).put("userId", "meera").put("trainNo", "12615")
                .put("trainName", "GRAND TRUNK EXP").put("boardingStn", "NDLS").put("from", "NDLS").put("destination", "NGP")
                .put("doj", new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(departure))
                .put("departureTime", new SimpleDateFormat("HH:mm", Locale.US).format(departure)).put("arrivalTime", "06:10")
                .put("class", "SL").put("quota", quota).put("ticketFare", String.valueOf(400 * statuses.length))
                .put("serviceCharge", "20").put("totalFare", String.valueOf(400 * statuses.length + 20)).put("pnrNumber", pnr)
                .put("bookedDate", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(booked))
                .put("PassengerDetail", passengers);
        // The stored object is the one returned, so tests read statuses and TDR fields the server
        // writes into it, and a flag put on it afterwards is seen by the server too.
        store.bookings.put(ticketNumber, booking);
        return booking;
    }

    /** The home screen after login, with its side menu. */
    static MainActivity home() {
        // setup takes the activity through create, start and resume, so its views exist and any
        // service or activity it starts on startup is already recorded by the shadow.
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** Taps a side-menu group (1 My Bookings, 2 Cancel Tickets, 3 File TDR) and returns the screen its task opens. */
    static <T extends Activity> T menu(int group, Class<T> expected) throws Exception {
        // The home screen is built first because the menu list is taken from the static
        // SliderFragment.sliderList, which the setup of this activity fills.
        MainActivity main = home();
        ExpandableListView list = SliderFragment.sliderList;
        // The group index is turned into a packed position and then a flat list position, so the
        // click lands on the group header even if groups above it are expanded.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        return next(main, expected);
    }

    /** Waits for the activity to start the expected screen, then builds it from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // peek leaves the intent queued while waiting; getNext then removes it, so a later call
        // sees only intents started after this one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the screen started is not the one the test expects, before building
        // anything from the intent.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Runs up to 300 rounds, each advancing the main looper clock by 100 ms and sleeping 20 ms of
     * real time so other threads can post their results: about 30 s of looper time and at least 6
     * s of real time before the final check fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("reached in time", done.getAsBoolean());
    }

    /**
     * Casts the found view, so the id must belong to a TextView or a subclass such as Button.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row i of a list in the screen or view. */
    static View row(View parent, int listId, int i) {
        // getChildAt counts visible children, not adapter positions; after this layout of an
        // unscrolled list, child i is adapter row i as long as it fits in the 4000-pixel height.
        ListView rows = (ListView) parent.findViewById(listId);
        layout(rows);
        return rows.getChildAt(i);
    }

    /**
     * Fixed exact size of 1080 by 4000 pixels, tall enough for the few rows these tests create to
     * get child views.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Clicks with the laid-out row view; position i is also passed as the row id.
     */
    static void tapRow(View parent, int listId, int i) {
        ListView rows = (ListView) parent.findViewById(listId);
        rows.performItemClick(row(parent, listId, i), i, i);
    }

    /**
     * Presses the positive button of the most recent alert dialog, then idles the main looper so
     * work posted by the click handler runs before the next assertion.
     */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** My Bookings, then the first row of the departure-date tab: its PNR status. */
    PNRPassengerDetails pnrStatus() throws Exception {
        // The row is found from the activity window, where findViewById returns the first list
        // with this id.
        BookingHistory history = menu(1, BookingHistory.class);
        tapRow(history.getWindow().getDecorView(), R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0);
        return next(history, PNRPassengerDetails.class);
    }

    /** Ticks passenger i on the PNR screen (after the first CANCEL TICKET press shows the boxes). */
    static void select(Activity details, int i) {
        ((CheckBox) row(details.getWindow().getDecorView(), R.id.TRAIN_BOOKING_DETAILS, i).findViewById(R.id.CHECKBOX_SELECT_PASSENGER)).performClick();
    }

    /**
     * Reads a passenger's status from the booking JSON, which the server changes when it cancels.
     */
    static String status(JSONObject booking, int i) throws Exception {
        return booking.getJSONArray("PassengerDetail").getJSONObject(i).getString("currentStatus");
    }

    @Test
    public void myBookingsListsTheBookingsInBothTabOrders() throws Exception {
        // T100 departs in 240 hours but was booked 48 hours ago; T101 departs in 72 hours and was
        // booked 2 hours ago, so each tab puts a different ticket first.
        book("T100", "4100000001", 240, new Date(System.currentTimeMillis() - 48 * HOUR), "GN", "CNF");
        book("T101", "4100000002", 72, new Date(System.currentTimeMillis() - 2 * HOUR), "GN", "CNF", "CNF");
        BookingHistory history = menu(1, BookingHistory.class);
        // Idling lets the pager attach both tab fragments so their views exist.
        shadowOf(Looper.getMainLooper()).idle();
        View departure = null, booked = null;
        // Tabs are told apart by fragment class; if either is not attached, its view stays null
        // and the row lookups below fail.
        for (android.support.v4.app.Fragment page : history.getSupportFragmentManager().getFragments()) {
            if (page instanceof BookingListFragment) departure = page.getView();
            if (page instanceof MyBookingFragment) booked = page.getView();
        }
        // departure-date tab: the later journey first; booking-date tab: the later booking first
        assertEquals("4100000001", text(row(departure, R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0), R.id.MYBOOKING_PNR_NUMBER));
        assertEquals("T101", text(row(departure, R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 1), R.id.MYBOOKING_TICKET_ID_NUMBER));
        assertEquals("4100000002", text(row(booked, R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0), R.id.MYBOOKING_PNR_NUMBER));
        assertEquals("Booked", text(row(booked, R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0), R.id.MYBOOKING_TXT_STATUS));
    }

    @Test
    public void cancelTicketsListsOnlyJourneysStillToCome() throws Exception {
        // T102 departs in 72 hours and T113 left 24 hours ago; the Cancel Tickets list must hold
        // exactly one row, the future one.
        book("T102", "4100000003", 72, "GN", "CNF");
        book("T113", "4100000014", -24, "GN", "CNF");
        BookingHistory history = menu(2, BookingHistory.class);
        View rows = history.getWindow().getDecorView();
        assertEquals("4100000003", text(row(rows, R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0), R.id.MYBOOKING_PNR_NUMBER));
        assertEquals(1, ((ListView) rows.findViewById(R.id.BOOKING_HISTROY_LISTVIEW_SORTED)).getAdapter().getCount());
    }

    @Test
    public void noBookingsShowsTheServersMessage() throws Exception {
        // logIn cleared every booking, so the server has none for this user; flat position 1 is
        // clicked directly as the My Bookings header.
        MainActivity main = home();
        SliderFragment.sliderList.performItemClick(null, 1, 0);
        await(() -> "No bookings found.".equals(ShadowToast.getTextOfLatestToast()));
        // Passes when no screen was started or when the started screen is not the booking list.
        assertTrue(shadowOf(main).peekNextStartedActivity() == null || !BookingHistory.class.getName().equals(
                shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void pnrStatusShowsChartFareAndPassengers() throws Exception {
        // Two passengers 72 hours ahead: fare 2 × 400 + 20 = 820, and the chart is not yet
        // prepared that far out.
        book("T103", "4100000004", 72, "GN", "CNF", "WL 4");
        PNRPassengerDetails details = pnrStatus();
        assertEquals("4100000004", text(details, R.id.MYBOOKING_PNR_NUMBER));
        assertEquals("T103", text(details, R.id.MYBOOKING_TICKET_ID_NUMBER));
        assertEquals("CHART NOT PREPARED", text(details, R.id.MYBOOKING_CHARTING_STATUS));
        assertEquals("\u20B9 820 *", text(details, R.id.MYBOOKING_FARE));
        // Row 1 is the second passenger, whose waiting-list status must be shown unchanged.
        View second = row(details.getWindow().getDecorView(), R.id.TRAIN_BOOKING_DETAILS, 1);
        assertEquals("Passenger 2", text(second, R.id.MYBOOKING_TXT_NAMEOFPASSENGER));
        assertEquals("WL 4", text(second, R.id.TXT_PNR_STATUS));
    }

    @Test
    public void cancellingOnePassengerRefundsItsFareLessTheCharge() throws Exception {
        // Three passengers; the first CANCEL TICKET press relabels the button CONFIRM and shows
        // the tick boxes, the second press with passenger 2 ticked asks for confirmation.
        JSONObject booking = book("T104", "4100000005", 72, "GN", "CNF", "CNF", "WL 2");
        PNRPassengerDetails details = pnrStatus();
        Button cancel = (Button) details.findViewById(R.id.MYBOOKING_BTN_CANCEL_TICKET);
        cancel.performClick();
        assertEquals("CONFIRM", cancel.getText().toString());
        select(details, 1);
        cancel.performClick();
        ok(); // "Are you sure you want to Cancel the E-ticket?"
        CancelTicket cancelled = next(details, CancelTicket.class);
        // cancelString "NYNNNN": only the second passenger; a confirmed berth loses a quarter of its 400
        assertEquals("CNF", status(booking, 0));
        assertEquals("Can/Mod", status(booking, 1));
        assertEquals("CNF", status(booking, 2)); // the waiting list moves up into the free berths
        assertEquals("\u20B9  300", text(cancelled, R.id.MYBOOKING_TXT_REFUNDAMOUNT_VALUE));
        // The fare shown is 400, one passenger's fare, not the booking total of 3 × 400 + 20 =
        // 1220; the two spaces after the rupee sign must match exactly.
        assertEquals("\u20B9  400", text(cancelled, R.id.MYBOOKING_MONTH_TOTAL_FARE));
        assertEquals("Can/Mod", text(row(cancelled.getWindow().getDecorView(), R.id.TRAIN_BOOKING_DETAILS, 1), R.id.TXT_PNR_STATUS));
    }

    @Test
    public void refundRulesFollowTheTimeToDeparture() throws Exception {
        // Departs in 3.5 hours, inside four hours but with the chart not yet prepared; the test
        // then changes static state of PNRPassengerDetails directly and calls refundRuleMessage
        // after each change instead of booking again.
        book("T105", "4100000006", 3.5, "GN", "CNF", "WL 1");
        PNRPassengerDetails details = pnrStatus();
        assertEquals("CHART NOT PREPARED", text(details, R.id.MYBOOKING_CHARTING_STATUS));
        PNRPassengerDetails.pnrInfoList.get(0).getPassengers().get(1).setConfirmed(true);
        assertEquals("SUCCESS", details.refundRuleMessage()); // waitlist, more than 30 minutes ahead
        PNRPassengerDetails.pnrInfoList.get(0).getPassengers().get(0).setConfirmed(true);
        assertTrue(details.refundRuleMessage().startsWith("No refund of fare shall be granted on cancellation of confirmed ticket after four hours"));
        // The booking date of the ticket at the current listPosition is replaced with the quota
        // code before passenger 1's flag is cleared again.
        PNRPassengerDetails.ticketList.get(PNRPassengerDetails.listPosition).setBookingDate("CK");
        PNRPassengerDetails.pnrInfoList.get(0).getPassengers().get(0).setConfirmed(false);
        assertEquals("SUCCESS", details.refundRuleMessage()); // tatkal rule concerns confirmed berths only
    }

    @Test
    public void afterChartingTheServerOffersATdrInsteadOfCancelling() throws Exception {
        // Departs in 15 minutes, so the chart is prepared; T115, a past journey, gives the TDR
        // list fetched later a second row to tap.
        JSONObject booking = book("T106", "4100000007", 0.25, "GN", "CNF", "WL 3");
        book("T115", "4100000016", -20, "GN", "CNF");
        PNRPassengerDetails details = pnrStatus();
        assertEquals("CHART PREPARED", text(details, R.id.MYBOOKING_CHARTING_STATUS));
        Button cancel = (Button) details.findViewById(R.id.MYBOOKING_BTN_CANCEL_TICKET);
        // First press shows the boxes; ticking only passenger 1 of two makes the second press show
        // the partial-cancellation refusal.
        cancel.performClick();
        select(details, 0);
        cancel.performClick();
        assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Partial cancellation not allowed"));
        ok();
        // Now both passengers are ticked, so the press asks for confirmation and the server
        // answers with the remote-chart message instead of cancelling.
        select(details, 1);
        cancel.performClick();
        ok(); // all selected: "Are you sure ..."
        await(() -> ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString()
                .equals(details.getString(R.string.FILE_TDR_REMOTE_CHART_MESSAGE)));
        // The booking is still confirmed: nothing was cancelled before the TDR offer.
        assertEquals("CNF", status(booking, 0));
        ok();
        // Pressing OK on the chart message starts the TDR passenger screen, flagged with
        // REMOTE_CHART.
        Intent tdr = shadowOf(details).getNextStartedActivity();
        assertEquals(FileTdrPnrPassengerDetails.class.getName(), tdr.getComponent().getClassName());
        assertTrue(tdr.getBooleanExtra("REMOTE_CHART", false));

        // the TDR filed there, then the TDR list fetched afresh keeps each ticket's class for the reason check
        FileTdrPnrPassengerDetails passengers = Robolectric.buildActivity(FileTdrPnrPassengerDetails.class, tdr).setup().get();
        // Files a TDR for the first passenger; success leads, after OK, to the TDR ticket list.
        select(passengers, 0);
        passengers.findViewById(R.id.MYBOOKING_BTN_FILE_TDR).performClick();
        await(() -> ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("TDR filed successfully"));
        ok();
        TdrTicketHistory history = next(passengers, TdrTicketHistory.class);
        // Every booking here is class SL, so the AC reason is refused for the tapped ticket.
        tapRow(history.getWindow().getDecorView(), R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 1);
        submitReason("AC Failure.");
        assertEquals("You cannot select \"AC Failure.\" in SL class. Please select different TDR reason.",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void eTicketOfABookingIsShownAndSaved() throws Exception {
        book("T107", "4100000008", 72, "GN", "CNF", "CNF");
        PnrDetailsTask.bookings = null; // the app's first e-ticket from My Bookings, after a paid ticket
        TrainSchedule paid = new TrainSchedule();
        paid.setTrainNumber("4199999999");
        TicketStore.getInstance().getTickets().add(paid);
        BookingHistory history = menu(1, BookingHistory.class);
        // The print icon on row 0 opens the e-ticket screen; the adult count of 2 comes from the
        // booking's two passengers.
        row(history.getWindow().getDecorView(), R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0).findViewById(R.id.ERS_PRINT_ICON).performClick();
        MyBookingERSActivity ticket = next(history, MyBookingERSActivity.class);
        assertEquals("4100000008", text(ticket, R.id.TXT_PNR));
        assertEquals("2", text(ticket, R.id.TXT_ADULT_COUNT));
        // Saving must post the toast and leave exactly one file in the tickets folder under
        // external storage.
        ticket.findViewById(R.id.BTN_SAVE_TICKET).performClick();
        assertEquals("Ticket saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(android.os.Environment.getExternalStorageDirectory(), "RailApp Tickets").list().length);
    }

    @Test
    public void bookAMealOpensTheEcateringStorePage() throws Exception {
        book("T108", "4100000009", 72, "GN", "CNF");
        BookingHistory history = menu(1, BookingHistory.class);
        // The intent is read right after the click, with no await, so the store page must be
        // started within the click itself.
        row(history.getWindow().getDecorView(), R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0).findViewById(R.id.btn_ecatapp).performClick();
        Intent store = shadowOf(history).getNextStartedActivity();
        assertEquals("market://details?id=com.zalsaro.fot", store.getDataString());
        assertEquals("4100000009", store.getStringExtra("PNR"));
    }

    @Test
    public void pnrCardsOnTheHomeScreenOpenThePnrDetails() throws Exception {
        // Departs in 30 hours; the second passenger has an RAC status that the details list must
        // show.
        book("T109", "4100000010", 30, "GN", "CNF", "RAC 2");
        MainActivity main = home();
        // Robolectric only records started services, so the test builds the service and calls
        // onHandleIntent on this thread, then idles the looper so posted results reach the pager.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(PNRNotification.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PNRNotification.class, service).create().get().onHandleIntent(service);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.PNRNOTIFICATION);
        // instantiateItem builds the card for page 0, whose views are then read without a layout
        // pass.
        View card = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("4100000010", text(card, R.id.PNRNOTIFICATION_PNR_NUMBER));
        assertEquals("12615", text(card, R.id.TXT_PNRTRAINNO));
        card.findViewById(R.id.TXT_PNR_STATUS).performClick();
        PNRDetailsNotification details = next(main, PNRDetailsNotification.class);
        assertEquals("RAC 2", text(row(details.getWindow().getDecorView(), R.id.LIST_PNR_DETAILS, 1), R.id.TXT_PNR_STATUS));
    }

    @Test
    public void fileTdrListsTheTicketsAndMarksFiledOnes() throws Exception {
        // T110 left 20 hours ago and is marked filed on the stored object; T111 left 30 hours ago,
        // so T110, the later departure, is row 0.
        book("T110", "4100000011", -20, "GN", "CNF").put("tdrFiled", true);
        book("T111", "4100000012", -30, "GN", "CNF");
        TdrTicketHistory history = menu(3, TdrTicketHistory.class);
        View filed = row(history.getWindow().getDecorView(), R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0);
        assertEquals("4100000011", text(filed, R.id.MYBOOKING_PNR_NUMBER));
        assertEquals(View.VISIBLE, filed.findViewById(R.id.TDR_FILED_LAYOUT).getVisibility());
        assertEquals(View.GONE, row(history.getWindow().getDecorView(), R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 1)
                .findViewById(R.id.TDR_FILED_LAYOUT).getVisibility());
    }

    @Test
    public void fileTdrFromTheBookingDateTabOpensThePassengers() throws Exception {
        // Two confirmed passengers on a past journey, so the ticket is listed for a TDR.
        book("T114", "4100000015", -20, "GN", "CNF", "CNF");
        TdrTicketHistory history = menu(3, TdrTicketHistory.class);
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment page : history.getSupportFragmentManager().getFragments()) {
            // The row is found inside the fragment's own view; a window-wide lookup returns the
            // first list with this id, which may be the other tab's.
            if (page instanceof com.zalsaro.main.fileTDR.TdrBookingListFragment) tapRow(page.getView(), R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0);
        }
        submitReason("Train Late More Than Three Hours And Passenger Not Travelled.");
        FileTdrPnrPassengerDetails passengers = next(history, FileTdrPnrPassengerDetails.class);
        assertEquals("4100000015", text(passengers, R.id.MYBOOKING_PNR_NUMBER));
        assertEquals("T114", text(passengers, R.id.MYBOOKING_TICKET_ID_NUMBER));
    }

    /** Picks a TDR reason in the open reason dialog and submits it. */
    static void submitReason(String reason) {
        // The latest dialog is the reason dialog opened by the row tap.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner reasons = (Spinner) dialog.findViewById(R.id.SP_TDR_REASON);
        // Layout runs before the search so the spinner is populated, and again after so the new
        // selection is applied before submit.
        layout(dialog.getWindow().getDecorView());
        for (int i = 0; i < reasons.getCount(); i++) {
            // Matching is by exact string; with no match the spinner keeps its current item, and
            // with repeats the last match wins.
            if (reasons.getItemAtPosition(i).equals(reason)) reasons.setSelection(i);
        }
        layout(dialog.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.BTN_SUBMIT_TDR).performClick();
    }

    @Test
    public void filingATdrForChosenPassengersMarksTheTicket() throws Exception {
        // Three confirmed passengers, 20 hours in the past.
        JSONObject booking = book("T112", "4100000013", -20, "GN", "CNF", "CNF", "CNF");
        TdrTicketHistory history = menu(3, TdrTicketHistory.class);
        tapRow(history.getWindow().getDecorView(), R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0);
        submitReason("AC Failure.");
        // not in sleeper class: the reason is refused before anything is sent
        assertEquals("You cannot select \"AC Failure.\" in SL class. Please select different TDR reason.",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        // Dismissing the refusal leaves the list open, so the row is tapped again to reopen the
        // reason dialog.
        ok();
        tapRow(history.getWindow().getDecorView(), R.id.BOOKING_HISTROY_LISTVIEW_SORTED, 0);
        submitReason("Train Late More Than Three Hours And Passenger Not Travelled.");
        FileTdrPnrPassengerDetails passengers = next(history, FileTdrPnrPassengerDetails.class);
        // Ticks passengers at rows 0 and 2; the server stores them numbered from 1 as [1,3].
        select(passengers, 0);
        select(passengers, 2);
        passengers.findViewById(R.id.MYBOOKING_BTN_FILE_TDR).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString().startsWith("TDR filed successfully"));
        assertEquals("[1,3]", booking.getJSONObject("tdr").getJSONArray("passengers").toString());
        ok();
        // After OK the app returns to the TDR ticket list.
        assertEquals(TdrTicketHistory.class.getName(), shadowOf(passengers).getNextStartedActivity().getComponent().getClassName());
    }
}
