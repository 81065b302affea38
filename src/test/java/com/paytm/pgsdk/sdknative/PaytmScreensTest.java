/*
 * Tests the SDK's pay, saved-card and wallet-login screens against a local server on port 18090
 * that hands out bank lists, fees, OTPs and card tokens and answers queries about what it
 * received. Each test starts an activity with Robolectric, types into its fields, clicks, and then
 * waits with waitFor for replies from the network to reach the main thread. Results are read from
 * the finishing activity's result intent, and the server is asked for the OTP, the delivery method
 * and what a card token refers to. Login state lives in static holders, so setUp clears it before
 * every test, and the saved-card test must log in before it opens the pay screen.
 */
package com.paytm.pgsdk.sdknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.pgsdk.R;
import com.paytm.pgsdk.sdknative.model.TokenResponseHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import paytmserver.PaytmServer;

/** The SDK's pay, saved-card and wallet-login screens against the stand-in server, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class PaytmScreensTest {
    /**
     * The mobile number the server knows as a wallet user with a balance of 40; any other number
     * gets no OTP.
     */
    static final String WALLET_MOBILE = "9876543210";

    /**
     * The token holder and the wallet balance are static, so a login from an earlier test would
     * otherwise carry over into this one.
     */
    @Before
    public void setUp() throws Exception {
        PaytmServer.ensureStarted();
        TokenResponseHolder.setResponse(null);
        SessionData.getInstance().setWalletBalance(null);
    }

    /**
     * Polls for up to 250 rounds, each running pending main-thread work and then sleeping 20 ms so
     * replies from network threads can arrive. A final idle runs anything posted after the last
     * check, and the assertion fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** As a merchant app starts the pay screen. */
    static PaytmPaymentActivity startPayment() throws InterruptedException {
        // These extras are the order a merchant passes in; TXN_AMOUNT 100.00 is the base that each
        // fee in the tests below is added to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaytmPaymentActivity.class)
                .putExtra("MID", "RAIL01").putExtra("ORDER_ID", "ORD1001").putExtra("CUST_ID", "CUST7")
                .putExtra("TXN_AMOUNT", "100.00").putExtra("INDUSTRY_TYPE_ID", "Retail").putExtra("CHANNEL_ID", "WAP")
                .putExtra("CALLBACK_URL", "http://127.0.0.1:18090/callback");
        PaytmPaymentActivity activity = Robolectric.buildActivity(PaytmPaymentActivity.class, intent).setup().get();
        // The screen is ready only once the bank list and the fee table have both arrived from the
        // server; without this wait the totals below would be read before any fee was known.
        waitFor(() -> activity.bankList.size() > 1 && SessionData.getAmountCache().size() > 0);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in to the wallet as the wallet screen is used: OTP by SMS, then the balance. */
    Dialog login() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("CUST_ID", "CUST7").putExtra("PAY_OPTION", "PPI").putExtra("MOBILE", WALLET_MOBILE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.paytm_send_otp).performClick();
        waitFor(() -> login.findViewById(R.id.paytm_otp_layout).getVisibility() == View.VISIBLE);
        assertEquals("SMS", PaytmServer.ask("delivery?mobile=" + WALLET_MOBILE));
        type(login, R.id.paytm_otp, PaytmServer.ask("otp?mobile=" + WALLET_MOBILE));
        login.findViewById(R.id.paytm_validate_otp).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.paytm_balance) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void payByCardHandsBackTheCardToken() throws Exception {
        PaytmPaymentActivity activity = startPayment();
        assertEquals("http://127.0.0.1:18090/callback", SessionData.getInstance().getCallbackUrl());
        // The card total is checked only after the card number field has taken focus.
        activity.findViewById(R.id.paytm_card_number).requestFocus();
        // 100.00 plus a fee of 1.80 for the card option gives Rs 101.80.
        assertEquals("Rs 101.80", text(activity, R.id.paytm_total_amount));
        type(activity, R.id.paytm_card_number, "4111111111111111");
        type(activity, R.id.paytm_expiry_month, "12");
        type(activity, R.id.paytm_expiry_year, "2099");
        type(activity, R.id.paytm_card_cvv, "12");
        activity.findViewById(R.id.paytm_pay).performClick();
        // A 16-digit card with a two-digit CVV is rejected on the spot, so the error shows without
        // any server call and the activity stays open.
        assertEquals(activity.getString(R.string.paytm_invalid_cvv), text(activity, R.id.paytm_card_error));
        type(activity, R.id.paytm_card_cvv, "123");
        activity.findViewById(R.id.paytm_pay).performClick();
        // Card payment first gets a token from the server, so the result comes later; net banking
        // below sets its result at once, with no wait.
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("pay", result.getStringExtra("flow"));
        assertEquals("CC", result.getStringExtra("PAYMENT_TYPE_ID"));
        assertEquals("101.80", result.getStringExtra("TXN_AMOUNT"));
        // Asking the server about the returned token must give back the masked number and expiry
        // that were typed, which proves the token stands for this card.
        assertEquals("411111XXXXXX1111 12/2099", PaytmServer.ask("card?token=" + result.getStringExtra("CARD_TOKEN")));
    }

    @Test
    public void payByNetBankingWithATopBankOrTheSpinner() throws Exception {
        PaytmPaymentActivity activity = startPayment();
        ((CheckBox) activity.findViewById(R.id.paytm_netbanking_toggle)).setChecked(true);
        activity.findViewById(R.id.paytm_pay).performClick();
        // Paying with net banking on but no bank chosen shows the bank spinner's error.
        assertEquals(View.VISIBLE, activity.bankSpinnerErrorView.getVisibility());
        // top banks come in list order: HDFC, ICICI, SBI
        View icici = ((android.view.ViewGroup) activity.findViewById(R.id.paytm_top_banks)).getChildAt(1);
        icici.performClick();
        assertTrue(((CheckBox) icici.findViewById(R.id.check_bank)).isChecked());
        // The ICICI fee makes 100.00 into 101.20.
        assertEquals("Rs 101.20", text(activity, R.id.paytm_total_amount));
        activity.findViewById(R.id.paytm_pay).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("NB", result.getStringExtra("PAYMENT_TYPE_ID"));
        assertEquals("ICIC", result.getStringExtra("BANK_CODE"));
        assertEquals("101.20", result.getStringExtra("TXN_AMOUNT"));
    }

    @Test
    public void cancelHandsBackFlowCancel() throws Exception {
        PaytmPaymentActivity activity = startPayment();
        activity.findViewById(R.id.paytm_cancel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("cancel", shadowOf(activity).getResultIntent().getStringExtra("flow"));
    }

    @Test
    public void feeKeyFallsBackFromTheBankToNbNaToDefaultFee() throws Exception {
        PaytmPaymentActivity activity = startPayment();
        Spinner spinner = (Spinner) activity.findViewById(R.id.paytm_bank_spinner);
        // The listener is built and called directly with list positions, so the fee lookup is
        // tested without driving the spinner's UI.
        NetBankingSpinnerListener listener = new NetBankingSpinnerListener(activity);
        int hdfc = -1, kotak = -1;
        for (int i = 0; i < activity.bankList.size(); i++) {
            String code = ((BankInfo) activity.bankList.get(i)).getCode();
            if (code.equals("HDFC")) hdfc = i;
            if (code.equals("KOTAK")) kotak = i;
        }
        // Both indexes stay -1 if the server's list lacks HDFC or KOTAK.
        listener.onItemSelected(spinner, null, hdfc, hdfc);
        assertEquals("Rs 101.00", text(activity, R.id.paytm_total_amount)); // NB-HDFC, 1 %
        listener.onItemSelected(spinner, null, kotak, kotak);
        assertEquals("Rs 101.50", text(activity, R.id.paytm_total_amount)); // NB-NA, 1.5 %
        // The fee table is a static map shared with later tests; removing NB-NA leaves KOTAK with
        // no net-banking key at all, so the lookup drops to DEFAULTFEE and 100.00 becomes 102.00.
        SessionData.getAmountCache().remove("NB-NA");
        listener.onItemSelected(spinner, null, kotak, kotak);
        assertEquals("Rs 102.00", text(activity, R.id.paytm_total_amount)); // DEFAULTFEE, 2 %
    }

    @Test
    public void bankSearchFindsBanksInAnyCaseAndPicksTheBank() throws Exception {
        PaytmPaymentActivity activity = startPayment();
        ((CheckBox) activity.findViewById(R.id.paytm_netbanking_toggle)).setChecked(true);
        activity.findViewById(R.id.paytm_search_bank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search dialog is shown as a fragment tagged bank_search, and the idle above lets its
        // show transaction run before the lookup.
        BankSearchDialog dialog = (BankSearchDialog) activity.getFragmentManager().findFragmentByTag("bank_search");
        SearchView search = (SearchView) dialog.getView().findViewById(R.id.bank_search_view);
        ListView list = dialog.listView;
        // Unfiltered, the list holds all six banks.
        assertEquals(6, list.getAdapter().getCount());
        search.setQuery("HDFC", false);
        // The list is filtered after the query changes rather than during setQuery, so the test
        // waits for the count to drop to one.
        waitFor(() -> list.getAdapter().getCount() == 1 && first(list).equals("HDFC Bank"));
        // A lower-case query finds Kotak Mahindra Bank, so names are matched regardless of case
        // and by any word of the name.
        search.setQuery("mahindra", false);
        waitFor(() -> list.getAdapter().getCount() == 1 && first(list).equals("Kotak Mahindra Bank"));
        // A row view is built from the adapter and clicked, which selects that bank in the pay
        // screen's spinner and closes the search.
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("KOTAK", ((BankInfo) activity.bankList.get(((Spinner) activity.findViewById(R.id.paytm_bank_spinner)).getSelectedItemPosition())).getCode());
        assertEquals("Rs 101.50", text(activity, R.id.paytm_total_amount));
        assertEquals("Pay Rs 101.50", text(activity, R.id.paytm_pay));
        activity.findViewById(R.id.paytm_pay).performClick();
        assertEquals("KOTAK", shadowOf(activity).getResultIntent().getStringExtra("BANK_CODE"));
        assertEquals("101.50", shadowOf(activity).getResultIntent().getStringExtra("TXN_AMOUNT"));
    }

    @Test
    public void cardChecks() {
        // checkCard returns 0 when all fields pass, otherwise the string id of the first error.
        // Spaces in the number are accepted, a changed last digit or a two-digit number fails,
        // month 13 and year 2001 fail, and a 15-digit number starting 37 needs a four-digit CVV.
        assertEquals(0, PaytmPaymentActivity.checkCard("4111 1111 1111 1111", "1", "99", "123"));
        assertEquals(R.string.paytm_invalid_card, PaytmPaymentActivity.checkCard("4111111111111112", "1", "99", "123"));
        assertEquals(R.string.paytm_invalid_card, PaytmPaymentActivity.checkCard("42", "1", "99", "123"));
        assertEquals(R.string.paytm_invalid_expiry, PaytmPaymentActivity.checkCard("4111111111111111", "13", "99", "123"));
        assertEquals(R.string.paytm_invalid_expiry, PaytmPaymentActivity.checkCard("4111111111111111", "12", "2001", "123"));
        assertEquals(R.string.paytm_invalid_cvv, PaytmPaymentActivity.checkCard("378282246310005", "12", "99", "123"));
        assertEquals(0, PaytmPaymentActivity.checkCard("378282246310005", "12", "99", "1234"));
    }

    @Test
    public void walletLoginShowsTheBalanceAndLogsOut() throws Exception {
        // Each step of login, from the OTP request to the balance dialog, is checked inside the
        // helper itself.
        Dialog dialog = login();
        assertEquals("Rs 40.00", ((TextView) dialog.findViewById(R.id.paytm_balance)).getText().toString());
        assertEquals(40.0, SessionData.getInstance().getWalletBalance(), 0.001);
        // The balance must not land in the session timeout field.
        assertNull("the balance is no session timeout", SessionData.getInstance().getTimeout());
        assertNotNull(TokenResponseHolder.getResponse().response.code);
        dialog.findViewById(R.id.paytm_logout).performClick();
        // Logging out clears both static holders and closes the balance dialog.
        assertNull(TokenResponseHolder.getResponse());
        assertNull(SessionData.getInstance().getWalletBalance());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void wrongOtpIsRefusedAndUnknownNumberGetsNoOtp() throws Exception {
        // An unknown number with OBD delivery on gets an error dialog, and the server holds no OTP
        // for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("MOBILE", "9000000001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((CheckBox) login.findViewById(R.id.paytm_obd_mode)).setChecked(true);
        login.findViewById(R.id.paytm_send_otp).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("", PaytmServer.ask("otp?mobile=9000000001"));
        type(login, R.id.paytm_mobile, WALLET_MOBILE);
        login.findViewById(R.id.paytm_send_otp).performClick();
        waitFor(() -> login.findViewById(R.id.paytm_otp_layout).getVisibility() == View.VISIBLE);
        assertEquals("OBD", PaytmServer.ask("delivery?mobile=" + WALLET_MOBILE));
        String otp = PaytmServer.ask("otp?mobile=" + WALLET_MOBILE);
        // Picks a six-digit code sure to differ from the real OTP: 000000 unless that is the OTP,
        // then 111111.
        type(login, R.id.paytm_otp, otp.equals("000000") ? "111111" : "000000");
        // The newest dialog is remembered so that the wait below can spot the error dialog that
        // comes after the refused OTP.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        login.findViewById(R.id.paytm_validate_otp).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        // A refused OTP leaves no token stored.
        assertNull(TokenResponseHolder.getResponse());
    }

    @Test
    public void otpRequestBodies() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("CUST_ID", "CUST7").putExtra("PAY_OPTION", "PPI").putExtra("MOBILE", WALLET_MOBILE)).setup().get();
        // The body is JsonData= followed by JSON with the keys in alphabetical order; delivery is
        // SMS while obdMode is off.
        assertEquals("JsonData={\"CUST_ID\":\"CUST7\",\"MOBILE_NO\":\"9876543210\",\"OTP_DELIVERY_METHOD\":\"SMS\",\"PAY_OPTION\":\"PPI\"}",
                new ObdOrSmsRequest(login).getBody());
        login.obdMode = true;
        assertTrue(new ObdOrSmsRequest(login).getBody().toString().contains("\"OTP_DELIVERY_METHOD\":\"OBD\""));
        login.otpInput.setText("123456");
        // The validate body carries only mobile, OTP and STATE, and here STATE is the text null.
        assertEquals("JsonData={\"MOBILE_NO\":\"9876543210\",\"OTP\":\"123456\",\"STATE\":\"null\"}", new OtpValidateRequest(login).getBody());
    }

    @Test
    public void payWithASavedCardAndTheWalletBalance() throws Exception {
        // Saved cards show only for a logged-in user, so the login runs first and its balance
        // dialog is closed.
        login().dismiss();
        PaytmPaymentActivity payment = startPayment();
        waitFor(() -> payment.findViewById(R.id.paytm_saved_cards).getVisibility() == View.VISIBLE);
        payment.findViewById(R.id.paytm_saved_cards).performClick();
        // The saved-card screen is built from the intent the pay screen started, so it gets the
        // same order extras.
        Intent next = shadowOf(payment).getNextStartedActivity();
        PaytmSavedCardActivity activity = Robolectric.buildActivity(PaytmSavedCardActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.paytm_card_pager);
        // The pager makes card fragments lazily, so the wait lasts until the first card's fragment
        // has a view.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && firstCard(activity) != null);

        CheckBox wallet = (CheckBox) activity.findViewById(R.id.paytm_wallet_check);
        assertEquals("Use wallet balance Rs 40.0", wallet.getText().toString());
        wallet.setChecked(true);
        // Using the wallet's 40.0 on the saved-card total of 100.50 leaves 100.50 - 40.0 = 60.5 to
        // pay by card.
        assertEquals("Rs 60.5", text(activity, R.id.paytm_remaining_amount));
        assertEquals("Rs 100.50", text(activity, R.id.paytm_total_amount));

        View card = firstCard(activity);
        assertEquals("HDFC Bank", ((TextView) card.findViewById(R.id.card_name)).getText().toString());
        assertEquals("4242", ((TextView) card.findViewById(R.id.txt_card_no)).getText().toString());
        // Paying with the CVV blank shows the CVV error; typing a CVV hides it again without
        // another click.
        card.findViewById(R.id.rel_proceed_pay).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.error_cvv).getVisibility());
        ((EditText) card.findViewById(R.id.edit_cvv)).setText("123");
        assertEquals(View.GONE, card.findViewById(R.id.error_cvv).getVisibility());
        card.findViewById(R.id.rel_proceed_pay).performClick();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("101", result.getStringExtra("SAVED_CARD_ID"));
        assertEquals("PPI", result.getStringExtra("PAYMENT_MODE"));
        assertEquals("100.50", result.getStringExtra("TXN_AMOUNT"));
        assertEquals("40.0", result.getStringExtra("WALLET_AMOUNT"));
        assertEquals("60.5", result.getStringExtra("REMAINING_AMOUNT"));

        // The views can still be checked after the activity has finished: unchecking the wallet
        // hides its selected state.
        wallet.setChecked(false);
        assertEquals(View.GONE, activity.findViewById(R.id.paytm_wallet_selected).getVisibility());
    }

    /**
     * The name of the first bank in the search list, as filtered at the moment of the call.
     */
    static String first(ListView list) {
        return ((BankInfo) list.getAdapter().getItem(0)).getName();
    }

    /**
     * Returns the view of the pager fragment for the card at position 0, or null while that
     * fragment or its view does not yet exist, which waitFor treats as not ready.
     */
    static View firstCard(PaytmSavedCardActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SavedCardFragment && fragment.getView() != null
                    && fragment.getArguments().getInt("position") == 0) return fragment.getView();
        }
        return null;
    }
}
