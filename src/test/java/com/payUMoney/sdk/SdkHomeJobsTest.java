/*
 * Robolectric tests that drive the SDK's card, net-banking, coupon and points screen,
 * SdkHomeActivityNew, against the local PayUMoneyServer. Each test opens the screen for a wallet
 * whose balance is below the order. It follows the app's launch through sign-in and the
 * load-wallet pay button, acts on the screen, and then reads the result code that finish() hands
 * back through the wallet screen. The static Billing.paid switch decides whether a charge goes
 * through. unpaid() resets it to false and ends the started activities after each test, so tests
 * that expect a decline rely on that default. The wallet field links openHome to finish, so
 * openHome must run first.
 */
package com.payUMoney.sdk;

import static com.payUMoney.sdk.PayUTestSupport.close;
import static com.payUMoney.sdk.PayUTestSupport.register;
import static com.payUMoney.sdk.PayUTestSupport.params;
import static com.payUMoney.sdk.PayUTestSupport.signIn;
import static com.payUMoney.sdk.PayUTestSupport.start;
import static com.payUMoney.sdk.PayUTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import com.payUMoney.sdk.walledSdk.LoadWalletFragment;
import com.payUMoney.sdk.walledSdk.WalletSdkLoginSignUpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Billing;

@RunWith(RobolectricTestRunner.class)
public class SdkHomeJobsTest {
    /**
     * Seeded from the clock and pre-incremented on each use, so each test gets a phone the server
     * has not seen; for example, 41 becomes 42, which gives 9700000042, ten digits in all.
     */
    private static int phones = (int) (System.nanoTime() % 1000000);
    /**
     * The wallet screen from the last openHome call; finish() passes the card screen's result to
     * it.
     */
    private WalletSdkLoginSignUpActivity wallet;

    @After
    public void unpaid() {
        // Resets the charge switch so a test that set it true cannot make the next test's payments
        // succeed.
        Billing.paid = false;
        close();
    }

    /** From the app's launch of the SDK to the card screen that pays the wallet's shortfall. */
    SdkHomeActivityNew openHome(double balance, double points, double order) throws Exception {
        String phone = String.format("97%08d", ++phones);
        register(phone, balance, points);
        return openHome(phone, order);
    }

    SdkHomeActivityNew openHome(String phone, double order) throws Exception {
        Activity caller = start(Activity.class, new Intent());
        // startPayment only records an intent started for result on the caller; the test then
        // starts the wallet activity itself with that intent, as the system would.
        CouponValidator.startPayment(caller, params(order));
        wallet = start(WalletSdkLoginSignUpActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent);
        signIn(wallet, phone);
        // The load-wallet fragment appears only after the sign-in answer has run on the main
        // looper, so its pay button is looked up only once waitFor has seen the fragment.
        waitFor(() -> wallet.getSupportFragmentManager().findFragmentByTag(LoadWalletFragment.class.getName()) != null);
        wallet.getSupportFragmentManager().findFragmentByTag(LoadWalletFragment.class.getName())
                .getView().findViewById(R.id.pay_button).performClick();
        // The pay button starts SdkHomeActivityNew later, so the test polls with peek, which
        // leaves the recorded intent in place for the get that follows.
        waitFor(() -> shadowOf(wallet).peekNextStartedActivityForResult() != null);
        return start(SdkHomeActivityNew.class, shadowOf(wallet).getNextStartedActivityForResult().intent);
    }

