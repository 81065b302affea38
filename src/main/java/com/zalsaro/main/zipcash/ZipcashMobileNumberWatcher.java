package com.zalsaro.main.zipcash;

import com.zalsaro.main.util.ErrorClearingWatcher;

/**
 * Clears the error text as the user types the mobile number (set up after initViews has found the error view).
 */
class ZipcashMobileNumberWatcher extends ErrorClearingWatcher {

	ZipcashMobileNumberWatcher(ZcWalletActivity activity) {
		super(activity.errorText);
	}
}
