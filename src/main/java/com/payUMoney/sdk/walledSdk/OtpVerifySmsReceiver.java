/*
 * Fills the OTP screen from an incoming SMS. For an SMS_RECEIVED broadcast it decodes the PDUs,
 * keeps the last body and, when that body contains "verification" in any case, puts the first
 * match of fragment.otpPattern into fragment.otpField. A matching body without a code, missing
 * extras or a parse error each end in a toast asking for manual entry.
 */
package com.payUMoney.sdk.walledSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;

import com.payUMoney.sdk.utils.NetworkUtils;

class OtpVerifySmsReceiver extends BroadcastReceiver {

    final OtpVerifyFragment fragment;

    OtpVerifySmsReceiver(OtpVerifyFragment otpVerifyFragment) {
        fragment = otpVerifyFragment;
    }

    public void onReceive(Context context, Intent intent) {
        Bundle bundle = null;
        String messageBody = null;
        // Other actions fall through and are ignored.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            bundle = intent.getExtras();
            // otpField is null until the fragment has built its view, so an early SMS only gets
            // the toast.
            if (bundle != null && fragment.otpField != null) {
                try {
                    // A missing "pdus" extra or a non-byte[] entry throws and is caught below with
                    // the same toast.
                    Object pdus[] = (Object[]) (Object[]) bundle.get("pdus");
                    SmsMessage messages[] = new SmsMessage[pdus.length];
                    // Only the body of the last message is kept
                    for (int i = 0; i < messages.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) (byte[]) pdus[i]);
                        messages[i].getOriginatingAddress();
                        messageBody = messages[i].getMessageBody();
                    }
                    // A body without the word is ignored silently.
                    if (messageBody != null && messageBody.toLowerCase().contains("verification")) {
                        Matcher matcher = fragment.otpPattern.matcher(messageBody);
                        if (matcher.find()) {
                            // setText fires the fragment's text watchers, the same as typing the
                            // code.
                            fragment.otpField.setText(matcher.group(0));
                            return;
                        } else {
                            NetworkUtils.showToast(fragment.getActivity(), "Couldn't read sms, please enter OTP manually", true);
                        }
                    }
                } catch (Exception e) {
                    NetworkUtils.showToast(fragment.getActivity(), "Couldn't read sms, please enter OTP manually", true);
                }
            } else {
                NetworkUtils.showToast(fragment.getActivity(), "Couldn't read sms, please enter OTP manually", true);
            }
            return;
        }
    }
}
