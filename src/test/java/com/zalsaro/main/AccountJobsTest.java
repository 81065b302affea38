/*
 * Runs each account job, from splash version check, login and registration through password reset,
 * password change, profile menu and logout, starting on the screen where it begins, against a
 * local server on port 18080. The server logs each OTP or new password it would send, and a
 * logging Handler collects those messages, so lastCode can read a code back and type it in. Users
 * are set up by calling the service client directly, with no screen involved, and await advances
 * the main looper while network replies arrive. System properties set by one test change the
 * server's version answer and are cleared after each test.
 */
package com.zalsaro.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalsaro.main.forgetPassword.ForgotPassword;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.model.ErsPrintTask;
import com.zalsaro.main.model.SeatAvailability;
import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.InterstitialActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The account jobs, each from the screen it starts on, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** What the stand-in sends by SMS or mail: its log. */
    private final List<String> delivered = new ArrayList<>();
    private final Handler mailbox = new Handler() {
        @Override public void publish(LogRecord record) { delivered.add(record.getMessage()); }
        @Override public void flush() { }
        @Override public void close() { }
    };

    @Before
    public void startServer() throws Exception {
        StubServer.ensureStarted();
        // The logger is global, so the handler is attached per test and removed in restore;
        // otherwise handlers from earlier tests would keep collecting messages.
        Logger.getLogger("stubserver").addHandler(mailbox);
    }

    @After
    public void restore() {
        Logger.getLogger("stubserver").removeHandler(mailbox);
        // These properties make the server report an outdated app; clearing them gives later tests
        // the server's usual answer.
        System.clearProperty("stubserver.currentVersion");
        System.clearProperty("stubserver.minimumVersion");
    }

    @Test
    public void versionCheckOpensLoginAfterASecond() throws Exception {
        SlidingActivity splash = Robolectric.buildActivity(SlidingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlidingActivity.class)).setup().get();
        // The splash opens login after a delay, and await advances the looper 100 ms per round
        // until an activity has been started.
        await(() -> started(splash) != null);
        // started only peeks, so the same intent is still there to take here.
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/registration", login.getStringExtra("REGISTRATION_URL"));
        // The registration URL handed to login is also saved in preferences under REG_URL.
        assertEquals(login.getStringExtra("REGISTRATION_URL"), prefs().getString("REG_URL", null));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anOutdatedVersionAsksForTheUpdateAndExitsOnNo() throws Exception {
        // A current and minimum version of 2.0 make the app outdated, so the splash asks for an
        // update.
        System.setProperty("stubserver.currentVersion", "2.0");
        System.setProperty("stubserver.minimumVersion", "2.0");
        SlidingActivity splash = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Newer version is available. Please update your app.", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The exit intent with EXIT true is started from the application, not from the splash.
        Intent exit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionTypesAreReadFromCheckVersionInfo() throws Exception {
        SlidingActivity splash = Robolectric.buildActivity(SlidingActivity.class).get();
        for (String type : new String[] {"0", "1", "2", "3"}) {
            // Types 0 to 3 come back as given.
            assertEquals(type, splash.parseUpdateType(new JSONObject("{\"CheckVersionInfo\":{\"updateType\":\"" + type + "\"}}")));
        }
        // Type 4 and a missing updateType both give No Data, and a null object gives an empty
        // string.
        assertEquals("No Data", splash.parseUpdateType(new JSONObject("{\"CheckVersionInfo\":{\"updateType\":\"4\"}}")));
        assertEquals("No Data", splash.parseUpdateType(new JSONObject("{\"CheckVersionInfo\":{}}")));
        assertEquals("", splash.parseUpdateType(null));
    }

    @Test
    public void loginStoresTheUserAndOpensTheSearch() throws Exception {
        // user registers and activates ravi01, whose stored first name is Ravi and mobile
        // 9876543210.
        user("ravi01", "pass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.userNameField.setText("ravi01");
        login.passwordField.setText("wrong");
        login.findViewById(R.id.BTN_LOGIN).performClick();
        await(() -> message() != null);
        assertEquals("Invalid user ID or password.", message());
        // A wrong password shows the server's message and starts nothing.
        assertNull(started(login));

        login.passwordField.setText("pass1");
        login.findViewById(R.id.BTN_LOGIN).performClick();
        await(() -> started(login) != null);
        assertEquals(MainActivity.class.getName(), started(login));
        SharedPreferences prefs = prefs();
        // Every user field is stored encrypted with AesCrypto, so each is decrypted before
        // comparing.
        assertEquals("ravi01", AesCrypto.decrypt(prefs.getString("USER_NAME_ALIAS", "")));
        assertEquals("pass1", AesCrypto.decrypt(prefs.getString("password", "")));
        assertEquals("Ravi", AesCrypto.decrypt(prefs.getString("USER_FIRST_NAME", "")));
        assertEquals("ravi01@example.com", AesCrypto.decrypt(prefs.getString("email", "")));
        assertEquals("9876543210", AesCrypto.decrypt(prefs.getString("USER_MOB_NO", "")));
    }

    @Test
    public void loginChecksTheUserIdLengthBeforeCallingTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.userNameField.setText(" ab ");
        login.passwordField.setText("pass1");
        login.findViewById(R.id.BTN_LOGIN).performClick();
        // The dialog is expected after one idle, without waiting for any network reply, so a user
        // id this short is turned down before any server call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.ERROR_DIALOG_INVALID_CREDENTIALS_MESSAGE),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void passwordToggleShowsAndHidesThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password field wraps an EditText with id textview_main, and the input type is
        // checked on that inner field.
        EditText field = login.passwordField.findViewById(R.id.textview_main);
        login.passwordField.setText("secret");
        // The first click shows the password as plain text and the second restores the password
        // variation.
        login.passwordVisibilityIcon.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
        login.passwordVisibilityIcon.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
    }

    @Test
    public void registrationSendsTheFormAndOpensTheOtpScreen() throws Exception {
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("REGISTRATION_URL", "http://127.0.0.1:18080/registration");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromSplash).setup().get();
        // The register link opens the web page at the URL that login got from the splash.
        login.findViewById(R.id.TXT_REGISTER_LINK).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(DynamicWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/registration", page.getStringExtra("URL"));
        login.findViewById(R.id.BTN_REGISTER).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        UserRegistration form = Robolectric.buildActivity(UserRegistration.class, open).setup().get();
        form.userNameField.setText("meena7");
        form.emailField.setText("meena@example");
        form.firstNameField.setText("Meena");
        form.lastNameField.setText("Iyer");
        form.mobileField.setText("9123456780");
        form.addressField.setText("12 Lake Road");
        form.cityField.setText("Chennai");
        form.pinCodeField.setText("600001");
        form.forgotAnswerField.setText("Tommy");
        // Selection handlers are called directly with list positions: question 1 and state 6.
        form.onItemSelected(form.questionSpinner, null, 1, 1);
        form.onItemSelected(form.stateSpinner, null, 6, 6);
        // dobView is static on the form, so it is set through the class.
        UserRegistration.dobView.setText("5-3-1990");
        form.termsCheckBox.setChecked(true);
        // emailValid is updated as the text changes, so it is false right after the address
        // without a domain ending is typed.
        assertFalse("an invalid email keeps the form from being sent", form.emailValid);
        form.emailField.setText("meena@example.com");
        assertTrue(form.emailValid && form.mobileValid && form.lastNameValid && form.addressValid && form.answerValid);
        form.forgotAnswerField.setText("");
        form.registerButton.performClick();
        // A blank security answer is caught with a toast before anything is sent.
        assertEquals("a blank security answer keeps the form from being sent", "Invalid credentials. Please check", ShadowToast.getTextOfLatestToast());
        form.forgotAnswerField.setText("Tommy");

        form.registerButton.performClick();
        await(() -> started(form) != null);
        Intent otp = shadowOf(form).getNextStartedActivity();
        assertEquals(RegistrationOTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("meena7", otp.getStringExtra("username"));
        // The server logged a six-digit activation OTP for the new user, so registration reached
        // it.
        assertTrue(lastCode("OTP (\\d{6}) activates user meena7").length() == 6);
    }

    @Test
    public void otpActivatesTheAccountForLogin() throws Exception {
        // Registering straight through the service client makes the server log the OTP this screen
        // needs.
        call(R.string.METHODNAME_REGISTRATION, registration("kiran5"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationOTPActivity.class)
                .putExtra("username", "kiran5").putExtra("flag", 1);
        RegistrationOTPActivity activity = Robolectric.buildActivity(RegistrationOTPActivity.class, intent).setup().get();
        activity.otpField.setText(lastCode("OTP (\\d{6}) activates user kiran5"));
        activity.passwordField.setText("newpw1");
        activity.submitButton.performClick();
        await(() -> started(activity) != null);
        assertEquals(LoginActivity.class.getName(), started(activity));
        // The account was activated with the new password, so the server now accepts it.
        assertTrue(loginReply("kiran5", "newpw1").contains("IrctcUserAuthentication Successful"));
    }

    @Test
    public void forgotPasswordSendsAnOtpThenANewPassword() throws Exception {
        user("asha3", "oldpw");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.TXT_FORGOT_PASSWORD).performClick();
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.ET_USER_ID)).setText("asha3");
        // The captcha shown on the screen is read and typed back unchanged.
        String captcha = ((TextView) screen.findViewById(R.id.TXT_FGT_CAPTCHA)).getText().toString();
        ((EditText) screen.findViewById(R.id.ET_FGT_CAPTCHA_TEXT)).setText(captcha);
        screen.findViewById(R.id.BTN_GET_OTP).performClick();
        View otpField = screen.findViewById(R.id.ET_USER_OTP);
        // The OTP field shows only after the server has replied to the OTP request.
        await(() -> otpField.getVisibility() == View.VISIBLE);

        ((EditText) otpField).setText(lastCode("OTP (\\d{6}) resets"));
        screen.findViewById(R.id.BTN_SUBMIT).performClick();
        View toLogin = screen.findViewById(R.id.BTN_REDIRECT);
        await(() -> toLogin.getVisibility() == View.VISIBLE);
        // The server logs the new password, and a login with it succeeds while the old one is now
        // refused.
        assertTrue(loginReply("asha3", lastCode("password of asha3 is (\\S+)")).contains("IrctcUserAuthentication Successful"));
        assertTrue(loginReply("asha3", "oldpw").contains("Invalid user ID or password."));
        toLogin.performClick();
        assertEquals(LoginActivity.class.getName(), started(screen));
    }

    @Test
    public void changePasswordSavesTheNewPasswordAndAsksForLogin() throws Exception {
        user("dev42", "old1");
        // The screen takes the user id from the encrypted USER_NAME_ALIAS preference, so it is set
        // before the screen opens.
        prefs().edit().putString("USER_NAME_ALIAS", AesCrypto.encrypt("dev42")).commit();
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        screen.oldPassword.setText("old1");
        screen.newPassword.setText("new22");
        screen.confirmPassword.setText("new22");
        screen.submitButton.performClick();
        await(() -> message() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), started(screen));
        // After success the new password replaces the stored one in preferences.
        assertEquals("new22", AesCrypto.decrypt(prefs().getString("password", "")));
        assertTrue(loginReply("dev42", "new22").contains("IrctcUserAuthentication Successful"));
    }

    @Test
    public void changePasswordRules() {
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // Each row is old, new, confirm and the expected message from validateInputs; the last row
        // passes and returns Valid.
        String[][] cases = {
                {"", "abcd", "abcd", "Please fill the old Password."},
                {"old1", "abc", "abc", "New password should be 4 to 10 characters."},
                {"old1", "old1", "old1", "Old password and new password cannot be same."},
                {"old1", "abcd", "abce", "Confirm password and new password should be same."},
                {"old1", "ab cd", "ab cd", "New password cannot contain space."},
                {"old1", "abcd", "abcd", "Valid"}};
        // One screen is reused, so every row overwrites all three fields before validating.
        for (String[] c : cases) {
            screen.oldPassword.setText(c[0]);
            screen.newPassword.setText(c[1]);
            screen.confirmPassword.setText(c[2]);
            assertEquals(c[3], screen.validateInputs());
        }
    }

    @Test
    public void profileAndSideMenuShowTheUserAndOpenTheMenuScreens() throws Exception {
        prefs().edit().putString("USER_FIRST_NAME", AesCrypto.encrypt("Ravi"))
                .putString("USER_EMAIL", AesCrypto.encrypt("ravi@example.com"))
                .putString("USER_NAME_ALIAS", AesCrypto.encrypt("ravi01"))
                .putString("USER_MOB_NO", AesCrypto.encrypt("9876543210")).commit();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertEquals("Name : Ravi", text(profile, R.id.TXT_PROFILE_NAME));
        assertEquals("Mobile : 9876543210", text(profile, R.id.TXT_PROFILE_MOBILE));
        assertEquals("Ravi", text(profile, R.id.TXT_SLIDER_USERNAME));
        assertEquals("ravi@example.com", text(profile, R.id.TXT_SLIDER_USEREMAIL));

        // The side menu list is a static field of the slider fragment, filled when the profile
        // screen set it up.
        ExpandableListView menu = SliderFragment.sliderList;
        // flat positions: groups 0..6, My Account (4) and More (5) open below themselves
        String[] opened = new String[7];
        // Position 0 is the first group and opens the main screen.
        menu.performItemClick(null, 0, 0);
        opened[0] = next(profile);
        // Clicking My Account at 4 expands it, so its two children take positions 5 and 6.
        menu.performItemClick(null, 4, 0);
        for (int child = 0; child < 2; child++) {
            menu.performItemClick(null, 5 + child, 0);
            opened[1 + child] = next(profile);
        }
        // After that expansion More moves from 5 to 7, and once opened its four children sit at 8
        // to 11.
        menu.performItemClick(null, 7, 0);
        for (int child = 0; child < 4; child++) {
            menu.performItemClick(null, 8 + child, 0);
            opened[3 + child] = next(profile);
        }
        assertArrayEquals(new String[] {MainActivity.class.getName(), MyProfileActivity.class.getName(), ChangePassword.class.getName(),
                ContactUsActivity.class.getName(), AboutUs.class.getName(), "market://details?id=com.zalsaro.main",
                TermsAndConditions.class.getName()}, opened);

        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        assertEquals("Version : 1.0", text(about, R.id.TXT_VERSION));
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        Spanned number = (Spanned) ((TextView) contact.findViewById(R.id.txtCustomerCareNo)).getText();
        // The customer care number is a clickable span; clicking it starts a dial intent with the
        // number as a tel URI.
        number.getSpans(0, number.length(), ClickableSpan.class)[0].onClick(null);
        assertEquals("tel:000 00000001", shadowOf(contact).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.CUSTOMER_CARE).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(contact).getNextStartedActivity().getAction());
    }

    @Test
    public void logoutConfirmsThenLeavesThroughTheAdToLogin() throws Exception {
        MyProfileActivity screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // An item is added so the check after logout shows that logout empties the shared list.
        ErsPrintTask.getInstance().getItems().add(new SeatAvailability());
        // The last menu position is logout.
        SliderFragment.sliderList.performItemClick(null, SliderFragment.menuItems.size() - 1, 0);
        assertEquals("Do you wish to logout?", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ErsPrintTask.getInstance().getItems().isEmpty());
        Intent ad = shadowOf(screen).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, ad).setup().get();
        // The interstitial moves on to login after the looper runs its pending work, and then
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), started(interstitial));
        assertTrue(interstitial.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next screen an activity started: its class, or its address when it is a web or store link. */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /** A registered, activated user (first name Ravi, mobile 9876543210), made through the server. */
    private void user(String name, String password) throws Exception {
        call(R.string.METHODNAME_REGISTRATION, registration(name));
        call(R.string.METHODNAME_LOGIN, "<IrctcUserAuthenticationInput userId=\"" + name + "\" password=\"" + password
                + "\" mobileOTP=\"" + lastCode("OTP (\\d{6}) activates user " + name) + "\" responseType=\"JSON\"/>");
    }

    /**
     * Builds the registration request with fixed details; only the user name and email change with
     * the name.
     */
    private static String registration(String name) {
        return "<IrctcUserRegistration firstName=\"Ravi\" lastName=\"Kumar\" gender=\"Male\" dob_day=\"1\" dob_month=\"2\""
                + " dob_year=\"1980\" email=\"" + name + "@example.com\" residAddressLine1=\"1 Main Road\" residCity=\"Pune\""
                + " residState=\"Maharashtra\" residCountry=\"India\" residPin=\"411001\" userName=\"" + name + "\""
                + " mobile=\"9876543210\" forgotPswdQn=\"0\" forgotPswdAns=\"Tom\" isExistingUser=\"False\" responseType=\"JSON\"/>";
    }

    /**
     * Returns the server's raw login reply, which the tests search for the success or failure
     * text.
     */
    private static String loginReply(String name, String password) {
        return call(R.string.METHODNAME_LOGIN, "<IrctcUserAuthenticationInput userId=\"" + name + "\" password=\"" + password
                + "\" responseType=\"JSON\"/>");
    }

    /**
     * Calls the service synchronously with the namespace, URL and method name taken from string
     * resources, and returns the reply.
     */
    private static String call(int method, String request) {
        Context context = RuntimeEnvironment.getApplication();
        return SoapServiceClient.create(context).callService(request, context.getString(R.string.NAMESPACE),
                context.getString(R.string.URL_REGISTERATION), context.getString(method));
    }

    /** The message of the dialog on top, once it is no longer the progress dialog. */
    private static String message() {
        // Returns null while there is no dialog or the newest one is a progress dialog, so await
        // keeps waiting until the real message shows.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Scans the log newest first, so the latest code matching the pattern wins, for example the
     * OTP of the last registration for a name; it throws if nothing matches.
     */
    private String lastCode(String regex) {
        for (int i = delivered.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile(regex).matcher(delivered.get(i));
            if (m.find()) return m.group(1);
        }
        throw new AssertionError("nothing delivered matching " + regex);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs up to 300 rounds, each advancing the main looper clock by 100 ms and sleeping 20 ms for
     * network threads, so delayed screens and replies can both arrive.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("reached in time", done.getAsBoolean());
    }

    /**
     * Peeks without taking the intent off the queue, so a later getNextStartedActivity still sees
     * it; it assumes the intent names a component.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
