/*
 * Chrome client that WebPayment installs on its WebView; it holds that activity and receives
 * page-load progress without acting on it.
 */
package com.zalsaro.main.payment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PaymentChromeClient extends WebChromeClient {


	 final WebPayment payment; 
	 PaymentChromeClient(WebPayment context){
		 this.payment = context;
	 }
	
	@Override
	public void onProgressChanged(WebView view, int newProgress){
	}
	
	}
