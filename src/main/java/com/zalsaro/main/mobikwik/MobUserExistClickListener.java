/*
 * Handles taps on the payment screen's controls by building an ePaymentUpdation XML request from
 * the launch intent extras and the typed fields, then starting one of the activity's inner tasks.
 * Submit checks for a transaction id and a 10-character mobile number before sending the first
 * request through ValidateUserTask. Done sends the typed OTP through ValidateOtpTask and bumps a
 * static counter. The resend link sends a request marked reOtp Y through ResendOtpTask. All state
 * read or written, such as launchIntent, the input fields, errorText and userMobile, lives on the
 * shared activity.
 */
package com.zalsaro.main.mobikwik;

import android.view.View;

import com.zalsaro.main.R;
import com.zalsaro.main.util.DebugLog;

class MobUserExistClickListener implements View.OnClickListener {

    final MobUserExistActivity activity;

    MobUserExistClickListener(MobUserExistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.BTN_SUBMIT:
            // Submit needs a non-null, non-empty TICKET_TRANSACTION_ID extra. The null test comes
            // first, so equalsIgnoreCase never runs on null.
            if (activity.launchIntent.getStringExtra("TICKET_TRANSACTION_ID") != null
                    && !activity.launchIntent.getStringExtra("TICKET_TRANSACTION_ID")
                            .equalsIgnoreCase("")) {
                // Only emptiness and an exact length of 10 are checked here, not that the
                // characters are digits.
                if (!activity.mobileNumberField.getText().toString()
                        .equalsIgnoreCase("")
                        && activity.mobileNumberField.getText().toString()
                                .length() == 10) {
                    // If INSURANCE_FLAG is Y, ignoring case, the stored INSURANCE_CHOICE_SELECTED
                    // value is sent, defaulting to N. Any other or missing INSURANCE_FLAG sends N.
                    String insuranceFlag = MobUserExistActivity.prefs.getString(
                            "INSURANCE_FLAG", "N");
                    if (insuranceFlag.equalsIgnoreCase("Y")) {
                        insuranceFlag = MobUserExistActivity.prefs
                                .getString(
                                        "INSURANCE_CHOICE_SELECTED",
                                        "N");
                    } else {
                        insuranceFlag = "N";
                    }

                    // Built by plain concatenation, so values are inserted unescaped. A missing
                    // TICKET_FARE or SERVICE_CHARGE extra is written as the text null.
                    String doTransactionXML = "<?xml version=\"1.0\" encoding=\"utf-16\"?>"
                            + "<ePaymentUpdation clientIP=\"203.0.113.22"
                            + "\" transactionId=\""
                            + activity.launchIntent
                                    .getStringExtra("TICKET_TRANSACTION_ID")
                            + "\" paymentStatus=\"SUCCESS\" paymentGateWayName=\"mobikwik\" paymentGateWayId=\"102\" responseType=\"JSON\" txnAmount=\""
                            + activity.launchIntent
                                    .getStringExtra("TICKET_FARE")
                            + "\"  servicesCharge=\""
                            + activity.launchIntent
                                    .getStringExtra("SERVICE_CHARGE")
                            + "\"  userPhone=\""
                            + activity.mobileNumberField.getText().toString()
                            + "\"  accountNumber=\"mobikwik01\" reOtp=\"N\" InsurenceFlag=\""
                            + insuranceFlag + "\"/>";

                    // ValidateUserTask is an inner class of the activity, hence the activity.new
                    // form. It receives the XML to send.
                    activity.new ValidateUserTask(activity, doTransactionXML)
                            .execute();
                } else {
                    // A bad number clears the field and shows the message in errorText. No request
                    // is sent.
                    activity.mobileNumberField.setText("");
                    activity.errorText
                            .setVisibility(android.view.View.VISIBLE);
                    activity.errorText
                            .setText("Please enter the valid 10 digit mobile number.");
                }
            } else {
                // Without a transaction id no request can be built, so the message points the user
                // to another payment mode.
                activity.mobileNumberField.setText("");
                activity.errorText.setVisibility(android.view.View.VISIBLE);
                activity.errorText
                        .setText("We are unable to generate transaction id. Please continue with other payment mode..");
            }
            break;
        case R.id.BTN_DONE:
            // Only emptiness is checked, so any non-empty OTP text is sent.
            if (activity.otpField.getText().toString()
                    .equalsIgnoreCase("")) {
                activity.otpField.setText("");
                activity.errorText.setVisibility(android.view.View.VISIBLE);
                activity.errorText
                        .setText("Please enter the valid OTP.");
            } else {

                // Stored on activity.userMobile so the activity can still read it after the click.
                // It carries the typed OTP and the same transaction, fare and charge extras, but a
                // different gateway name and id than the submit request.
                activity.userMobile = "<?xml version=\"1.0\" encoding=\"utf-16\"?>"
                        + "<ePaymentUpdation clientIP=\"203.0.113.22"
                        + "\" transactionId=\""
                        + activity.launchIntent
                                .getStringExtra("TICKET_TRANSACTION_ID")
                        + "\"  paymentStatus=\"SUCCESS\" paymentGateWayName=\"mobikWik\" paymentGateWayId=\"03\" responseType=\"JSON\" txnAmount=\""
                        + activity.launchIntent
                                .getStringExtra("TICKET_FARE")
                        + "\"  userPhone=\""
                        + activity.mobileNumberField.getText().toString()
                        + "\"   userid=\"mobikwik02\" password=\"mobikwik02\" accountPassword=\"mobikwik02\" accountNumber=\"mobikwik02\"  userOtp=\""
                        + activity.otpField.getText().toString()
                        + "\"  servicesCharge=\""
                        + activity.launchIntent
                                .getStringExtra("SERVICE_CHARGE")
                        + "\"  masterid=\"mobikwik01\" reOtp=\"N\"/>";
                // The static requestCount is shared by every instance of the activity in the
                // process. It is logged after a DebugLog reset.
                DebugLog.reset();
                MobUserExistActivity.requestCount = MobUserExistActivity.requestCount + 1;
                DebugLog.log(
                        "mobikwikServiceCounter : ",
                        ""
                                + MobUserExistActivity.requestCount);
                activity.new ValidateOtpTask(activity, activity.userMobile)
                        .execute();
            }

            break;
        case R.id.TXT_RESEND_OTP_LINK:
            // Resend rebuilds the submit-style request with reOtp Y and no insurance flag. It
            // reuses the number now in the field without checking it again.
            activity.userMobile = "<?xml version=\"1.0\" encoding=\"utf-16\"?>"
                    + "<ePaymentUpdation clientIP=\"203.0.113.22"
                    + "\" transactionId=\""
                    + activity.launchIntent
                            .getStringExtra("TICKET_TRANSACTION_ID")
                    + "\" paymentStatus=\"SUCCESS\" paymentGateWayName=\"mobikwik\" paymentGateWayId=\"102\" responseType=\"JSON\" txnAmount=\""
                    + activity.launchIntent
                            .getStringExtra("TICKET_FARE")
                    + "\" userPhone=\""
                    + activity.mobileNumberField.getText().toString()
                    + "\" servicesCharge=\""
                    + activity.launchIntent
                            .getStringExtra("SERVICE_CHARGE")
                    + "\"   accountNumber=\"mobikwik01\"  reOtp=\"Y\"/>";
            activity.new ResendOtpTask(activity, activity.userMobile)
                    .execute();
            break;
        default:
            break;
        }

    }
}
