package com.zalsaro.main.mobikwik;

import com.zalsaro.main.util.ErrorClearingWatcher;

/**
 * Clears the error text as the user types the OTP (set up after initViews has found the error view).
 */
class OtpTextWatcher extends ErrorClearingWatcher {

	OtpTextWatcher(MobUserExistActivity activity) {
		super(activity.errorText);
	}
}
