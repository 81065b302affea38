package com.payUMoney.sdk.walledSdk;

import android.view.View;
import android.view.View.OnClickListener;

import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.utils.NetworkUtils;

/**
 * Runs only when NetworkUtils.isActionAllowed() is true. Any exception is only printed.
 */
class LogoutPayClickListener implements OnClickListener {

    LogoutPayClickListener(LogoutFragment p1) {
        this.fragment = p1;
    }

    final LogoutFragment fragment;

    public void onClick(View view) {
        if (NetworkUtils.isActionAllowed()) {
            try {
                CouponValidator e = CouponValidator.getInstance(fragment.activity);
                e.logout();
                // Runs only if logout() returned normally, passing request code 22.
                fragment.activity.handleResultCode(fragment.logoutRequestCode);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
