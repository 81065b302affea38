package com.zalsaro.main.zipcash;

import com.zalsaro.main.util.ErrorClearingWatcher;

/**
 * Clears the error text as the user types the mobile number (set up after initViews has found the error view).
 */
class SbiNumberWatcher extends ErrorClearingWatcher {

	SbiNumberWatcher(ZcWalletActivity activity) {
		super(activity.errorText);
	}
}
