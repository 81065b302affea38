/*
 * Chrome client for a DynamicWebView that sends the text of each JavaScript alert to DebugLog,
 * then leaves alert and confirm dialogs to the default WebChromeClient handling.
 */
package com.zalsaro.main;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalsaro.main.util.DebugLog;

class DynamicWebChromeClient extends WebChromeClient {

	final DynamicWebView webView;
	
	DynamicWebChromeClient(DynamicWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// The message is logged before super runs, so it is recorded whatever the default handling
		// does with it.
		DebugLog.log("Message :  ",message);
		return super.onJsAlert(view, url, message, result);
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}
	
}
