/*
 * Exercises the train list screen against the stub server that SearchJobsTest provides, starting
 * from a real search on MainActivity. openList builds the TrainListActivity that the search
 * starts. The helpers then reach into TrainListFragment's static trains list and expandable list
 * view to draw rows, press class buttons and pick row menu items. Because results appear only
 * after the server answers, tests wait with await or idle the main looper before reading them.
 * Rows are found by matching the train number against getDepartTime, and departure times are read
 * from getArriveTime. The status test puts bookings into the server's store and removes them again
 * in a finally block.
 */
package com.zalsaro.main.trainlist;

import static com.zalsaro.main.SearchJobsTest.await;
import static com.zalsaro.main.SearchJobsTest.inDays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalsaro.main.CalendarView;
import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.SearchJobsTest;
import com.zalsaro.main.TrainListActivity;
import com.zalsaro.main.addpassenger.AddPassenger;
import com.zalsaro.main.model.ClassFare;
import com.zalsaro.main.model.ClassTab;
import com.zalsaro.main.model.TrainListing;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** The train list's jobs, reached by a search from the search screen. */
@RunWith(RobolectricTestRunner.class)
public class TrainListJobsTest {
    /**
     * Set before each test by startServer; the status test writes bookings into its store.
     */
    StubServer server;

