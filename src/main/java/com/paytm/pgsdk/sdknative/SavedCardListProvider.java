/*
 * Describes the saved-cards request: the body comes from the SavedCardApi singleton, the URL from
 * ApiUrls.getSavedCardsUrl, and the header map is empty.
 */
package com.paytm.pgsdk.sdknative;

import com.paytm.pgsdk.NetworkManager.PaymentRequestSource;
import com.paytm.pgsdk.sdknative.network.ApiUrls;
import com.paytm.pgsdk.sdknative.network.SavedCardApi;

import java.util.HashMap;

class SavedCardListProvider implements PaymentRequestSource {
final PaytmSavedCardActivity activity;
    SavedCardListProvider(PaytmSavedCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getBody() {
        return SavedCardApi.getInstance().getSavedCardRequestBody();
    }

    @Override
    public String getUrl() {
        return ApiUrls.getSavedCardsUrl();
    }

    /**
     * SsoTokenParamsProvider targets the same URL but attaches an "ssotoken" header; this provider
     * sends no headers.
     */
    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<String, String>();
    }
}
