package com.zalsaro.main.zipcash;

import com.zalsaro.main.util.ErrorClearingWatcher;

/**
 * Clears the error text as the user types the OTP (set up after initViews has found the error view).
 */
class OtpTextWatcher extends ErrorClearingWatcher {

	OtpTextWatcher(ZcWalletActivity activity) {
		super(activity.errorText);
	}
}
