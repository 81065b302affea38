/*
 * Base fragment for the wallet screens that starts an activity for a result only when
 * NetworkUtils.isActionAllowed() returns true; otherwise the request is dropped without any signal
 * to the caller.
 */
package com.payUMoney.sdk.walledSdk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.payUMoney.sdk.utils.NetworkUtils;

public class BaseWalletFragment extends Fragment {

    public BaseWalletFragment() {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (NetworkUtils.isActionAllowed()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
