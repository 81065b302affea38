package com.payUMoney.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Shows a spinning progress inside the given container while a request is pending.
 */
public class SdkOtpProgressDialog {

    public static void showProgress(Context context, ViewGroup container) {
        if (container.getChildCount() == 0) {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            container.addView(progressBar);
        }
        container.setVisibility(View.VISIBLE);
    }
}
