/*
 * Volley error callback for the session request that logs in debug builds and then falls back to
 * selecting the tapped option.
 */
package com.payUMoney.sdk.card;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.payUMoney.sdk.SdkConfig;

class SessionErrorListener implements Response.ErrorListener {
    final  PaymentOptionsFragment owner;

    SessionErrorListener(PaymentOptionsFragment owner){
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (SdkConfig.DEBUG) {
            Log.e("PayUMoneySdk", "Session...new JsonHttpResponseHandler() {...}.onFailure: " + error.getMessage());
        }
        if (error != null && error.networkResponse != null) {
            // 401 is not treated differently from other failures
            if (error.networkResponse.statusCode == 401) {
            }
        }
        // Every failure, whatever its status code, ends in the same changeSelected call used when
        // no session is attempted.
        owner.changeSelected(owner.optionsList, owner.selectedIndex);

    }
}
