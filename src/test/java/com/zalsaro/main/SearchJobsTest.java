/*
 * Exercises MainActivity, the search screen, with Robolectric against a StubServer that must be
 * running before each test. The shared helpers build the screen from preferences written
 * beforehand, pump the main looper while background requests finish, and format dates relative to
 * today. Station and date pickers are driven on the screens they start, and each result is fed
 * back with receiveResult. The tests then check the search's validation toasts, the train list it
 * opens or the server's error dialog, and the home screen's pager, PNR cards and exit flow;
 * BookingJobsTest reuses the static helpers.
 */
package com.zalsaro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalsaro.main.date.CalendarAdapter;
import com.zalsaro.main.model.ErsPrintTask;
import com.zalsaro.main.model.SeatAvailability;
import com.zalsaro.main.model.TrainInfoFactory;
import com.zalsaro.main.mybooking.PNRNotification;
import com.zalsaro.main.util.InterstitialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The search screen's jobs, from the screen that the login opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void startServer() throws Exception {
        server();
    }

    /** The stand-in server of this host (another test run on this machine may hold the port for a while). */
    public static StubServer server() throws Exception {
        // ensureStarted yields null while no server can be had; the loop retries once a second for
        // up to 120 tries, about two minutes, before the assertion fails.
        StubServer server = StubServer.ensureStarted();
        for (int i = 0; server == null && i < 120; i++) {
            Thread.sleep(1000);
            server = StubServer.ensureStarted();
        }
        assertNotNull("the stand-in server runs in this host", server);
        return server;
    }

    /** The search screen as the login opens it, with the stations already chosen ("" for none). */
    public static MainActivity openSearch(String from, String to) {
        // The name and the code keys get the same string, and commit writes synchronously so the
        // activity built next reads them; openSearch("NDLS", "NGP") therefore shows NDLS as origin
        // and NGP as destination.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("STN_NAME", from).putString("STN_CODE", from).putString("TO_STN_NAME", to).putString("TO_STN_CODE", to).commit();
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** Runs the main looper until the job that a background task started is done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round runs the queued main-looper work, then sleeps 25 ms so background threads can
        // progress; 1200 rounds allow about 30 seconds.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle runs whatever the finishing task posted after the final check, so its
        // callbacks have run before the condition is judged.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Today plus some days, yyyy-MM-dd. */
    public static String inDays(int days) {
        // Calendar.add rolls over month and year, so inDays(1) on a month's last day gives the
        // first of the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // The pattern is numeric, so the text compares by prefix: substring(0, 7) is the year and
        // month, as the calendar test relies on.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    @Test
    public void stationsArePickedBySearchAndFromThePopularAndRecentLists() {
        MainActivity main = openSearch("", "");
        main.findViewById(R.id.RELATIVE_STATIONS_FROM).performClick();
        // getNextStartedActivityForResult pops the picker's intent along with its request code; 1
        // marks the origin pick.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        StationSearch search = Robolectric.buildActivity(StationSearch.class, pick.intent).setup().get();
        // Setting the text filters at once; "NGQ" matches no station, so the error message shows
        // and the list hides.
        search.searchText.setText("NGQ");
        assertEquals(View.VISIBLE, search.errorMessage.getVisibility());
        assertEquals(View.GONE, search.stationList.getVisibility());
        search.searchText.setText("NAGPUR");
        assertEquals(View.VISIBLE, search.stationList.getVisibility());
        assertEquals(View.GONE, search.errorMessage.getVisibility());
        // The position comes from FILTERSTATION, the filtered list behind the visible one, so the
        // click lands on the NAGPUR row.
        search.stationList.performItemClick(null, StationSearch.FILTERSTATION.indexOf("NAGPUR - NGP"), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // receiveResult hands the picker's result to the search screen's onActivityResult, as the
        // framework would after the picker finishes.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("NGP", main.fromStationCode.getText().toString());
        assertEquals("NAGPUR", main.fromStationName.getText().toString());

        main.findViewById(R.id.RELATIVE_STATIONS_TO).performClick();
        pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("1", pick.intent.getStringExtra("STN_SRC"));
        search = Robolectric.buildActivity(StationSearch.class, pick.intent).setup().get();
        // The first pick is now a recent station (table STATION_DETAILS).
        assertEquals(1, search.recentTable.getChildCount());
        assertEquals("NAGPUR", ((TextView) search.recentTable.getChildAt(0).findViewById(R.id.SEARCH_PAGE_STATION_NAME_TEXT)).getText());
        // Popular rows sit in the table in POPULARSTATION order, so its index locates the NEW
        // DELHI row; the destination pick here uses STN_SRC "1".
        search.popularTable.getChildAt(StationSearch.POPULARSTATION.indexOf("NEW DELHI - NDLS")).performClick();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("NDLS", main.toStationCode.getText().toString());
    }

    @Test
    public void typedTextMatchesNameStartWordStartOrCodeStart() {
        // filterStations is called directly, bypassing the text field; "new del" shows that
        // matching ignores case.
        StationSearch search = Robolectric.buildActivity(StationSearch.class, new Intent().putExtra("STN_SRC", "0")).setup().get();
        assertTrue(search.filterStations("new del").contains("NEW DELHI - NDLS"));
        assertTrue(search.filterStations("DELHI").contains("NEW DELHI - NDLS"));
        assertTrue(search.filterStations("NDL").contains("NEW DELHI - NDLS"));
        // "ELHI" lies inside a word, not at the start of the name, of a word or of the code, so it
        // does not match.
        assertFalse(search.filterStations("ELHI").contains("NEW DELHI - NDLS"));
        assertTrue(search.filterStations("QQQQ").isEmpty());
    }

    @Test
    public void swapExchangesTheStations() {
        MainActivity main = openSearch("NDLS", "NGP");
        // The arrow swaps both the shown codes and the stored preferences, as the TO_STN_CODE
        // check shows.
        main.findViewById(R.id.IMG_BOOKINGARROWBUTTON).performClick();
        assertEquals("NGP", main.fromStationCode.getText().toString());
        assertEquals("NDLS", main.toStationCode.getText().toString());
        assertEquals("NDLS", main.prefs.getString("TO_STN_CODE", ""));
    }

    @Test
    public void journeyDateIsPickedOnTheCalendar() throws Exception {
        MainActivity main = openSearch("NDLS", "NGP");
        main.findViewById(R.id.RELATIVELAYOUTCALENDAR).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3, pick.requestCode);
        CalendarView calendar = Robolectric.buildActivity(CalendarView.class, pick.intent).setup().get();
        TextView title = calendar.findViewById(R.id.title);
        String month = title.getText().toString();
        // Request code 3 marks the date pick; next and previous each move one month, so one press
        // each way restores the title.
        calendar.findViewById(R.id.next).performClick();
        assertFalse(month.equals(title.getText().toString()));
        calendar.findViewById(R.id.previous).performClick();
        assertEquals(month, title.getText().toString());

        String day = inDays(1);
        // A day of the next month is picked on that month's page (the current page hides it).
        if (!day.substring(0, 7).equals(inDays(0).substring(0, 7))) calendar.findViewById(R.id.next).performClick();
        GridView grid = calendar.findViewById(R.id.gridview);
        // An AdapterView has no child views until it is measured and laid out, so the grid is
        // sized by hand before getChildAt is used.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 700, grid.getMeasuredHeight());
        // cellLabels holds each cell's date as yyyy-MM-dd in grid order, so its index is the
        // cell's position; the pick returns as Date_Selected in that same form.
        int position = CalendarAdapter.cellLabels.indexOf(day);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        assertEquals(day, shadowOf(calendar).getResultIntent().getStringExtra("Date_Selected"));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        // The search screen shows the date through formatDate, the same form the other tests use
        // to set the field directly.
        assertEquals(main.formatDate(day), main.journeyDateText.getText().toString());
    }

    @Test
    public void quotaIsChosenInItsDialog() {
        MainActivity main = openSearch("NDLS", "NGP");
        main.findViewById(R.id.TXT_QUOTA).performClick();
        Dialog quota = ShadowDialog.getLatestDialog();
        quota.findViewById(R.id.TXT_TATKAL).performClick();
        assertEquals("Tatkal", main.quotaText.getText().toString());
        // Picking a quota sets the label and also dismisses the dialog that getLatestDialog
        // returned.
        assertFalse(quota.isShowing());
    }

    @Test
    public void searchOpensTheTrainListOrShowsTheServersError() throws Exception {
        MainActivity main = openSearch("NDLS", "NGP");
        // The date field is set directly in formatDate's text form instead of through the
        // calendar.
        main.journeyDateText.setText(main.formatDate(inDays(2)));
        main.findViewById(R.id.BTN_SEARCH).performClick();
        // The search is a background request to the server, so the test waits until a start is
        // recorded and then reads the extras it carries.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(TrainListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("NGP", list.getStringExtra("TO_STN_CODE"));
        assertEquals(main.journeyDateText.getText().toString(), list.getStringExtra("DATE"));
        // The parsed trains stay in the TrainInfoFactory singleton, and these two checks read the
        // server's answer back through its getters.
        assertTrue(TrainInfoFactory.getInstance().getTrainList().stream().anyMatch(t -> "12616".equals(t.getDepartTime())));
        assertEquals("NGP", TrainInfoFactory.getInstance().getTrainList().get(0).getFare());

        // For ST to TPTY no screen opens; once the request returns, the server's message appears
        // in an AlertDialog held by a fragment tagged "Error Message".
        MainActivity none = openSearch("ST", "TPTY");
        none.findViewById(R.id.BTN_SEARCH).performClick();
        await(() -> none.getFragmentManager().findFragmentByTag("Error Message") != null);
        AlertDialog error = (AlertDialog) ((DialogFragment) none.getFragmentManager().findFragmentByTag("Error Message")).getDialog();
        assertEquals("NO DIRECT TRAINS AVAILABLE BETWEEN ST AND TPTY.", shadowOf(error).getMessage().toString());
        assertTrue(shadowOf(none).peekNextStartedActivity() == null);
    }

    @Test
    public void searchChecksTheStationsAndTheDateWindowOfTheQuota() throws Exception {
        MainActivity main = openSearch("NDLS", "NDLS");
        // The same-station check runs before any request, so its toast is there at once with no
        // waiting.
        main.findViewById(R.id.BTN_SEARCH).performClick();
        assertEquals("Origin and Destination station cannot be same", ShadowToast.getTextOfLatestToast());

        main = openSearch("NDLS", "NGP");
        main.quotaText.setText("Tatkal");
        // Tatkal six days out is refused, and General 130 days out is refused with a different
        // toast; neither starts a screen.
        main.journeyDateText.setText(main.formatDate(inDays(6)));
        main.findViewById(R.id.BTN_SEARCH).performClick();
        assertEquals("Please select a valid date", ShadowToast.getTextOfLatestToast());
        main.quotaText.setText("General");
        main.journeyDateText.setText(main.formatDate(inDays(130)));
        main.findViewById(R.id.BTN_SEARCH).performClick();
        assertEquals("Please select valid travel date.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);

        main.quotaText.setText("Tatkal");
        main.journeyDateText.setText(main.formatDate(inDays(3)));
        main.findViewById(R.id.BTN_SEARCH).performClick();
        // Tatkal is stored as category CK in the preferences once the search passes its checks.
        assertEquals("CK", main.prefs.getString("SELECTED_CATEGORY", ""));
        // The lambda needs an effectively final variable and main has been reassigned, so a copy
        // is taken.
        MainActivity searching = main;
        await(() -> shadowOf(searching).peekNextStartedActivity() != null);
    }

    @Test
    public void homeScreenSlidesItsAdsShowsPnrCardsAndAsksBeforeExit() {
        MainActivity main = openSearch("", "");
        // Setting up the screen starts the PNRNotification service, recorded on the application's
        // shadow.
        assertEquals(PNRNotification.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        int page = main.pagerOne.getCurrentItem();
        // Moving the paused main looper's clock 5.1 seconds runs the pager's delayed slide, which
        // advances it by one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(page + 1, main.pagerOne.getCurrentItem());

        // ErsPrintTask is a singleton, so its bookings are cleared first, then one
        // SeatAvailability is added for the cards.
        ErsPrintTask.getInstance().getBookings().clear();
        ErsPrintTask.getInstance().getBookings().add(new SeatAvailability());
        String status = main.getString(R.string.PNR_NOTIFICATION_STATUS);
        // The action and the extra key are both the PNR_NOTIFICATION_STATUS string; with value
        // "YES", once the looper runs the receiver, the PNR pager is shown with an adapter.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(status).putExtra(status, "YES"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.pnrPager.getVisibility());
        assertNotNull(main.pnrPager.getAdapter());

        main.findViewById(R.id.IMG_BANNER).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // Back asks first; the positive button starts InterstitialActivity with Exit_Status 1 and
        // finishes the search screen.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent leave = shadowOf(main).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals(1, leave.getIntExtra("Exit_Status", 0));
        assertTrue(main.isFinishing());
        // The interstitial built from that intent finishes and starts another intent with EXIT
        // true, and a screen given that intent finishes during create alone.
        InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class, leave).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        Intent end = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(end.getBooleanExtra("EXIT", false));
        assertTrue(Robolectric.buildActivity(InterstitialActivity.class, end).create().get().isFinishing());
    }
}
