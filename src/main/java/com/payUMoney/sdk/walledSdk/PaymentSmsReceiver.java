package com.payUMoney.sdk.walledSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.payUMoney.sdk.utils.NetworkUtils;

import java.util.regex.Matcher;

/**
 * Fills the wallet payment screen's OTP field from an SMS whose body contains "verification".
 * Registered by WalletPaymentFragment.onResume.
 */
class PaymentSmsReceiver extends BroadcastReceiver {

    final WalletPaymentFragment fragment;

    PaymentSmsReceiver(WalletPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && fragment.otpField != null) {
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");
                String body = null;
                for (Object pdu : pdus) {
                    body = SmsMessage.createFromPdu((byte[]) pdu).getMessageBody();
                }
                if (body != null && body.toLowerCase().contains("verification")) {
                    Matcher matcher = fragment.otpPattern.matcher(body);
                    if (matcher.find()) {
                        fragment.otpField.setText(matcher.group(0));
                        return;
                    }
                    NetworkUtils.showToast(fragment.getActivity(), "Couldn't read sms, please enter OTP manually", true);
                }
            } catch (Exception e) {
                NetworkUtils.showToast(fragment.getActivity(), "Couldn't read sms, please enter OTP manually", true);
            }
        } else {
            NetworkUtils.showToast(fragment.getActivity(), "Couldn't read sms, please enter OTP manually", true);
        }
    }
}
