/*
 * Gson model for the BIN_DETAILS list; each entry carries bank name and card type as strings, and
 * saved-card id and last digits as ints.
 */
package com.paytm.pgsdk.sdknative.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BinInfoResponse
extends BaseResponse {
    @SerializedName(value = "BIN_DETAILS")
    public ArrayList<BinDetail> binDetails;

    public class BinDetail {
        @SerializedName(value = "BANK_NAME")
        public String bankName;
        @SerializedName(value = "SAVE_CARD_ID")
        public int saveCardId;
        /**
         * Parsed as an int, so any leading zeros in the digits are not kept.
         */
        @SerializedName(value = "CARDLASTDIGIT")
        public int cardLastDigit;
        @SerializedName(value = "CARD_TYPE")
        public String cardType;
    }
}
