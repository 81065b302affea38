package com.payUMoney.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Connectivity, toasts, the one progress dialog the SDK shows at a time, and the guard against a
 * second tap on an action while the first one is still being handled.
 */
public class NetworkUtils {

    /** Taps closer together than this are taken as one. */
    static final long ACTION_INTERVAL_MS = 500;

    private static ProgressDialog progressDialog;
    private static long lastActionTime = -ACTION_INTERVAL_MS;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message, boolean longDuration) {
        if (context != null) {
            Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException windowGone) {
                    // its activity has already gone
                }
            }
            progressDialog = null;
        }
    }

    /** True when the last allowed action lies at least ACTION_INTERVAL_MS back. */
    public static synchronized boolean isActionAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastActionTime && now - lastActionTime < ACTION_INTERVAL_MS) {
            return false;
        }
        lastActionTime = now;
        return true;
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean isValidNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
