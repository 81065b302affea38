/*
 * Parses the session response string; a usable result is stored on the owning fragment before it
 * proceeds with the selected card option. An error key, status "-1", a missing or null result, or
 * unparseable JSON all fall back to changeSelected.
 */
package com.payUMoney.sdk.card;

import android.util.Log;

import com.android.volley.Response;
import com.payUMoney.sdk.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

class SessionResponseListener implements Response.Listener<String> {

    final PaymentOptionsFragment owner;

    SessionResponseListener(PaymentOptionsFragment owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(String sessionString) {
        try {
            JSONObject result =  new JSONObject(sessionString);
            // An "error" key wins over any status or result.
            if(result.has("error")) {
                handleFailure(result.getString("error"), new Throwable(result.getString("error")));
            }
            else if(result!= null && !result.getString("status").equals("-1") && result.has("result") && !result.isNull("result")) {

                // Set before hitCardOption runs, so the owner holds the session result during that
                // call.
                owner.sessionResult = result.getString("result");

                owner.hitCardOption(owner.selectedOption);
            }
            else {
                owner.changeSelected(owner.optionsList, owner.selectedIndex);
            }
        } catch (JSONException e) {
            handleFailure(e.getMessage(), e);

        }
    }


    /**
     * Logs only in debug builds.
     */
    public void handleFailure(String responseBody, Throwable error) {
        if (SdkConfig.DEBUG) {
            Log.e("PayUMoneySdk", "Session...new JsonHttpResponseHandler() {...}.onFailure: " + error.getMessage() + " " + responseBody);
        }
        owner.changeSelected(owner.optionsList, owner.selectedIndex);
    }
}
