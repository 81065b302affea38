/*
 * Turns the payment screen's three clicks into ePaymentUpdation XML requests and hands each one to
 * a background task: Submit starts PrePaymentTask, Done starts ErsPrepTask and the resend link
 * starts ResendOtpTask. Every request is built from the activity's intent extras, its typed fields
 * and, for Done and resend, its transactionId, which goes out as MerTxnId. When an input check
 * fails, no request is sent and the shared error view shows the reason instead.
 */
package com.zalsaro.main.zipcash;

import android.text.TextUtils;
import android.view.View;

import com.zalsaro.main.R;

/**
 * Handles the Submit, Done and resend-OTP clicks, as WalletClickListener does for SBI Buddy. Each
 * builds an ePaymentUpdation request from intent extras, typed input and preferences.
 */
class ButtonClickHandler implements View.OnClickListener {

    final ZcWalletActivity activity;

    ButtonClickHandler(ZcWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Read once per click and shared by all three cases; only Submit rejects a null or empty
        // id before building a request.
        String ticketTransactionId = activity.intent.getStringExtra("TICKET_TRANSACTION_ID");
        switch (view.getId()) {
            case R.id.BTN_SUBMIT:
                if (ticketTransactionId != null && !ticketTransactionId.equalsIgnoreCase("")) {
                    String mobile = activity.mobileField.getText().toString();
                    // The length is the whole check: 10 characters pass, while 9 or 11 clear the
                    // field and show the error.
                    if (mobile.length() == 10) {
                        // When INSURANCE_FLAG is Y, the sent flag is the stored
                        // INSURANCE_CHOICE_SELECTED value, or N if that is absent; any other flag,
                        // a missing one included, sends N.
                        String insuranceFlag = ZcWalletActivity.prefs.getString("INSURANCE_FLAG", "N");
                        if (insuranceFlag.equalsIgnoreCase("Y")) {
                            insuranceFlag = ZcWalletActivity.prefs.getString("INSURANCE_CHOICE_SELECTED", "N");
                        } else {
                            insuranceFlag = "N";
                        }
                        // The typed mobile is HTML-encoded so a quote or angle bracket in it stays
                        // inside the userPhone attribute; reOtp="N" marks this as the first
                        // request, unlike the resend link's Y.
                        String requestXml = "<?xml version=\"1.0\" encoding=\"utf-16\"?><ePaymentUpdation clientIP=\"203.0.113.22\" transactionId=\""
                                + ticketTransactionId
                                + "\" paymentStatus=\"SUCCESS\" paymentGateWayName=\"ZipCash\" paymentGateWayId=\"105\" responseType=\"JSON\" txnAmount=\""
                                + activity.intent.getStringExtra("TICKET_FARE")
                                + "\" servicesCharge=\"" + activity.intent.getStringExtra("SERVICE_CHARGE")
                                + "\" userPhone=\"" + TextUtils.htmlEncode(mobile)
                                + "\" accountNumber=\"zipcash01\" reOtp=\"N\" InsurenceFlag=\"" + insuranceFlag + "\"/>";
                        // On a pending answer PrePaymentTask switches the screen to the OTP step.
                        new PrePaymentTask(activity, requestXml).execute(new Void[0]);
                    } else {
                        activity.mobileField.setText("");
                        activity.errorText.setVisibility(View.VISIBLE);
                        activity.errorText.setText("Please enter the valid 10 digit mobile number.");
                    }
                } else {
                    activity.mobileField.setText("");
                    activity.errorText.setVisibility(View.VISIBLE);
                    activity.errorText.setText("We are unable to generate transaction id. Please continue with other payment mode..");
                }
                break;

            case R.id.BTN_DONE:
                // An empty OTP is the only one refused here; any other text, whatever its length,
                // is sent.
                if (activity.otpField.getText().toString().equalsIgnoreCase("")) {
                    activity.errorText.setVisibility(View.VISIBLE);
                    activity.errorText.setText("Please enter the valid OTP.");
                } else {
                    // Unlike Submit, this request carries userOtp and MerTxnId and has no reOtp or
                    // insurance flag.
                    String requestXml = "<?xml version=\"1.0\" encoding=\"utf-16\"?><ePaymentUpdation clientIP=\"203.0.113.22\" transactionId=\""
                            + ticketTransactionId
                            + "\" paymentStatus=\"SUCCESS\" paymentGateWayName=\"ZipCash\" paymentGateWayId=\"105\" responseType=\"JSON\" txnAmount=\""
                            + activity.intent.getStringExtra("TICKET_FARE")
                            + "\" servicesCharge=\"" + activity.intent.getStringExtra("SERVICE_CHARGE")
                            + "\" userPhone=\"" + TextUtils.htmlEncode(activity.mobileField.getText().toString())
                            + "\" userOtp=\"" + TextUtils.htmlEncode(activity.otpField.getText().toString())
                            + "\" MerTxnId=\"" + activity.transactionId + "\"/>";
                    new ErsPrepTask(activity, requestXml).execute(new Void[0]);
                }
                break;

            case R.id.TXT_ZC_RESEND_OTP_LINK:
                // Clearing the old code means a Done pressed next is refused until the new code is
                // typed.
                activity.otpField.setText("");
                // reOtp="Y" asks for a fresh code for the same transactionId and MerTxnId; no
                // amount or payment status goes with it.
                String requestXml = "<?xml version=\"1.0\" encoding=\"utf-16\"?><ePaymentUpdation clientIP=\"203.0.113.22\" reOtp=\"Y\" transactionId=\""
                        + ticketTransactionId
                        + "\" paymentGateWayName=\"ZipCash\" paymentGateWayId=\"105\" responseType=\"JSON\" userPhone=\""
                        + TextUtils.htmlEncode(activity.mobileField.getText().toString())
                        + "\" MerTxnId=\"" + activity.transactionId + "\"/>";
                new ResendOtpTask(activity, requestXml).execute(new Void[0]);
                break;
        }
    }
}
