/*
 * A WebChromeClient whose constructor accepts a fragment but keeps nothing from it.
 */
package com.paytm.easypay;

import android.webkit.WebChromeClient;

public class EasypayChromeClient extends WebChromeClient {

  public EasypayChromeClient(EasypayBrowserFragment activity) {
  }
}
