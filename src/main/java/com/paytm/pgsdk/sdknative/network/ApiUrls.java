/*
 * Builds each endpoint URL by joining a base with a fixed path; a static production flag, true by
 * default, picks between the production and staging pair of bases. loadSettings can replace all
 * four bases from resources before use, and getHosts reports the hosts the current mode talks to.
 */
package com.paytm.pgsdk.sdknative.network;

import android.content.Context;

import com.paytm.pgsdk.R;

import java.net.URL;

public class ApiUrls {
    private static String productionUrl = "https://secure.payments.example/oltp";
    private static String stagingUrl = "https://pguat.paygate.example/oltp";
    /**
     * Ends in "?", so callers append the query string directly after it.
     */
    public static String bankListPath = "/HANDLER_INTERNAL/BANK_LIST?";
    private static String stagingTrustUrl = "http://trust-uat.payments.example";
    private static String productionTrustUrl = "https://trust.payments.example";
    /**
     * Not replaced by loadSettings, so getHosts always reports this pattern as its third entry.
     */
    private static String hostWildcard = "*.payments.example";
    public static String feeMapPath = "/HANDLER_INTERNAL/GET_POST_CONVENIENCE_FEE_MAP";
    private static String generateOtpPath = "/HANDLER_INTERNAL/GENERATE_OTP";
    private static String validateOtpPath = "/HANDLER_INTERNAL/VALIDATE_OTP";
    public static String checkBalancePath = "/wallet-web/checkBalance";
    public static String postFeeMapPath = "/HANDLER_INTERNAL/GET_POST_CONVENIENCE_FEE_MAP";
    public static String binInfoPath = "/HANDLER_INTERNAL/BIN_INFO";
    public static String cardTokenPath = "/HANDLER_INTERNAL/CARD_TOKEN_GENERATOR";
    public static String savedCardsPath = "/HANDLER_INTERNAL/SAVED_CARD_LIST";
    /**
     * Every URL getter reads this at call time, so changing it affects each later URL without
     * rebuilding anything.
     */
    private static boolean production = true;

    public static void setProduction(boolean isProduction) {
        production = isProduction;
    }

    /**
     * Takes the four bases from the settings (values/paytm_server.xml); the entry screens call it.
     */
    public static void loadSettings(Context context) {
        productionUrl = context.getString(R.string.paytm_production_url);
        stagingUrl = context.getString(R.string.paytm_staging_url);
        productionTrustUrl = context.getString(R.string.paytm_production_trust_url);
        stagingTrustUrl = context.getString(R.string.paytm_staging_trust_url);
    }

    public static boolean isProduction() {
        return production;
    }

    /**
     * Slots hold the main base host, the trust base host, then the wildcard pattern; if a base is
     * not a valid URL the exception is swallowed and the slots not yet filled stay null, so a bad
     * main base leaves all three null.
     */
    public static String[] getHosts() {
        String[] hosts = new String[3];
        try {
            if (production) {
                hosts[0] = new URL(productionUrl).getHost();
                hosts[1] = new URL(productionTrustUrl).getHost();
                hosts[2] = hostWildcard;
                return hosts;
            }
            hosts[0] = new URL(stagingUrl).getHost();
            hosts[1] = new URL(stagingTrustUrl).getHost();
            hosts[2] = hostWildcard;
            return hosts;
        }
        catch (Exception exception) {
        }
        return hosts;
    }

    private static String getBaseUrl() {
        if (production) {
            return productionUrl;
        }
        return stagingUrl;
    }

    private static String getTrustBaseUrl() {
        if (production) {
            return productionTrustUrl;
        }
        return stagingTrustUrl;
    }

    /**
     * Example: after setProduction(false), this returns the staging base followed by
     * /HANDLER_INTERNAL/GENERATE_OTP.
     */
    public static String getGenerateOtpUrl() {
        return ApiUrls.getBaseUrl() + generateOtpPath;
    }

    public static String getValidateOtpUrl() {
        return ApiUrls.getBaseUrl() + validateOtpPath;
    }

    public static String getBankListUrl() {
        return ApiUrls.getBaseUrl() + bankListPath;
    }

    public static String getFeeMapUrl() {
        return ApiUrls.getBaseUrl() + feeMapPath;
    }

    public static String getBinInfoUrl() {
        return ApiUrls.getBaseUrl() + binInfoPath;
    }

    /**
     * The only getter built on the trust base rather than the main base.
     */
    public static String getCheckBalanceUrl() {
        return ApiUrls.getTrustBaseUrl() + checkBalancePath;
    }

    public static String getSavedCardsUrl() {
        return ApiUrls.getBaseUrl() + savedCardsPath;
    }

    public static String getCardTokenUrl() {
        return ApiUrls.getBaseUrl() + cardTokenPath;
    }
}