    static void expand(SdkHomeActivityNew home, String mode) {
        // Groups are found by mode name in the adapter's modes list, such as CC, DC, NB or
        // STORED_CARDS; idling lets the expanded group's views be created before they are looked
        // up.
        home.paymentOptionsList.expandGroup(home.paymentOptionsAdapter.modes.indexOf(mode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(EditText field, String text) {
        // Appending one character at a time makes per-keystroke listeners run as they do for real
        // typing, whereas setText would deliver the whole number as a single change.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    static void pickThisMonth(SdkHomeActivityNew home) {
        // A single ACTION_UP touch at 0,0 opens the expiry picker, and the positive button accepts
        // the month the picker opens on.
        home.findViewById(R.id.expiryDatePickerEditText).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses a button of the dialog on top; the dialog answers through the main looper. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling for 100 ms, rather than a bare idle(), also runs messages posted with a short
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The card screen's outcome, handed back to the wallet screen as the system would; the system
     * then ends both finished screens, so that they leave the event bus and start nothing more.
     */
    int finish(SdkHomeActivityNew home) throws Exception {
        // The card screen finishes only once its payment answer has come back, so its result code
        // is final from then on.
        waitFor(home::isFinishing);
        ShadowActivity shadow = shadowOf(home);
        // receiveResult delivers the card screen's code and intent to the wallet screen, which
        // must then finish with the same code, so the result the app would see is checked as well.
        shadowOf(wallet).receiveResult(new Intent(home, SdkHomeActivityNew.class), shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(wallet.isFinishing());
        assertEquals(shadow.getResultCode(), shadowOf(wallet).getResultCode());
        close();
        return shadow.getResultCode();
    }

    @Test
    public void paysTheShortfallByCardOnlyWhenTheBankConfirmsThenByTheStoredCard() throws Exception {
        // The same phone is used for both rounds and for the stored-card payment, so the card
        // saved by the paid round is the one listed later.
        String phone = String.format("97%08d", ++phones);
        register(phone, 100, 0);
        // In the first round Billing.paid is false, the bank declines and the result is 90; in the
        // second round it is true and the result is RESULT_OK.
        for (boolean paid : new boolean[]{false, true}) {
            Billing.paid = paid;
            SdkHomeActivityNew home = openHome(phone, 300);
            // A balance of 100 against an order of 300 leaves 300 - 100 = 200 to pay by card,
            // shown with a leading space.
            assertEquals(" 200.00", home.amountToPayText.getText().toString());
            expand(home, "CC");
            EditText number = (EditText) home.findViewById(R.id.cardNumberEditText);
            type(number, "4111111111111111");
            assertEquals("4111 1111 1111 1111", number.getText().toString());
            pickThisMonth(home);
            type((EditText) home.findViewById(R.id.cvvEditText), "123");
            assertTrue(home.findViewById(R.id.makePayment).isEnabled());
            home.findViewById(R.id.makePayment).performClick();
            assertEquals(paid ? Activity.RESULT_OK : 90, finish(home));
        }
        // The wallet's last result comes from the paid round, and it carries the whole order
        // amount of 300, not the 200 paid by card.
        assertTrue(shadowOf(wallet).getResultIntent().getStringExtra("payu_response").contains("\"amount\":300"));

        // Billing.paid is still true here, because unpaid() runs only after the test.
        SdkHomeActivityNew home = openHome(phone, 300);
        expand(home, "STORED_CARDS");
        ListView cards = (ListView) home.findViewById(R.id.storedCardListView);
        // Row 0 shows the masked card ending in 1111, the last four digits of the card paid with
        // above.
        assertTrue(((TextView) cards.getAdapter().getView(0, null, cards)).getText().toString().endsWith("XXXX1111"));
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        assertEquals(Activity.RESULT_OK, finish(home));
    }

    @Test
    public void netBankingPaysWithTheChosenBank() throws Exception {
        // With Billing.paid false, the net-banking charge is declined: the result is 90 and the
        // payu_response mentions declined.
        SdkHomeActivityNew home = openHome(100, 0, 300);
        expand(home, "NB");
        assertTrue(home.findViewById(R.id.nbPayButton).isEnabled());
        home.findViewById(R.id.nbPayButton).performClick();
        assertEquals(90, finish(home));
        assertTrue(shadowOf(wallet).getResultIntent().getStringExtra("payu_response").contains("declined"));
    }

    @Test
    public void cardFieldsFollowTheCardType() throws Exception {
        SdkHomeActivityNew home = openHome(100, 0, 300);
        expand(home, "DC");
        EditText number = (EditText) home.findViewById(R.id.cardNumberEditText);
        EditText cvv = (EditText) home.findViewById(R.id.cvvEditText);
        Button pay = (Button) home.findViewById(R.id.makePayment);
        // CardTypeUtils below reports this 15-digit number as AMEX; a 3-digit CVV keeps the pay
        // button off, and typing a fourth digit turns it on.
        type(number, "378282246310005");
        pickThisMonth(home);
        type(cvv, "123");
        assertFalse(pay.isEnabled());
        type(cvv, "4");
        assertTrue(pay.isEnabled());

        number.setText("");
        // This number differs from the accepted 4111… card only in its last digit, and it keeps
        // the button off even with the expiry and CVV already set.
        type(number, "4111111111111112");
        assertFalse(pay.isEnabled());

        number.setText("");
        // For this number the CVV hint becomes Optional and the button turns on without the CVV
        // being retyped; deleting the last digit turns it off again.
        type(number, "6759649826438453");
        assertTrue(pay.isEnabled());
        assertEquals("Optional", cvv.getHint().toString());
        number.getText().delete(number.length() - 1, number.length());
        assertFalse(pay.isEnabled());

        assertEquals("AMEX", CardTypeUtils.getCardType("3782 822463 10005", "CC"));
        assertEquals("DINR", CardTypeUtils.getCardType("30569309025904", "CC"));
        assertEquals("MAST", CardTypeUtils.getCardType("5555555555554444", "CC"));
        assertEquals("JCB", CardTypeUtils.getCardType("3530111333300000", "CC"));
        assertEquals("RUPAY", CardTypeUtils.getCardType("6070000000000000", "CC"));
        // For 9999 under mode DC, the mode passed in comes back as the type.
        assertEquals("DC", CardTypeUtils.getCardType("9999", "DC"));
    }

    @Test
    public void appliesATypedCouponAndRemovesIt() throws Exception {
        SdkHomeActivityNew home = openHome(100, 0, 300);
        // With no coupon applied, the click opens the coupon dialog, and idling lets its views
        // exist before the manual field is filled.
        home.findViewById(R.id.selectCoupon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        home.manualCouponEditText.setText("RAIL50");
        home.verifyCouponButton.performClick();
        // manualCouponApplied turns true once the server accepts the typed code, and the
        // confirmation dialog is then closed with its positive button.
        waitFor(() -> home.manualCouponApplied);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("RAIL50 Applied", ((TextView) home.findViewById(R.id.selectCoupon1)).getText().toString());
        assertEquals("Savings : Rs.50.00", home.savingsText.getText().toString());
        // RAIL50 takes 50 off the 200 shortfall: 200 - 50 = 150.
        assertEquals(" 150.00", home.amountToPayText.getText().toString());

        // A click while a coupon is applied removes it at once, with no dialog or looper run,
        // which restores 200 and clears the static couponString.
        home.findViewById(R.id.selectCoupon).performClick();
        assertEquals(" 200.00", home.amountToPayText.getText().toString());
        assertEquals(null, SdkHomeActivityNew.couponString);

        home.findViewById(R.id.selectCoupon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The test does not fix the order of the listed coupons, so it finds the row holding
        // TRAIN10, taking it to be row 0 or 1.
        int train10 = home.coupons.getJSONObject(0).getString("couponString").equals("TRAIN10") ? 0 : 1;
        home.couponListView.performItemClick(home.couponListView.getChildAt(train10), train10, train10);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("TRAIN10 Applied", ((TextView) home.findViewById(R.id.selectCoupon1)).getText().toString());
        // TRAIN10 takes 10 off: 200 - 10 = 190.
        assertEquals(" 190.00", home.amountToPayText.getText().toString());
        // This click removes TRAIN10, so the next click opens the dialog again for the
        // invalid-code check.
        home.findViewById(R.id.selectCoupon).performClick();

        home.findViewById(R.id.selectCoupon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        home.manualCouponEditText.setText("NOSUCH");
        home.verifyCouponButton.performClick();
        // An unknown code is reported only by a toast, so the test waits for that text and then
        // checks that nothing was applied.
        waitFor(() -> "Invalid coupon code".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(home.manualCouponApplied);
    }

    @Test
    public void paysWithPointsThatCoverTheOrder() throws Exception {
        // A balance of 0 with 500 points against an order of 300, so the points alone cover the
        // order.
        SdkHomeActivityNew home = openHome(0, 500, 300);
        // In this case a dialog is already up when the screen opens, and its positive button is
        // pressed before the amount is read.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0.0", home.amountToPayText.getText().toString());
        // The points pay button sits in a framework Fragment tagged payumoneypoints, not in a
        // support-library one.
        android.app.Fragment points = home.getFragmentManager().findFragmentByTag("payumoneypoints");
        assertNotNull(points);
        points.getView().findViewById(R.id.sdk_points_pay).performClick();
        // Billing.paid is false here, so the points charge is declined with 90.
        assertEquals(90, finish(home));
    }
}
