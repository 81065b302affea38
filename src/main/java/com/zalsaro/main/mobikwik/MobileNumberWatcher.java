package com.zalsaro.main.mobikwik;

import com.zalsaro.main.util.ErrorClearingWatcher;

/**
 * Clears the error text as the user types the mobile number (set up after initViews has found the error view).
 */
class MobileNumberWatcher extends ErrorClearingWatcher {

	MobileNumberWatcher(MobUserExistActivity activity) {
		super(activity.errorText);
	}
}
