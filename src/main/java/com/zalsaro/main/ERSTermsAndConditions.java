package com.zalsaro.main;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the e-ticket instructions in a WebView, as TermsAndConditions shows the terms. The header
 * back arrow is hidden, so the system back key is the way out.
 */
public class ERSTermsAndConditions extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_conditions);

		ViewGroup actionBarView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.header, null);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);

		ImageView backButton = (ImageView) actionBarView.findViewById(R.id.BTN_BACK);
		backButton.setVisibility(View.GONE);

		TextView txtHeader = (TextView) actionBarView.findViewById(R.id.TXT_HEADER);
		txtHeader.setText("Instructions");

		WebView instructionsWebView = ((WebView) findViewById(R.id.WEB_TERMS));
		instructionsWebView.loadUrl("https://www.services.railtix.example//beta_htmls/ers_instructions.html");
	}
}
