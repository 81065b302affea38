/*
 * Routes clicks on the wallet screen's Submit button, Done button and resend-OTP link to the
 * matching payment request. Each case reads the launching intent's extras and the typed input,
 * builds an ePaymentUpdation XML string and starts an AsyncTask with it: ValidateUserTask for
 * Submit, OtpErsBookingTask for Done and ResendOtpTask for resend. Done and resend rely on the
 * sessionId and merchantTxnId that showOtpStep stored, and on SbiWalletActivity.preferences having
 * been set in onCreate. Input problems are reported in errorText, and no request is sent.
 */
package com.zalsaro.main.sbiBuddy;

import android.text.TextUtils;
import android.view.View;

import com.zalsaro.main.R;
import com.zalsaro.main.util.AesCrypto;

class WalletClickListener implements View.OnClickListener{

    final SbiWalletActivity activity;

    WalletClickListener(SbiWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any other view id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.BTN_SUBMIT:
                // The transaction id extra must be non-null and non-empty; without it no request
                // is built, and the user is told to use another payment mode.
                if (activity.intent.getStringExtra("TICKET_TRANSACTION_ID") != null && !activity.intent.getStringExtra("TICKET_TRANSACTION_ID").equalsIgnoreCase("")) {
                    // Exactly ten characters are required, so "12345" or an eleven-character entry
                    // clears the field and shows the mobile error.
                    if (!activity.mobileInput.getText().toString().equalsIgnoreCase("") && activity.mobileInput.getText().toString().length() == 10) {
                        // Exactly four characters are required; "123" clears the PIN field and
                        // shows the PIN error.
                        if (!activity.pinInput.getText().toString().equalsIgnoreCase("") && activity.pinInput.getText().toString().length() == 4) {
                            activity.userPhone = activity.mobileInput.getText().toString();
                            activity.pin = activity.pinInput.getText().toString();
                            // INSURANCE_FLAG "Y" passes on the stored INSURANCE_CHOICE_SELECTED
                            // value (default "N"); any other flag, such as "N", sends "N" whatever
                            // the choice.
                            String insuranceFlag = SbiWalletActivity.preferences.getString("INSURANCE_FLAG", "N");
                            if (insuranceFlag.equalsIgnoreCase("Y")) {
                                insuranceFlag = SbiWalletActivity.preferences.getString("INSURANCE_CHOICE_SELECTED", "N");
                            } else {
                                insuranceFlag = "N";
                            }

                            // typed values are XML-escaped before they go into the request attributes
                            String requestXml = "<?xml version=\"1.0\" encoding=\"utf-16\"?><ePaymentUpdation clientIP=\"203.0.113.22\" transactionId=\""
                                    + activity.intent.getStringExtra("TICKET_TRANSACTION_ID")
                                    + "\" paymentStatus=\"SUCCESS\" "
                                    + "paymentGateWayName=\"SbiBuddy\" "
                                    + "paymentGateWayId=\"104\" responseType=\"JSON\" txnAmount=\""
                                    + activity.intent.getStringExtra("TICKET_FARE")
                                    + "\"  servicesCharge=\""
                                    + activity.intent.getStringExtra("SERVICE_CHARGE")
                                    + "\"  userPhone=\""
                                    + TextUtils.htmlEncode(activity.userPhone)
                                    + "\"  pin=\""
                                    + TextUtils.htmlEncode(activity.pin)
                                    + "\"  accountNumber=\"sbibuddy01\" "
                                    + "reOtp=\"N\" InsurenceFlag=\""
                                    + insuranceFlag + "\"/>";

                            // The submit request stays in a local variable, while the Done and
                            // resend cases store theirs in activity.requestXml.
                            new ValidateUserTask(activity, requestXml).execute(new Void[0]);


                        } else {
                            activity.pinInput.setText("");
                            activity.errorText.setVisibility(View.VISIBLE);
                            activity.errorText.setText("Please enter the valid 4 digit PIN number.");
                        }
                    } else {
                        activity.mobileInput.setText("");
                        activity.errorText.setVisibility(View.VISIBLE);
                        activity.errorText.setText("Please enter the valid 10 digit mobile number.");
                    }
                } else {
                    activity.mobileInput.setText("");
                    activity.errorText.setVisibility(View.VISIBLE);
                    activity.errorText.setText("We are unable to generate transaction id. Please continue with other payment mode..");
                }
                break;

            case R.id.BTN_DONE:
                // Only emptiness is checked; any non-empty OTP is sent.
                if (activity.otpInput.getText().toString().equalsIgnoreCase("")) {
                    activity.otpInput.setText("");
                    activity.errorText.setVisibility(View.VISIBLE);
                    activity.errorText.setText("Please enter the valid OTP.");
                } else {
                    // sessionId and merchantTxnId come from showOtpStep, which is also what makes
                    // this button visible.
                    activity.requestXml = "<?xml version=\"1.0\" encoding=\"utf-16\"?><ePaymentUpdation clientIP=\"203.0.113.22\" transactionId=\""
                            + activity.intent.getStringExtra("TICKET_TRANSACTION_ID")
                            + "\"  paymentStatus=\"SUCCESS\" "
                            + "paymentGateWayName=\"SbiBuddy\" "
                            + "paymentGateWayId=\"104\" responseType=\"JSON\" txnAmount=\""
                            + activity.intent.getStringExtra("TICKET_FARE")
                            + "\"  userPhone=\""
                            + TextUtils.htmlEncode(activity.mobileInput.getText().toString())
                            + "\"   userid=\"sbibuddy01\" "
                            + "password=\"PASSWORD_PLACEHOLDER\" accountPassword=\"PASSWORD_PLACEHOLDER\" "
                            + "accountNumber=\"sbibuddy01\"  userOtp=\""
                            + TextUtils.htmlEncode(activity.otpInput.getText().toString())
                            + "\"  servicesCharge=\""
                            + activity.intent.getStringExtra("SERVICE_CHARGE")
                            + "\"  masterid=\"sbibuddy01\" eMailId=\""
                            + AesCrypto.decrypt(SbiWalletActivity.preferences.getString("email", "NA"))
                            + "\" sessionId=\"" + activity.sessionId
                            + "\" MerTxnId=\"" + activity.merchantTxnId
                            + "\" />";

                    // The request is stored on the activity before the booking task starts with
                    // it.
                    new OtpErsBookingTask(activity, activity.requestXml).execute(new Void[0]);
                }
                break;
            case R.id.TXT_SBI_RESEND_OTP_LINK:
                // Clears any OTP typed for the previous code before a new one is requested.
                activity.otpInput.setText("");
                // Same shape as the Done request, but with reOtp set to Y and an empty userOtp; it
                // reuses the stored session and merchant ids.
                activity.requestXml = "<?xml version=\"1.0\" encoding=\"utf-16\"?><ePaymentUpdation clientIP=\"203.0.113.22\" reOtp=\"Y\" transactionId=\""
                        + activity.intent.getStringExtra("TICKET_TRANSACTION_ID")
                        + "\"  paymentStatus=\"SUCCESS\" "
                        + "paymentGateWayName=\"SbiBuddy\" "
                        + "paymentGateWayId=\"104\" responseType=\"JSON\" txnAmount=\""
                        + activity.intent.getStringExtra("TICKET_FARE")
                        + "\"  userPhone=\""
                        + TextUtils.htmlEncode(activity.mobileInput.getText().toString())
                        + "\"   userid=\"sbibuddy01\" "
                        + "password=\"PASSWORD_PLACEHOLDER\" accountPassword=\"PASSWORD_PLACEHOLDER\" "
                        + "accountNumber=\"sbibuddy01\"  userOtp=\"\"  servicesCharge=\""
                        + activity.intent.getStringExtra("SERVICE_CHARGE")
                        + "\"  masterid=\"sbibuddy01\" eMailId=\""
                        + AesCrypto.decrypt(SbiWalletActivity.preferences.getString("email", "NA"))
                        + "\" sessionId=\""
                        + activity.sessionId
                        + "\" MerTxnId=\"" + activity.merchantTxnId
                        + "\" />";

                // ResendOtpTask reports the result in a dialog and leaves the screen on the OTP
                // step.
                new ResendOtpTask(activity, activity.requestXml).execute(new Void[0]);

                break;
        }
    }
}
