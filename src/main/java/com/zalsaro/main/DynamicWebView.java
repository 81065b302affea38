/*
 * Generic in-app browser whose URL and header title come from the launching intent's "URL" and
 * "HEADER" extras. A progress dialog opened at the end of onCreate is closed by PageLoadClient
 * when a page finishes loading, links load inside the same WebView, and the back key steps through
 * page history before leaving the screen.
 */
package com.zalsaro.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class DynamicWebView extends Activity {
	Intent intent;
	WebView webView;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_conditions);
		
		intent = getIntent();

		LayoutInflater inflator = getLayoutInflater();
		ViewGroup headerView = (ViewGroup) inflator.inflate(R.layout.header, null);

		ActionBar bar = getActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayUseLogoEnabled(false);
		bar.setCustomView(headerView);
		               		
		ImageView back = (ImageView) headerView.findViewById(R.id.BTN_BACK);
		back.setVisibility(View.GONE);
		
		TextView textHeader = (TextView) headerView.findViewById(R.id.TXT_HEADER);
		textHeader.setText(intent.getStringExtra("HEADER"));
		
		webView = (WebView) findViewById(R.id.WEB_TERMS);
		// Initial scale 1 together with a wide viewport and overview mode opens pages zoomed out
		// to fit the screen width, with pinch zoom then available through the built-in controls.
		webView.setInitialScale(1);
		WebSettings webSettings = webView.getSettings();
		// Enable Javascript
		webSettings.setJavaScriptEnabled(true);	
		
		webSettings.setAppCacheEnabled(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		// Enable zoom control
		webSettings.setBuiltInZoomControls(true);

		webSettings.setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new PageLoadClient());

		webView.loadUrl(intent.getStringExtra("URL"));
		
		webView.setWebChromeClient(new DynamicWebChromeClient(DynamicWebView.this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	/**
	 * Dismisses the progress dialog once a page finishes and clears the reference; any exception
	 * from the dialog calls is printed and ignored.
	 */
	public class PageLoadClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		// Called when user selects page link
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps link navigation inside this WebView
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

	}
	
	/**
	 * Back first steps through the WebView's history; only when there is no earlier page does the
	 * default handling close the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