    /**
     * Robolectric's own TabHost shadow keeps the tab indicators out of the TabWidget (the sort tabs are its
     * children) and selects no tab; these empty shadows, named in robolectric.properties, let the real TabHost run.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Before
    public void startServer() throws Exception {
        // Taken from SearchJobsTest so these tests reach the same stub server as the search
        // screen.
        server = SearchJobsTest.server();
    }

    /** Searches on the search screen (date yyyy-MM-dd) and opens the train list that it starts. */
    static TrainListActivity openList(String from, String to, String date) throws Exception {
        MainActivity main = SearchJobsTest.openSearch(from, to);
        ((TextView) main.findViewById(R.id.TXT_JOURNEYDATE)).setText(main.formatDate(date));
        // Robolectric records the intent the search starts instead of launching it, so await polls
        // until one is recorded.
        main.findViewById(R.id.BTN_SEARCH).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the recorded intent off the queue, and the list activity is
        // built from it and driven through create, start and resume.
        TrainListActivity list = Robolectric.buildActivity(TrainListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs the work posted to the main looper during setup so the caller finds the list filled
        // in.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * The returned index is the group position in the expandable list; an unknown train number
     * fails the test with an AssertionError.
     */
    static int group(String trainNo) {
        for (int i = 0; i < TrainListFragment.trains.size(); i++) {
            if (TrainListFragment.trains.get(i).getDepartTime().equals(trainNo)) return i;
        }
        throw new AssertionError("no train " + trainNo);
    }

    /**
     * trainListView is static, so this is the adapter of the list that was opened last.
     */
    static TrainListFragment.TrainListAdapter adapter() {
        return (TrainListFragment.TrainListAdapter) TrainListFragment.trainListView.getExpandableListAdapter();
    }

    /** Draws a train's row and its class panel as the list does, and returns the button of the class. */
    static Button classButton(int group, String travelClass) {
        // The group row is drawn before its child, and child 0 is the panel holding the class
        // buttons.
        adapter().getGroupView(group, true, null, TrainListFragment.trainListView);
        View panel = adapter().getChildView(group, 0, true, null, TrainListFragment.trainListView);
        LinearLayout classes = panel.findViewById(R.id.LAYOUT_DYNAMIC_CLASS);
        // Children that are not buttons are skipped, and a button matches only on its exact label,
        // such as SL or 3A.
        for (int i = 0; i < classes.getChildCount(); i++) {
            View child = classes.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(travelClass)) return (Button) child;
        }
        throw new AssertionError("no class " + travelClass);
    }

    /**
     * The ClassTab model behind a class button; its entries list stays empty until the
     * availability answer arrives, which is what the tests await.
     */
    static ClassTab seat(int group, String travelClass) {
        for (ClassTab tab : TrainListFragment.trains.get(group).getSeats()) if (tab.getTitle().equals(travelClass)) return tab;
        throw new AssertionError("no class " + travelClass);
    }

    static List<String> trainNumbers() {
        List<String> numbers = new ArrayList<>();
        for (TrainListing train : TrainListFragment.trains) numbers.add(train.getDepartTime());
        return numbers;
    }

    /** Picks one of the train's options menu on its row. */
    static void menu(int group, int item) {
        // Draws the row collapsed, taps its dropdown image, then calls the popup's click listener
        // directly with the item of the given menu id.
        View row = adapter().getGroupView(group, false, null, TrainListFragment.trainListView);
        row.findViewById(R.id.IMG_DROPDOWN_OPTIONS).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** The list under its Departure tab: the departure times (held as arrive time) ascend. */
    static void assertDepartureOrder() {
        List<String> times = new ArrayList<>();
        for (TrainListing train : TrainListFragment.trains) times.add(train.getArriveTime());
        List<String> sorted = new ArrayList<>(times);
        // sort(null) uses natural String order, so the times compare as text; this agrees with
        // time order only for strings of equal width such as HH:mm.
        sorted.sort(null);
        assertEquals("Departure sorts by the departure time", sorted, times);
    }

    @Test
    public void sortTabsOrderTheListAndASecondTapReverses() throws Exception {
        TrainListActivity list = openList("NDLS", "NGP", inDays(2));
        assertDepartureOrder();

        // The third tab sorts by train number: the first tap sorts it ascending as text, the
        // second tap descending.
        list.tabHost.getTabWidget().getChildAt(2).performClick();
        // Idling runs the main-thread work the tap leaves queued before the order is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> numbers = trainNumbers();
        List<String> ascending = new ArrayList<>(numbers);
        ascending.sort(null);
        assertEquals(ascending, numbers);
        list.tabHost.getTabWidget().getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reversing the ascending copy gives the descending order the second tap should produce.
        ascending.sort(java.util.Collections.reverseOrder());
        assertEquals(ascending, trainNumbers());
    }

    @Test
    public void dateBarAndCalendarSearchAnotherDay() throws Exception {
        TrainListActivity list = openList("NDLS", "NGP", inDays(2));
        String shown = list.dateText.getText().toString();
        list.findViewById(R.id.DATE_RIGHT_ARROW).performClick();
        // A new day reloads the list from the server; a change in the shown date text is the sign
        // that the reload has happened.
        await(() -> !list.dateText.getText().toString().equals(shown));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(TrainListActivity.travelDate), inDays(3));
        assertDepartureOrder();

        list.findViewById(R.id.DATE).performClick();
        // Tapping the date label starts an activity for a result instead of changing the day at
        // once; the test checks that it is CalendarView.
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(2, pick.intent.getIntExtra("CLASS_INTENT", 0));
        assertEquals(CalendarView.class.getName(), pick.intent.getComponent().getClassName());
        String later = list.dateText.getText().toString();
        // The picker's answer is handed back in yyyy-MM-dd form, as inDays gives it, and the list
        // then searches that day.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("Date_Selected", inDays(6)));
        await(() -> !list.dateText.getText().toString().equals(later));
        assertEquals(inDays(6), new SimpleDateFormat("yyyy-MM-dd").format(TrainListActivity.travelDate));
        assertDepartureOrder();

        String sixth = list.dateText.getText().toString();
        // From day 6 the left arrow goes back one day, to day 5.
        list.findViewById(R.id.DATE_LEFT_ARROW).performClick();
        await(() -> !list.dateText.getText().toString().equals(sixth));
        assertEquals(inDays(5), new SimpleDateFormat("yyyy-MM-dd").format(TrainListActivity.travelDate));
        assertDepartureOrder();
    }

    @Test
    public void availabilityOfAClassShowsItsFareAndABookableRowOpensBooking() throws Exception {
        openList("NDLS", "NGP", inDays(2));
        int group = group("12616");
        classButton(group, "SL").performClick();
        // Tapping the class asks the server for availability; the wait ends once the class's
        // entries are filled.
        await(() -> !seat(group, "SL").getEntries().isEmpty());
        ClassFare first = seat(group, "SL").getEntries().get(0);
        assertEquals("AVAILABLE", first.getTrainClass());
        assertEquals(6, seat(group, "SL").getEntries().size());
        assertTrue(seat(group, "SL").getEnabled());
        View row = adapter().getGroupView(group, false, null, TrainListFragment.trainListView);
        // With availability in, the collapsed row shows the class fare, 541 rupees for SL on 12616
        // in the stub data.
        assertEquals("\u20B9 541", ((TextView) row.findViewById(R.id.TXT_FARE_AMOUNT)).getText().toString());

        // Child 0 of the train's layout is the first availability row; tapping it opens
        // AddPassenger and saves the choice in the default shared preferences.
        TrainListFragment.trains.get(group).getLayout().getChildAt(0).performClick();
        Intent booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddPassenger.class.getName(), booking.getComponent().getClassName());
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("12616", prefs.getString("TRAIN_NUMBER", ""));
        assertEquals("SL", prefs.getString("SELECED_CLASS", ""));
        assertEquals("O", prefs.getString("TRAIN_TYPE", ""));
        assertEquals(first.getAvailability(), prefs.getString("DOJ", ""));
    }

