/*
 * Handles SMS-received broadcasts. It decodes the message parts and, when the text mentions
 * verification, writes the first six-digit match into the OTP field of whichever fragment built
 * it. Any decoding problem, missing extras or absent field ends in a toast asking for manual
 * entry.
 */
package com.payUMoney.sdk.walledSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.SmsMessage;
import android.widget.AutoCompleteTextView;

import com.payUMoney.sdk.utils.NetworkUtils;

import java.util.regex.Matcher;

/**
 * Auto-fills the OTP field from an incoming SMS. Created and registered by
 * LoadWalletFragment.onResume and WalletPaymentFragment.onResume.
 */
class SmsReceiver extends BroadcastReceiver {
    final LoadWalletFragment fragment;
    final WalletPaymentFragment paymentFragment;
    SmsReceiver(LoadWalletFragment fragment){
        this.fragment=fragment;
        this.paymentFragment=null;
    }
    SmsReceiver(WalletPaymentFragment fragment){
        this.fragment=null;
        this.paymentFragment=fragment;
    }
    /**
     * Exactly one of the two fragment fields is set, and these helpers pick whichever one is
     * non-null.
     */
    private AutoCompleteTextView otpInput() {
        return fragment != null ? fragment.otpInput : paymentFragment.otpField;
    }
    private Fragment host() {
        return fragment != null ? fragment : paymentFragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && otpInput() != null) {
                try {
                    String address = null;
                    String sms_body = null;
                    // Each PDU is decoded in turn, but only the last one's body survives the loop,
                    // so a multipart SMS is matched against its final part.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    SmsMessage[] sms = new SmsMessage[pdus.length];
                    for (int i = 0; i < sms.length; i++) {
                        sms[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        address = sms[i].getOriginatingAddress();
                        sms_body = sms[i].getMessageBody();
                    }

                    // Messages without "verification" in any letter case are ignored without a
                    // toast.
                    if (sms_body != null && sms_body.toLowerCase().contains("verification")) {
                        // Uses the owning fragment's pattern; if no six-digit run is found, the
                        // user is asked to type the OTP.
                        Matcher matcher = (fragment != null ? fragment.otpPattern : paymentFragment.otpPattern).matcher(sms_body);
                        if (matcher.find())
                            otpInput().setText(matcher.group(0));
                        else {
                            NetworkUtils.showToast(host().getActivity(), "Couldn't read sms, please enter OTP manually", true);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while decoding, such as a missing "pdus" extra, ends in the
                    // same manual-entry toast.
                    NetworkUtils.showToast(host().getActivity(), "Couldn't read sms, please enter OTP manually", true);
                }
            } else {
                // Reached when the broadcast has no extras or the OTP field is not bound yet.
                NetworkUtils.showToast(host().getActivity(), "Couldn't read sms, please enter OTP manually", true);
            }
        }
    }
}
