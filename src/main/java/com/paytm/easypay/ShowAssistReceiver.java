/*
 * Broadcast receiver that passes every intent it receives to the fragment's handleBroadcast; the
 * intent's action and extras are not read.
 */
package com.paytm.easypay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowAssistReceiver extends BroadcastReceiver {
  final EasypayBrowserFragment fragment;

  ShowAssistReceiver(EasypayBrowserFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    fragment.handleBroadcast();
  }
}
