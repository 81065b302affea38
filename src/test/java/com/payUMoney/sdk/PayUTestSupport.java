package com.payUMoney.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import payumoney.PayUMoneyServer;
import stubserver.StubServer;

/** Test helpers: the stand-in's API as the app and an earlier login reach it, and waiting for replies. */
public class PayUTestSupport {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts the activity as the system would for the intent; close() ends it after the test. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Ends the activities a test started, so that none stays on the event bus for the next test. */
    public static void close() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the test itself
            }
        }
        started.clear();
    }

    public static PayUMoneyServer server() throws Exception {
        PayUMoneyServer server = PayUMoneyServer.ensureStarted();
        if (server == null) throw new IllegalStateException("port " + PayUMoneyServer.PORT + " is taken");
        return server;
    }

    public static JSONObject call(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PayUMoneyServer.PORT + "/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(StubServer.read(in));
        }
    }

    /** The params the app hands to the SDK: the payment's details under "payUBizz". */
    public static HashMap<String, String> params(double amount) throws Exception {
        return params("TESTKEY", amount);
    }

    public static HashMap<String, String> params(String merchantKey, double amount) throws Exception {
        JSONObject payment = call("payment/create", "key", merchantKey, "txnid", "T" + System.nanoTime(),
                "amount", String.valueOf(amount), "productinfo", "trainTicket", "firstname", "Asha",
                "email", "asha@example.com");
        HashMap<String, String> params = new HashMap<>();
        params.put("payUBizz", payment.toString());
        return params;
    }

    /** Registers the phone's wallet through the API, with the given balance and points. */
    public static void register(String phone, double balance, double points) throws Exception {
        PayUMoneyServer server = server();
        call("auth/sendOtp", "phone", phone, "email", phone + "@example.com");
        call("auth/verifyOtp", "phone", phone, "otp", server.lastSms(phone).replaceAll("\\D", ""));
        server.users.get(phone).balance = balance;
        server.users.get(phone).points = points;
    }

    /** Logs a registered phone in through the SDK's sign-up and OTP screens. */
    public static void signIn(Activity activity, String phone) throws Exception {
        waitFor(() -> activity.findViewById(R.id.phone_number) != null);
        ((TextView) activity.findViewById(R.id.phone_number)).setText(phone);
        activity.findViewById(R.id.done).performClick();
        waitFor(() -> activity.findViewById(R.id.activate) != null);
        ((TextView) activity.findViewById(R.id.otp)).setText(server().lastSms(phone).replaceAll("\\D", ""));
        activity.findViewById(R.id.activate).performClick();
    }

    /** Runs the main looper until the condition holds (Volley answers on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