    @Test
    public void fareBreakupOfTheChosenClass() throws Exception {
        openList("NDLS", "NGP", inDays(2));
        int group = group("12616");
        classButton(group, "3A").performClick();
        await(() -> !seat(group, "3A").getEntries().isEmpty());
        menu(group, R.id.MENU_TRAINFARE);
        // The wait needs a dialog holding TXT_NET_AMOUNT, so a dialog without that view does not
        // end it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.TXT_NET_AMOUNT) != null);
        Dialog fare = ShadowDialog.getLatestDialog();
        assertEquals("3A", ((TextView) fare.findViewById(R.id.TXT_TITLE_CLASS)).getText().toString());
        assertEquals("\u20B9 1363", ((TextView) fare.findViewById(R.id.TXT_BASE_FARE_AMOUNT)).getText().toString());
        // The net amount is 150 above the base fare: 1513 against 1363.
        assertEquals("\u20B9 1513", ((TextView) fare.findViewById(R.id.TXT_NET_AMOUNT)).getText().toString());
    }

    @Test
    public void routeListsEveryStop() throws Exception {
        openList("NDLS", "NGP", inDays(2));
        menu(group("12616"), R.id.MENU_TRAINROUTE);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.TRAIN_LISTVIEW_SORTED) != null);
        ListView stops = ShadowDialog.getLatestDialog().findViewById(R.id.TRAIN_LISTVIEW_SORTED);
        // Five stops for 12616; the last one, at position 4, shows its arrival 05:15 with NA for
        // departure.
        assertEquals(5, stops.getAdapter().getCount());
        View last = stops.getAdapter().getView(4, null, stops);
        assertEquals("MAS - CHENNAI CENTRAL", ((TextView) last.findViewById(R.id.TXT_STN_CODE_NAME)).getText().toString());
        assertEquals("05:15 - NA", ((TextView) last.findViewById(R.id.TXT_TIME_ARR_DEPT)).getText().toString());
    }

    @Test
    public void statusFollowsTheSeatsLeftThenRacThenWaitingList() throws Exception {
        String day = inDays(100);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 100);
        int[] booked = {64, 68, 132};
        for (int d = 0; d < booked.length; d++) {
            JSONArray passengers = new JSONArray();
            for (int p = 0; p < booked[d]; p++) passengers.put(new JSONObject().put("currentStatus", "CNF"));
            // Keys start with search-test- so the finally block removes exactly these bookings;
            // doj is formatted with Locale.US so month names are English whatever the default
            // locale.
            server.store.bookings.put("search-test-" + d, new JSONObject().put("trainNo", "12616")
                    .put("doj", new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(start.getTime())).put("class", "3A")
                    .put("quota", "GN").put("PassengerDetail", passengers));
            // Booking d goes on day 100 + d, so 64, 68 and 132 confirmed 3A passengers fill days
            // 100, 101 and 102, and day 103 is left unbooked.
            start.add(Calendar.DATE, 1);
        }
        List<ClassFare> entries;
        try {
            openList("NDLS", "NGP", day);
            int group = group("12616");
            classButton(group, "3A").performClick();
            await(() -> !seat(group, "3A").getEntries().isEmpty());
            entries = seat(group, "3A").getEntries();
        } finally {
            server.store.bookings.keySet().removeIf(ticket -> ticket.startsWith("search-test-"));
        }
        // The test expects entry i to be day 100 + i: 64 booked gives RAC, 68 gives WL, 132 gives
        // REGRET, and the unbooked day stays AVAILABLE.
        assertEquals("RAC", entries.get(0).getTrainClass());
        assertEquals("1", entries.get(0).getFareText());
        assertEquals("WL", entries.get(1).getTrainClass());
        assertEquals("1", entries.get(1).getFareText());
        assertEquals("REGRET", entries.get(2).getTrainClass());
        assertEquals("AVAILABLE", entries.get(3).getTrainClass());
    }

    @Test
    public void suvidhaTrainWarnsUnderGeneralAndIsRefusedUnderTatkal() throws Exception {
        // Begins tomorrow and steps forward to a Saturday, so the journey date is never today.
        Calendar saturday = Calendar.getInstance();
        saturday.add(Calendar.DATE, 1);
        while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) saturday.add(Calendar.DATE, 1);
        openList("NDLS", "NGP", new SimpleDateFormat("yyyy-MM-dd").format(saturday.getTime()));
        int group = group("22456");
        classButton(group, "3A").performClick();
        // For this train the 3A tap first shows a dynamic pricing alert, and the test presses its
        // positive button before waiting for availability.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Suvidha train fare may increase at the time of booking due to Dynamic Pricing.", shadowOf(warning).getMessage().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !seat(group, "3A").getEntries().isEmpty());

        // commit writes synchronously, so the next tap already sees category CK, and under it the
        // SL tap is refused with a toast.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("SELECTED_CATEGORY", "CK").commit();
        classButton(group, "SL").performClick();
        assertEquals("Suvidha Train, only General Quota Booking allowed.", ShadowToast.getTextOfLatestToast());
    }
}
