package com.paytm.pgsdk.sdknative.network;

import com.paytm.pgsdk.sdknative.SessionData;
import com.paytm.pgsdk.sdknative.model.TokenResponseHolder;

import java.util.TreeMap;

/**
 * Builds the bodies of the wallet's OTP calls and of the saved-card calls. The saved-card bodies
 * name the merchant and customer of the session and the wallet's session token.
 */
public class SavedCardApi {
    private static SavedCardApi instance;
    private String savedCardIds = "";

    public static synchronized SavedCardApi getInstance() {
        if (instance == null) instance = new SavedCardApi();
        return instance;
    }

    /**
     * deliveryMode is SMS or OBD (a call that reads the OTP out).
     */
    public TreeMap<String, String> getGenerateOtpParams(String custId, String mobile, String payOption, String deliveryMode) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("CUST_ID", custId);
        params.put("MOBILE_NO", mobile);
        params.put("PAY_OPTION", payOption);
        params.put("OTP_DELIVERY_METHOD", deliveryMode);
        return params;
    }

    public TreeMap<String, String> getValidateOtpParams(String otp, String state, String mobile) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("OTP", otp);
        params.put("STATE", state);
        params.put("MOBILE_NO", mobile);
        return params;
    }

    /**
     * Remembers the ids of the customer's saved cards (comma separated) for the BIN details call.
     */
    public void setSavedCardIds(String ids) {
        savedCardIds = ids;
    }

    public String getSavedCardRequestBody() {
        return "JsonData=" + HttpPostTask.toJsonString(sessionParams());
    }

    public String getBinRequestBody() {
        TreeMap<String, String> params = sessionParams();
        params.put("SAVED_CARD_IDS", savedCardIds);
        return "JsonData=" + HttpPostTask.toJsonString(params);
    }

    private TreeMap<String, String> sessionParams() {
        TreeMap<String, String> params = new TreeMap<>();
        if (SessionData.getInstance().getParams() != null) {
            params.put("MID", SessionData.getInstance().getParams().get("MID"));
            params.put("CUST_ID", SessionData.getInstance().getParams().get("CUST_ID"));
        }
        if (TokenResponseHolder.getResponse() != null && TokenResponseHolder.getResponse().ssoInfo != null) {
            params.put("SSO_TOKEN", TokenResponseHolder.getResponse().ssoInfo.token);
        }
        return params;
    }
}
