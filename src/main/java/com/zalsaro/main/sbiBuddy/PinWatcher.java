package com.zalsaro.main.sbiBuddy;

import com.zalsaro.main.util.ErrorClearingWatcher;

/**
 * Clears the error text as the user types the PIN (set up after initViews has found the error view).
 */
class PinWatcher extends ErrorClearingWatcher {

	PinWatcher(SbiWalletActivity activity) {
		super(activity.errorText);
	}
}
