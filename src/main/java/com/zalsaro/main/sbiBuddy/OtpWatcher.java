package com.zalsaro.main.sbiBuddy;

import com.zalsaro.main.util.ErrorClearingWatcher;

/**
 * Clears the error text as the user types the OTP (set up after initViews has found the error view).
 */
class OtpWatcher extends ErrorClearingWatcher {

	OtpWatcher(SbiWalletActivity activity) {
		super(activity.errorText);
	}
}
