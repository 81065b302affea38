/*
 * Builds a PaytmCallbackListener around a PaymentInitiator on a Robolectric activity, passes a
 * Paytm answer bundle to its method a, and reads the message of the alert dialog that follows. The
 * test checks that the paid amount must equal fare plus service charge and the checksum flag must
 * be Y, or the message names a mismatch.
 */
package com.zalsaro.main.payment2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaytmCallbackTest {

    /**
     * Defaults to fare 1250 and service charge 20, so the full amount to pay is 1270.
     */
    private static String declined(String amount, String checksumValid) {
        return declined("1250", "20", amount, checksumValid);
    }

    private static String declined(String fare, String serviceCharge, String amount, String checksumValid) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle answer = new Bundle();
        answer.putString("TXNAMOUNT", amount);
        answer.putString("IS_CHECKSUM_VALID", checksumValid);
        new PaytmCallbackListener(new PaymentInitiator(activity, activity, "T1", fare, serviceCharge)).a(answer);
        // String.valueOf turns a null message into the text null rather than throwing, so contains
        // simply fails.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void onlyTheFullAmountWithAValidChecksumBooks() {
        // 1250.0 paid against 1250 + 20 = 1270 is short by the charge, so the fare check fires
        // even though the checksum is Y; 1270.0 matches but N fails the checksum check.
        assertTrue(declined("1250.0", "Y").contains("mismatch in ticket fare"));
        assertTrue(declined("1270.0", "N").contains("mismatch in checksum validation"));
        // Fractional fare and charge that add up to the paid amount must not be reported as any
        // mismatch.
        assertFalse(declined("100.1", "0.1", "100.2", "Y").contains("mismatch"));
    }
}
