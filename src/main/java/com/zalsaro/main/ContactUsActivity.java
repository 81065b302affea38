/*
 * Contact screen with the same sliding menu and custom header as the other screens, offering three
 * email entry points and three tappable phone numbers. Each phone text is a SpannableString whose
 * number part carries a ClickableSpan object, and the email text views get separate click
 * listeners; both kinds receive this activity and reach back into its email and dial methods.
 */
package com.zalsaro.main;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.util.AppUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class ContactUsActivity extends SlidingFragmentActivity {

	protected ListFragment menuFragment;
	SlidingMenu slidingMenu;
	ImageView backButton;
	private ImageView backSlideButton;
	
	/**
	 * Opens a chooser for an ACTION_SEND intent with the customer-care recipient and empty subject
	 * and body; the message/rfc822 type limits the choices to apps that handle email.
	 */
	final void emailCustomerCare() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {"care@rail-service.example (file://care@rail-service.example/)"});
		i.putExtra(Intent.EXTRA_SUBJECT, "");
		i.putExtra(Intent.EXTRA_TEXT, "");
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i, "Select your Email Provider"));
	}
	
	/**
	 * Same as emailCustomerCare but addressed to the e-tickets recipient.
	 */
	final void emailETickets() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {"etickets@rail-service.example (file://etickets@rail-service.example/)"});
		i.putExtra(Intent.EXTRA_SUBJECT, "");
		i.putExtra(Intent.EXTRA_TEXT, "");
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i, "Select your Email Provider"));

	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
	 * call; the number is trimmed before being put after the tel: scheme.
	 */
	public void dialNumber(String phoneNumber) { 
		String uri = "tel:" + phoneNumber.trim() ; 
		Intent intent = new Intent(Intent.ACTION_DIAL); 
		intent.setData(Uri.parse(uri)); 
		startActivity(intent); 
	}
	
	/**
	 * Back always returns to MainActivity with a slide animation and finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		Intent nextScreen = new Intent(ContactUsActivity.this, MainActivity.class);
		startActivity(nextScreen);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.contact_us);
			
			setBehindContentView(R.layout.menu_frame);
			
			// A new menu fragment is committed only on a fresh start; after recreation the
			// restored one is looked up so it is not added twice.
			if (savedInstanceState == null) {
				FragmentTransaction t = this.getFragmentManager()
						.beginTransaction();
				menuFragment = new SliderFragment();
				t.replace(R.id.menu_frame, menuFragment);
				t.commit();
			} else {
				menuFragment = (ListFragment) this.getFragmentManager()
						.findFragmentById(R.id.menu_frame);
			}
			
			slidingMenu = this.getSlidingMenu();
			// customize the SlidingMenu
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setShadowDrawable(R.drawable.shadow);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0.50f);
			slidingMenu.setMinimumHeight(220);
			slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
			slidingMenu.setTouchModeAbove(1);
			
			getActionBar().setDisplayHomeAsUpEnabled(false);
			setSlidingActionBarEnabled(false);
			
			LayoutInflater inflator = getLayoutInflater();
			ViewGroup headerView = (ViewGroup) inflator.inflate(R.layout.header, null);

			ActionBar bar = getActionBar();
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowTitleEnabled(false);
			bar.setDisplayShowCustomEnabled(true);
			bar.setDisplayUseLogoEnabled(false);
			bar.setCustomView(headerView);
			bar.show();
			
			TextView textHeader = (TextView) headerView.findViewById(R.id.TXT_HEADER);
			textHeader.setText("Contact Us");
			
			backButton = (ImageView)headerView.findViewById(R.id.BTN_BACK);
			backSlideButton = (ImageView)headerView.findViewById(R.id.BTN_BACK_SLIDE);
			ImageView headerImage = (ImageView) headerView.findViewById(R.id.LOGO);
			headerImage.setOnClickListener(new ContactUsSlideClickListener(this));
			
			backButton.setOnClickListener(new ContactUsBackToggleMenuClickListener(this));
			
			backSlideButton.setOnClickListener(new ContactUsToggleMenuClickListener(this));
			
			final TextView customerCareText = (TextView) findViewById(R.id.txtCustomerCareNo);
			TextView faxNoText = (TextView) findViewById(R.id.txtFaxNo);
			TextView chennaiCustomerCareText = (TextView) findViewById(R.id.txtChennaiCustomerCareNo);
			
			// the span offsets cover the number part of each text
			SpannableString ss = new SpannableString("  Customer Care No. 011 55501234");
			ClickableSpan clickableSpan = new DialFirstNumberSpan(this);
			// The label "  Customer Care No. " is 20 characters including the two leading spaces,
			// so the span runs from 20 to 32, the end of the text, covering just the number;
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing if text is inserted at either edge.
			ss.setSpan(clickableSpan, 20, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			customerCareText.setText(ss); 
			// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan and
			// the number would not react.
			customerCareText.setMovementMethod(LinkMovementMethod.getInstance());
			
			SpannableString ss1 = new SpannableString("  Fax no. 011 - 55505678");
			ClickableSpan clickableSpan1 = new DialSecondNumberSpan(this);
			// "  Fax no. " is 10 characters, so the span from 10 to 24 again covers the number
			// through the end of the text.
			ss1.setSpan(clickableSpan1, 10, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			faxNoText.setText(ss1); 
			faxNoText.setMovementMethod(LinkMovementMethod.getInstance());
			
			SpannableString ss2 = new SpannableString("  Chennai Customer Care No. 044 - 55509012");
			ClickableSpan clickableSpan2 = new DialThirdNumberSpan(this);
			// "  Chennai Customer Care No. " is 28 characters, so 28 to 42 covers the number to
			// the end; editing any of these labels means recounting its offsets.
			ss2.setSpan(clickableSpan2, 28, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			chennaiCustomerCareText.setText(ss2); 
			chennaiCustomerCareText.setMovementMethod(LinkMovementMethod.getInstance());
			
            TextView textViewCustomerCare = (TextView) findViewById(R.id.CUSTOMER_CARE);
            TextView textViewTDRFile = (TextView) findViewById(R.id.TDR_FILE);
            TextView textViewEnquiryCanellation = (TextView) findViewById(R.id.ENQUIRY_CANCELLATION);
            
            textViewCustomerCare.setOnClickListener(new ContactUsMailCustomerCareClickListener(ContactUsActivity.this));
            textViewTDRFile.setOnClickListener(new ContactUsMailTdrClickListener(ContactUsActivity.this));
            textViewEnquiryCanellation.setOnClickListener(new ContactUsMailEnquiryClickListener(ContactUsActivity.this));
            
	}
}
