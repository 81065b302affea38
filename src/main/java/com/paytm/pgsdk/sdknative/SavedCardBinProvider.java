/*
 * Describes the BIN-info request for the saved-card screen: the body comes from the SavedCardApi
 * singleton, the URL from ApiUrls.getBinInfoUrl, and no headers are added.
 */
package com.paytm.pgsdk.sdknative;

import com.paytm.pgsdk.NetworkManager.PaymentRequestSource;
import com.paytm.pgsdk.sdknative.network.ApiUrls;
import com.paytm.pgsdk.sdknative.network.SavedCardApi;

import java.util.HashMap;

class SavedCardBinProvider implements PaymentRequestSource {
    final PaytmSavedCardActivity activity;

    SavedCardBinProvider(PaytmSavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getBody() {
        return SavedCardApi.getInstance().getBinRequestBody();
    }

    @Override
    public String getUrl() {
        return ApiUrls.getBinInfoUrl();
    }

    /**
     * A fresh empty map is made on each call, so headers added by a caller do not carry over to
     * later requests.
     */
    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<String, String>();
    }
}
