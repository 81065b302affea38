/*
 * Robolectric tests of the SDK's wallet flow on WalletSdkLoginSignUpActivity against the local
 * PayUMoneyServer. They cover sign-up by phone and email, with the OTP read from an SMS broadcast,
 * then paying from the balance, loading a shortfall through SdkHomeActivityNew, the blocked and
 * large-order cases, and logout. Each test launches the SDK the way the app does, from a bare
 * caller Activity through CouponValidator.startPayment, and follows the screens by waiting for
 * fragments tagged with their class name. Balance, points and the blocked flag are set directly on
 * server().users. Billing.paid, which is reset to false along with the activities after each test,
 * decides whether a charge is accepted.
 */
package com.payUMoney.sdk.walledSdk;

import static com.payUMoney.sdk.PayUTestSupport.close;
import static com.payUMoney.sdk.PayUTestSupport.register;
import static com.payUMoney.sdk.PayUTestSupport.params;
import static com.payUMoney.sdk.PayUTestSupport.server;
import static com.payUMoney.sdk.PayUTestSupport.signIn;
import static com.payUMoney.sdk.PayUTestSupport.start;
import static com.payUMoney.sdk.PayUTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.R;
import com.payUMoney.sdk.SdkHomeActivityNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.HashMap;

import payumoney.PayUMoneyServer;
import stubserver.Billing;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * A clock-seeded counter that starts below one million and is pre-incremented, so each phone
     * has ten digits and differs from those registered earlier; for example, 7 gives 9800000008.
     */
    private static int phones = (int) (System.nanoTime() % 1000000);

    @After
    public void unpaid() {
        Billing.paid = false;
        close();
    }

    static String newPhone() {
        // The 98 prefix keeps these numbers apart from the 97 numbers that SdkHomeJobsTest
        // registers.
        return String.format("98%08d", ++phones);
    }

    /** The app's screen launches the SDK (CouponValidator = com.payUMoney.sdk.z) and the test follows. */
    static WalletSdkLoginSignUpActivity launch(Activity caller, HashMap<String, String> params) {
        CouponValidator.startPayment(caller, params);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Pins the request code that startPayment uses; the load step asserts the same code, 3,
        // for SdkHomeActivityNew.
        assertEquals(3, started.requestCode);
        return start(WalletSdkLoginSignUpActivity.class, started.intent);
    }

    static <T extends Fragment> T shown(WalletSdkLoginSignUpActivity activity, Class<T> type) throws Exception {
        // Each fragment is tagged with its class name and appears only after the relevant server
        // answer has run on the main looper, hence the wait.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    static Activity caller() {
        return start(Activity.class, new Intent());
    }

    static void later() {
        // Moves the main looper's clock forward by a second, so messages posted with a delay of up
        // to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** An SMS as the radio delivers it (SMS-DELIVER PDU, UCS-2 text). */
    static Intent sms(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The fixed header bytes of the PDU; the length of the text and then the text itself
        // follow.
        pdu.write(new byte[]{0x00, 0x04, 0x0a, (byte) 0x91, 0x19, 0x32, 0x54, 0x76, (byte) 0x98, 0x00, 0x08,
                0x62, 0x10, 0x01, 0x21, 0x43, 0x00, 0x00});
        byte[] body = text.getBytes("UTF-16BE");
        // write(int) keeps only the low eight bits, so this length byte is correct only for bodies
        // under 256 bytes, that is up to 127 UTF-16 characters.
        pdu.write(body.length);
        pdu.write(body);
        // The pdus extra is an array of byte arrays, one per PDU, and here the whole message fits
        // in a single PDU.
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()});
    }

    @Test
    public void signsUpWithTheOtpReadFromTheSms() throws Exception {
        PayUMoneyServer server = server();
        String phone = newPhone();
        WalletSdkLoginSignUpActivity activity = launch(caller(), params(300));
        SignUpFragment signUp = shown(activity, SignUpFragment.class);
        // For the default merchant key, the email field starts hidden and appears only after the
        // phone turns out to be unregistered.
        assertEquals(View.GONE, signUp.emailInput.getVisibility());

        // A ten-digit number that the form rejects at once with a toast, without the looper being
        // run.
        signUp.phoneInput.setText("5123456789");
        signUp.doneButton.performClick();
        assertEquals("Please Enter Valid Phone Number.", ShadowToast.getTextOfLatestToast());

        signUp.phoneInput.setText(phone);
        assertTrue(signUp.doneButton.isEnabled());
        signUp.doneButton.performClick();
        // The fresh phone is unregistered, so the server's answer reveals the email field and the
        // toast asks for an email.
        waitFor(() -> signUp.emailInput.getVisibility() == View.VISIBLE);
        assertEquals("Register using email ID", ShadowToast.getTextOfLatestToast());

        signUp.emailInput.setText("asha" + phone + "@example.com");
        signUp.doneButton.performClick();
        OtpVerifyFragment otp = shown(activity, OtpVerifyFragment.class);

        // The message last sent to the phone is delivered as an SMS broadcast, and the OTP field
        // must then hold that message's digits.
        activity.sendBroadcast(sms(server.lastSms(phone)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.lastSms(phone).replaceAll("\\D", ""), otp.otpField.getText().toString());
        otp.activateButton.performClick();

        shown(activity, LoadWalletFragment.class);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertNotNull(SharedPrefsUtil.getString(activity, "access_token"));
        // A new wallet starts with a stored balance of 0.0.
        assertEquals("0.0", SharedPrefsUtil.getString(activity, "wallet_balance"));
    }

    @Test
    public void signUpModeAAsksEveryPhoneForTheEmail() throws Exception {
        String phone = newPhone();
        register(phone, 500, 0);
        // Merchant key EMAILFIRST shows the email field from the start, even for a phone already
        // registered with 500 in its wallet.
        WalletSdkLoginSignUpActivity activity = launch(caller(), params("EMAILFIRST", 300));
        SignUpFragment signUp = shown(activity, SignUpFragment.class);
        assertEquals(View.VISIBLE, signUp.emailInput.getVisibility());
        signUp.phoneInput.setText(phone);
        signUp.doneButton.performClick();
        waitFor(() -> "Register using email ID".equals(ShadowToast.getTextOfLatestToast()));

        signUp.emailInput.setText(phone + "@example.com");
        signUp.doneButton.performClick();
        shown(activity, OtpVerifyFragment.class);
        // The typed email has been saved in preferences by the time the OTP step shows.
        assertEquals(phone + "@example.com", SharedPrefsUtil.getString(activity, "email"));
    }

    @Test
    public void signUpAndOtpErrorsKeepTheUserOnTheForm() throws Exception {
        String taken = newPhone();
        register(taken, 0, 0);
        WalletSdkLoginSignUpActivity activity = launch(caller(), params(300));
        SignUpFragment signUp = shown(activity, SignUpFragment.class);
        String phone = newPhone();
        signUp.phoneInput.setText(phone);
        signUp.doneButton.performClick();
        waitFor(() -> signUp.emailInput.getVisibility() == View.VISIBLE);

        // The value nobody is refused as an email, and the user stays on the form.
        signUp.emailInput.setText("nobody");
        signUp.doneButton.performClick();
        waitFor(() -> "Invalid Email.Please check!".equals(ShadowToast.getTextOfLatestToast()));
        signUp.emailInput.setText(taken + "@example.com");
        signUp.doneButton.performClick();
        // The other wallet's email brings a conflict toast, and Done is enabled again so the user
        // can correct the email.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Some other wallet registered"));
        assertTrue(signUp.doneButton.isEnabled());

        signUp.emailInput.setText("new" + phone + "@example.com");
        signUp.doneButton.performClick();
        OtpVerifyFragment otp = shown(activity, OtpVerifyFragment.class);
        // Picks a code certain to differ from the real one: 000000, unless the real code is
        // 000000, in which case 111111.
        otp.otpField.setText("000000".equals(server().lastSms(phone).replaceAll("\\D", "")) ? "111111" : "000000");
        otp.activateButton.performClick();
        waitFor(() -> otp.infoView.getText().toString().equals("Incorrect Otp entered..."));
        assertEquals("Invalid verification code. Please try again", ShadowToast.getTextOfLatestToast());
        // A failed verification stores no access token.
        assertNull(SharedPrefsUtil.getString(activity, "access_token"));
    }

    @Test
    public void paysFromTheWalletOnlyWhenTheChargeGoesThrough() throws Exception {
        String phone = newPhone();
        // A balance of 500 covers the order of 300, so sign-in leads to WalletPaymentFragment
        // rather than the load screen.
        register(phone, 500, 0);
        WalletSdkLoginSignUpActivity activity = launch(caller(), params(300));
        signIn(activity, phone);
        shown(activity, WalletPaymentFragment.class).payButton.performClick();
        waitFor(activity::isFinishing);
        // Billing.paid is false, so the charge is declined: the result is 90, and the result extra
        // mentions declined.
        assertEquals(90, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("result").contains("declined"));

        Billing.paid = true;
        // Runs a second's worth of delayed messages left from the first round before the SDK is
        // launched again.
        later();
        activity = launch(caller(), params(300));
        signIn(activity, phone);
        shown(activity, WalletPaymentFragment.class).payButton.performClick();
        // activity is reassigned above, so the lambda needs this effectively final copy.
        WalletSdkLoginSignUpActivity paying = activity;
        waitFor(paying::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject response = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("payu_response"));
        assertEquals("success", response.getString("status"));
        assertEquals(300.0, response.getDouble("amount"), 0.0);
        // The successful charge leaves 500 - 300 = 200 in the server's wallet.
        assertEquals(200.0, server().users.get(phone).balance, 0.0);
    }

    @Test
    public void loadsTheShortfallOrShowsTheBlockedScreen() throws Exception {
        String phone = newPhone();
        register(phone, 100, 0);
        // A balance of 100 against an order of 300 leads to the load screen for the 200 shortfall.
        WalletSdkLoginSignUpActivity activity = launch(caller(), params(300));
        signIn(activity, phone);
        LoadWalletFragment load = shown(activity, LoadWalletFragment.class);
        assertEquals("\u20b9 200.00", ((TextView) load.getView().findViewById(R.id.balance_payment)).getText().toString());
        load.payButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult home = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SdkHomeActivityNew.class.getName(), home.intent.getComponent().getClassName());
        assertEquals(3, home.requestCode);
        // The card screen is started for result with request code 3 and the shortfall, 300 - 100 =
        // 200, as its amount extra.
        assertEquals(200.0, home.intent.getDoubleExtra("amount", 0), 0.0);

        // Once the wallet is blocked on the server, the next load attempt ends on LogoutFragment
        // with the contact-us message.
        server().users.get(phone).blocked = true;
        load.payButton.performClick();
        LogoutFragment blocked = shown(activity, LogoutFragment.class);
        assertEquals(activity.getString(R.string.failure_contact_us),
                ((TextView) blocked.getView().findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void loadingForALargeOrderTakesTheVerificationCode() throws Exception {
        String phone = newPhone();
        register(phone, 100, 0);
        // An order of 1500 with a balance of 100; for this order the load needs a verification
        // code, so the pay button starts off.
        WalletSdkLoginSignUpActivity activity = launch(caller(), params(1500));
        signIn(activity, phone);
        LoadWalletFragment load = shown(activity, LoadWalletFragment.class);
        assertFalse(load.payButton.isEnabled());
        String signInSms = server().lastSms(phone);
        // A second passes on the looper before resend is clicked, and the test then waits for a
        // new SMS to replace the sign-in one.
        later();
        activity.findViewById(R.id.resend).performClick();
        waitFor(() -> server().lastSms(phone) != signInSms);
        String code = server().lastSms(phone).replaceAll("\\D", "");

        // A wrong code, chosen the same way as in the sign-up error test.
        load.otpInput.setText(code.equals("000000") ? "111111" : "000000");
        load.payButton.performClick();
        // A rejected code empties the input, and the button stays off until a code is typed again.
        waitFor(() -> load.otpInput.getText().length() == 0);
        assertEquals("Invalid verification code. Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(load.payButton.isEnabled());

        load.otpInput.setText(code);
        load.payButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // With the right code, the card screen gets 1500 - 100 = 1400.
        assertEquals(1400.0, shadowOf(activity).getNextStartedActivityForResult().intent.getDoubleExtra("amount", 0), 0.0);
    }

    @Test
    public void logoutEndsTheSessionAndRestartsTheSdk() throws Exception {
        String phone = newPhone();
        register(phone, 100, 0);
        Activity caller = caller();
        WalletSdkLoginSignUpActivity activity = launch(caller, params(300));
        signIn(activity, phone);
        shown(activity, LoadWalletFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The logout item is in the options menu once the signed-in screen is up and the looper
        // has run.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.logout));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.logout));
        // Logout finishes the screen at once and clears the stored access token.
        assertTrue(activity.isFinishing());
        assertNull(SharedPrefsUtil.getString(activity, "access_token"));
        // Logout also makes the caller start WalletSdkLoginSignUpActivity afresh.
        assertEquals(WalletSdkLoginSignUpActivity.class.getName(),
                shadowOf(caller).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
