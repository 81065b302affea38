/*
 * Drives paying for a prepared ticket end to end under Robolectric. setUp seeds the stub server
 * with a user and a pending ticket under a fresh ticket number, writes encrypted profile
 * preferences and marks every payment option available. payWith opens TrainPaymentOptions, selects
 * one option, presses pay and returns the intent the screen starts. Most tests follow one option
 * first with Billing unpaid (declined, no PNR) and then paid, where assertETicket checks the
 * e-ticket screen against the server's booking. Service calls finish off the main thread, so await
 * repeatedly idles the main looper until a condition holds.
 */
package com.zalsaro.main.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.payUMoney.sdk.PayUTestSupport;
import com.payUMoney.sdk.walledSdk.WalletSdkLoginSignUpActivity;
import com.zalsaro.main.ERSActivity;
import com.zalsaro.main.ERSTermsAndConditions;
import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.TicketStore;
import com.zalsaro.main.mobikwik.MobUserExistActivity;
import com.zalsaro.main.mybooking.BookingHistory;
import com.zalsaro.main.sbiBuddy.SbiWalletActivity;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.zipcash.ZcWalletActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import payumoney.PayUMoneyServer;
import stubserver.Billing;
import stubserver.PaymentOperations;
import stubserver.StubServer;

/**
 * Paying for a prepared ticket, from the payment-options screen as TrainPayment opens it. The payment services'
 * stand-ins answer unpaid; a test sets Billing paid to follow the ticket path.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * The counter is static so that every setUp call gets its own ticket number, including the
     * second calls some tests make partway through. The first call gives T900101 and the next
     * T900102, so a booking from an earlier pass never matches.
     */
    private static int tickets = 0;
    private StubServer server;
    private Application app;
    private String ticket;

    @Before
    public void setUp() throws Exception {
        // ensureStarted returns null while another process holds the port. The loop retries once a
        // second up to 120 times, about two minutes, before the assertion gives up.
        server = StubServer.ensureStarted();
        for (int i = 0; server == null && i < 120; i++) { // another test run on this machine may hold the port
            Thread.sleep(1000);
            server = StubServer.ensureStarted();
        }
        assertNotNull("the stand-in server runs in this host", server);
        app = RuntimeEnvironment.getApplication();
        ticket = "T" + (900100 + ++tickets);
        // The user record here is the one the pending ticket's userId refers to.
        server.store.users.put("asha", new JSONObject().put("userName", "asha").put("id", "100001").put("password", "Secret#1"));
        // The fares agree with the extras payWith sends: 1250 + 20 = 1270. The single passenger is
        // why assertETicket expects an adult count of 1.
        server.store.pendingTickets.put(ticket, new JSONObject().put("ticketNumber", ticket).put("operatorTxnID", "OP" + ticket)
                .put("userId", "asha").put("trainNo", "12951").put("trainName", "RAJDHANI EXP").put("boardingStn", "NDLS")
                .put("from", "NDLS").put("destination", "MMCT").put("doj", "20-Jan-2027").put("departureTime", "16:55")
                .put("arrivalTime", "08:35").put("class", "3A").put("quota", "GN").put("ticketFare", "1250")
                .put("serviceCharge", "20").put("totalFare", "1270").put("passengers", new JSONArray()
                        .put(new JSONObject().put("name", "ASHA RAO").put("age", "34").put("sex", "F").put("berth", "LB"))));
        // Profile values are stored through AesCrypto.encrypt. commit writes synchronously, so
        // they are in place before any activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("USER_MOB_NO", AesCrypto.encrypt("9876543210"))
                .putString("USER_EMAIL", AesCrypto.encrypt("asha@example.com")).putString("USER_FIRST_NAME", AesCrypto.encrypt("Asha"))
                .putString("USER_NAME_ALIAS", AesCrypto.encrypt("asha")).putString("password", AesCrypto.encrypt("Secret#1")).commit();
        // Each option a test selects is marked "true" in PaymentDataStore's cache before the
        // options screen is created.
        for (String option : new String[] {"OTHERPAYMENTS", "PAYTM", "MOBIKWIK_STATUS", "IS_SBI_BUDDY_ONLINE", "PAYU", "ZIPCASH"}) {
            PaymentDataStore.getInstance().getCache().put(option, "true");
        }
    }

    @After
    public void unpaid() {
        // Billing.paid is static state shared across tests, so it is reset to the unpaid default
        // after each one.
        Billing.paid = false;
        // This runs after every test, including those that never opened the wallet SDK.
        PayUTestSupport.close();
    }

    /** The payment-options screen with the extras TrainPayment sends, after choosing an option and paying. */
    private Intent payWith(int option) {
        // PAYMENT_URL is the decrypted gateway resource followed by a query. The query carries the
        // operator transaction id and the ticket number that setUp stored under the same values.
        Intent intent = new Intent(app, TrainPaymentOptions.class).putExtra("TICKET_FARE", "1250").putExtra("SERVICE_CHARGE", "20")
                .putExtra("TOTAL_FARE", "1270").putExtra("TICKET_TRANSACTION_ID", ticket).putExtra("TICKET_N0", ticket)
                .putExtra("OPRT_TXT_ID", "OP" + ticket).putExtra("PAYMENT_URL", AesCrypto.decrypt(app.getString(R.string.PAYMENT_GATEWAY))
                        + "APPReferenceNum=OP" + ticket + "&IRCTCTcktNum=" + ticket + "&ActualTcktFare=1250.0&ActualServiceCharge=20&Arp=120&AutoUpgradation=N");
        // The screen is kept in a field so tests can later read what it started or deliver
        // activity results to it. setup() runs the lifecycle through resume.
        options = Robolectric.buildActivity(TrainPaymentOptions.class, intent).setup().get();
        options.findViewById(option).performClick();
        options.findViewById(R.id.BTN_PAY).performClick();
        // getNextStartedActivity consumes the intent. It returns null when pressing pay started
        // nothing directly, which the Paytm test asserts.
        return shadowOf(options).getNextStartedActivity();
    }

    private TrainPaymentOptions options;

    /**
     * Runs up to 500 rounds of idling the main looper plus a 20 ms sleep, about ten seconds.
     * Background work posts its results to the main looper, so each idle lets them land. A last
     * idle precedes the final check, so a condition met on the final round still passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("reached in time", done.getAsBoolean());
    }

    private static String started(Activity activity) {
        // peek leaves the intent queued, so a later getNextStartedActivity still returns it. The
        // result is null when nothing was started.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String dialogMessage() {
        // This stays null until some alert dialog has been shown in the test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private String pnr() throws Exception {
        // Bookings are keyed by ticket number. A missing booking yields null, which the unpaid
        // passes assert.
        JSONObject booked = server.store.bookings.get(ticket);
        return booked == null ? null : booked.getString("pnrNumber");
    }

    /** The e-ticket that a paid booking opens shows the server's PNR, train and passengers. */
    private void assertETicket(Activity from) throws Exception {
        await(() -> ERSActivity.class.getName().equals(started(from)));
        ActivityController<ERSActivity> shown = Robolectric.buildActivity(ERSActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        ERSActivity ers = shown.get();
        // The PNR on screen must be the one the stub server assigned.
        assertEquals(pnr(), ((TextView) ers.findViewById(R.id.TXT_PNR)).getText().toString());
        assertEquals("12951 RAJDHANI EXP", ((TextView) ers.findViewById(R.id.TXT_TRAIN_NUM_NAME)).getText().toString());
        assertEquals("1", ((TextView) ers.findViewById(R.id.TXT_ADULT_COUNT)).getText().toString());
        // The total shows as 1270.0, the decimal form of the 1270 fare.
        assertEquals("1270.0", ((TextView) ers.findViewById(R.id.TXT_TOTAL_FARE)).getText().toString());
        ers.findViewById(R.id.BTN_SAVE_TICKET).performClick();
        assertEquals("Ticket saved successfully", ShadowToast.getTextOfLatestToast());
        TextView instructions = ers.findViewById(R.id.ERS_TERM_CND);
        ((Spanned) instructions.getText()).getSpans(0, 18, ClickableSpan.class)[0].onClick(instructions);
        Robolectric.buildActivity(ERSTermsAndConditions.class, shadowOf(ers).getNextStartedActivity()).setup();
        ers.findViewById(R.id.ECAT_BANNER_LAYOUT).performClick();
        assertEquals("market://details?id=com.zalsaro.fot", shadowOf(ers).getNextStartedActivity().getDataString());
        ers.findViewById(R.id.btn_shareWhatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity mimics a rotation after sharing. The dialog's positive button on
        // the new instance must still redirect to MainActivity.
        ers = shown.recreate().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the redirect after sharing outlives a rotation", MainActivity.class.getName(), started(ers));
        // This consumes the MainActivity intent, so the next started() call sees only what My
        // Bookings starts.
        shadowOf(ers).getNextStartedActivity();
        ers.findViewById(R.id.BTN_MY_BOOKINGS).performClick();
        assertEquals(ProceedPayment.class.getName(), started(ers));
    }

    /** The browser's part on the bank page: the page answers with where it sends the browser next. */
    private String bankPageAnswer(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // Location holds only a path, so the stub host and PORT are prefixed to form the URL
        // handed to the WebViewClient.
        return "http://127.0.0.1:" + StubServer.PORT + page.getHeaderField("Location");
    }

    @Test
    public void bankPageUnpaidReturnsToPlannerPaidBooksAndLoadsMyBookings() throws Exception {
        // In the unpaid pass the bank page redirects to replan.jsp. The client must send the user
        // back to MainActivity, and no booking must exist.
        Intent web = payWith(R.id.RDO_OTHER_BANKS);
        WebPayment page = Robolectric.buildActivity(WebPayment.class, web).setup().get();
        WebView view = page.paymentWebView;
        String next = bankPageAnswer(shadowOf(view).getLastLoadedUrl());
        assertTrue(next, next.endsWith("/replan.jsp"));
        // The Robolectric WebView records loads without fetching them, so the test passes the
        // redirect to the client itself.
        shadowOf(view).getWebViewClient().onPageStarted(view, next, null);
        assertEquals(MainActivity.class.getName(), started(page));
        assertNull(pnr());

        // setUp runs again to get a fresh pending ticket for the paid pass.
        setUp();
        Billing.paid = true;
        page = Robolectric.buildActivity(WebPayment.class, payWith(R.id.RDO_OTHER_BANKS)).setup().get();
        next = bankPageAnswer(shadowOf(page.paymentWebView).getLastLoadedUrl());
        assertTrue(next, next.contains("/Blank.jsp"));
        shadowOf(page.paymentWebView).getWebViewClient().onPageStarted(page.paymentWebView, next, null);
        assertEquals(ProceedPayment.class.getName(), started(page));
        // A paid bank payment redirects to Blank.jsp, which leads to ProceedPayment, and the
        // server has booked a 10-character PNR.
        assertEquals(10, pnr().length());

        ProceedPayment proceed = Robolectric.buildActivity(ProceedPayment.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // ProceedPayment loads the booking and then moves on to BookingHistory.
        await(() -> BookingHistory.class.getName().equals(started(proceed)));
        assertEquals(pnr(), TicketStore.getInstance().getTicketList().get(TicketStore.getInstance().getTicketList().size() - 1).getDepartDate());
    }

    @Test
    public void paymentPageUrlsLeadToTheirScreens() throws Exception {
        WebPayment page = Robolectric.buildActivity(WebPayment.class, payWith(R.id.RDO_OTHER_BANKS)).setup().get();
        WebView view = page.paymentWebView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The pnr_no query value must travel as the ECAT_PNR extra on the intent the meal URL
        // starts.
        client.onPageStarted(view, "http://127.0.0.1/x/bookmeal.jsp?a=1&pnr_no=4100000009", null);
        Intent meal = shadowOf(page).getNextStartedActivity();
        assertEquals("market://details?id=com.zalsaro.fot", meal.getDataString());
        assertEquals("4100000009", meal.getStringExtra(app.getString(R.string.ECAT_PNR)));
        // A load error on a Blank.jsp URL still continues to ProceedPayment.
        client.onReceivedError(view, -2, "lost", "http://127.0.0.1/x/Blank.jsp");
        assertEquals(ProceedPayment.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A blank URL produces the network-error toast and a return to MainActivity.
        client.onPageStarted(view, " ", null);
        assertEquals("Network connection error. Transaction failed", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(page));
    }

    private void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sbiBuddyAsksOtpThenDeclinesUnpaidAndBooksPaid() throws Exception {
        SbiWalletActivity sbi = Robolectric.buildActivity(SbiWalletActivity.class, payWith(R.id.RDO_SBI)).setup().get();
        ((EditText) sbi.findViewById(R.id.ET_SBI_USER_PIN_NUMBER)).setText("12");
        sbi.findViewById(R.id.BTN_SUBMIT).performClick();
        assertEquals("Please enter the valid 4 digit PIN number.", ((TextView) sbi.findViewById(R.id.TXT_ERROR_MESSAGE)).getText().toString());
        ((EditText) sbi.findViewById(R.id.ET_SBI_USER_PIN_NUMBER)).setText("1234");
        sbi.findViewById(R.id.BTN_SUBMIT).performClick();
        // A valid PIN sends the OTP request; the Done button appears once the reply arrives.
        await(() -> sbi.findViewById(R.id.BTN_DONE).isShown());

        ((EditText) sbi.findViewById(R.id.ET_USER_OTP)).setText("000000x");
        // After a wrong OTP, the test waits for the progress dialog to close and checks that no
        // screen was started.
        sbi.findViewById(R.id.BTN_DONE).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(started(sbi));
        ((EditText) sbi.findViewById(R.id.ET_USER_OTP)).setText(PaymentOperations.sentOtps.get(ticket));
        sbi.findViewById(R.id.BTN_DONE).performClick();
        await(() -> dialogMessage() != null && dialogMessage().startsWith("Payment declined by the wallet."));
        assertNull(pnr());

        Billing.paid = true;
        sbi.findViewById(R.id.BTN_SUBMIT).performClick();
        // Submitting again in the paid pass requests another OTP. The test waits until one is
        // recorded for the ticket before reading it.
        await(() -> PaymentOperations.sentOtps.containsKey(ticket));
        ((EditText) sbi.findViewById(R.id.ET_USER_OTP)).setText(PaymentOperations.sentOtps.get(ticket));
        sbi.findViewById(R.id.BTN_DONE).performClick();
        assertETicket(sbi);
    }

    @Test
    public void zipCashRejectsAWrongOtpDeclinesUnpaidAndBooksPaid() throws Exception {
        ZcWalletActivity zc = Robolectric.buildActivity(ZcWalletActivity.class, payWith(R.id.RDO_ZIPCASH)).setup().get();
        zc.findViewById(R.id.BTN_SUBMIT).performClick();
        await(() -> zc.findViewById(R.id.BTN_DONE).isShown());
        ((EditText) zc.findViewById(R.id.ET_USER_OTP)).setText("wrong");
        zc.findViewById(R.id.BTN_DONE).performClick();
        // A wrong OTP here is reported through a fragment tagged "Error Message" rather than an
        // alert dialog.
        await(() -> zc.getFragmentManager().findFragmentByTag("Error Message") != null);
        ((EditText) zc.findViewById(R.id.ET_USER_OTP)).setText(PaymentOperations.sentOtps.get(ticket));
        zc.findViewById(R.id.BTN_DONE).performClick();
        await(() -> dialogMessage() != null && dialogMessage().startsWith("Payment declined by the wallet."));
        assertNull(pnr());

        Billing.paid = true;
        // The paid pass gets its OTP through the resend link, whose confirmation dialog must be
        // dismissed before typing.
        zc.findViewById(R.id.TXT_ZC_RESEND_OTP_LINK).performClick();
        await(() -> "We have sent the OTP on your registered number.".equals(dialogMessage()));
        pressOk();
        ((EditText) zc.findViewById(R.id.ET_USER_OTP)).setText(PaymentOperations.sentOtps.get(ticket));
        zc.findViewById(R.id.BTN_DONE).performClick();
        assertETicket(zc);
    }

    @Test
    public void mobikwikDeclinesUnpaidAndBooksPaid() throws Exception {
        MobUserExistActivity mobi = Robolectric.buildActivity(MobUserExistActivity.class, payWith(R.id.RDO_MOBI)).setup().get();
        mobi.findViewById(R.id.BTN_SUBMIT).performClick();
        await(() -> mobi.findViewById(R.id.BTN_DONE).isShown());
        ((EditText) mobi.findViewById(R.id.ET_USER_OTP)).setText(PaymentOperations.sentOtps.get(ticket));
        mobi.findViewById(R.id.BTN_DONE).performClick();
        await(() -> dialogMessage() != null && dialogMessage().startsWith("Payment declined by the wallet."));
        assertNull(pnr());

        Billing.paid = true;
        mobi.findViewById(R.id.BTN_SUBMIT).performClick();
        await(() -> PaymentOperations.sentOtps.containsKey(ticket));
        ((EditText) mobi.findViewById(R.id.ET_USER_OTP)).setText(PaymentOperations.sentOtps.get(ticket));
        mobi.findViewById(R.id.BTN_DONE).performClick();
        assertETicket(mobi);
    }

    @Test
    public void paytmUnpaidShowsItsMessageAndReportsTheFailurePaidBooks() throws Exception {
        // Pressing pay for this option starts no screen directly; its outcome arrives later as a
        // dialog.
        assertNull(payWith(R.id.RDO_PAYTM));
        await(() -> dialogMessage() != null && dialogMessage().contains("Payment declined by the payment service."));
        pressOk();
        assertEquals(MainActivity.class.getName(), started(options));
        // Reporting the failure removes the pending ticket from the stub server.
        await(() -> !server.store.pendingTickets.containsKey(ticket));
        assertNull(pnr());

        setUp();
        Billing.paid = true;
        payWith(R.id.RDO_PAYTM);
        assertETicket(options);
    }

    @Test
    public void paidPassengersTakeTheLastBerthThenRacThenTheWaitingList() throws Exception {
        // Forty-five confirmed passengers are held on the same train, date, class and quota.
        JSONArray held = new JSONArray(); // 45 of the 46 berths of 2A are taken
        for (int i = 0; i < 45; i++) held.put(new JSONObject().put("currentStatus", "CNF"));
        server.store.bookings.put("held-" + ticket, new JSONObject().put("trainNo", "12434").put("doj", "22-Jan-2027")
                .put("class", "2A").put("quota", "GN").put("PassengerDetail", held));
        // The pending ticket is moved onto that train, date and class, and three passengers are
        // added to the one from setUp.
        JSONObject pending = server.store.pendingTickets.get(ticket).put("trainNo", "12434").put("doj", "22-Jan-2027").put("class", "2A");
        for (String name : new String[] {"RAVI RAO", "MEENA RAO", "ANU RAO"}) {
            pending.getJSONArray("passengers").put(new JSONObject().put("name", name).put("age", "40").put("sex", "M"));
        }
        Billing.paid = true;
        payWith(R.id.RDO_PAYTM);
        await(() -> ERSActivity.class.getName().equals(started(options)));
        JSONArray places = server.store.bookings.get(ticket).getJSONArray("PassengerDetail");
        StringBuilder statuses = new StringBuilder();
        for (int i = 0; i < places.length(); i++) statuses.append(places.getJSONObject(i).getString("currentStatus")).append(places.getJSONObject(i).getString("coach")).append(';');
        // Each entry joins a passenger's currentStatus and coach. For the four passengers the
        // expected order is the last berth A1, then RAC 1, RAC 2 and GNWL 1.
        assertEquals("CNFA1;RAC 1;RAC 2;GNWL 1;", statuses.toString());
    }

    @Test
    public void payUHandsOverToThePayUMoneyWalletAndChecksItsAnswer() throws Exception {
        // The returned server is not needed, so a null from a shared port is ignored.
        PayUMoneyServer.ensureStarted(); // null: another sandbox of this JVM serves the port
        payWith(R.id.RDO_PAYU);
        await(() -> started(options) != null);
        Intent wallet = shadowOf(options).getNextStartedActivity();
        assertEquals(WalletSdkLoginSignUpActivity.class.getName(), wallet.getComponent().getClassName());
        // The params extra handed to the wallet must mention the ticket number.
        assertTrue(String.valueOf(wallet.getExtras()), String.valueOf(wallet.getExtras().get("params")).contains(ticket));
        WalletSdkLoginSignUpActivity signUp = PayUTestSupport.start(WalletSdkLoginSignUpActivity.class, wallet);
        PayUTestSupport.waitFor(() -> signUp.findViewById(com.payUMoney.sdk.R.id.phone_number) != null);
        // No toast may appear while the wallet screen loads.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A cancelled result must show the decline text together with the message the wallet
        // returned.
        shadowOf(options).receiveResult(wallet, Activity.RESULT_CANCELED, new Intent().putExtra("payu_response",
                new JSONObject().put("status", "failure").put("message", "Payment cancelled").toString()));
        assertTrue(dialogMessage(), dialogMessage().contains("Payment is declined.") && dialogMessage().contains("Payment cancelled"));
        // An amount of 1200 against the 1270 total is treated as a fare mismatch, and no booking
        // is made.
        shadowOf(options).receiveResult(wallet, Activity.RESULT_OK, new Intent().putExtra("payu_response",
                new JSONObject().put("status", "success").put("amount", "1200").put("txnid", ticket).toString()));
        assertTrue(dialogMessage(), dialogMessage().contains("There is mismatch in fare."));
        assertNull(pnr());

        Billing.paid = true;
        // Charging Billing here plays the wallet's own payment, so the server's payment check
        // finds the ticket paid.
        assertTrue(Billing.charge(ticket, 1270)); // the PayUMoney wallet's payment
        shadowOf(options).receiveResult(wallet, Activity.RESULT_OK, new Intent().putExtra("payu_response",
                new JSONObject().put("status", "success").put("amount", "1270").put("txnid", ticket).put("bank_ref_num", "B1").toString()));
        assertETicket(options);
    }

    @Test
    public void payUWithInsuranceBooksWhenTheInsuredTotalIsPaid() throws Exception {
        // With insurance selected, the expected total is 1270 + 0.49 = 1270.49, the amount both
        // the charge and the wallet's response carry.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("INSURANCE_FLAG", "Y")
                .putString("INSURANCE_CHOICE_SELECTED", "Y").putString("INSURANCE_AMOUNT", "0.49").commit();
        PayUMoneyServer.ensureStarted();
        payWith(R.id.RDO_PAYU);
        await(() -> started(options) != null);
        Intent wallet = shadowOf(options).getNextStartedActivity();
        Billing.paid = true;
        assertTrue(Billing.charge(ticket, 1270.49));
        shadowOf(options).receiveResult(wallet, Activity.RESULT_OK, new Intent().putExtra("payu_response",
                new JSONObject().put("status", "success").put("amount", "1270.49").put("txnid", ticket).put("bank_ref_num", "B1").toString()));
        assertETicket(options);
    }
}
