/*
 * Shows a payment page in a WebView under a sliding side menu and can render that page into a PNG
 * on external storage. onCreate builds the menu, a hidden custom action bar and the WebView, hands
 * this activity to the WebView's client classes, and loads the PAYMENT_URL extra behind a progress
 * dialog. saveWebViewAsImage and saveWebViewAndNotify share one capture-and-write sequence and
 * differ only in what follows a successful write. A setup failure in onCreate, or a tracker
 * failure in onStart or onStop, opens MainActivity and finishes this screen.
 */
package com.zalsaro.main.payment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.MainActivity;
import com.zalsaro.main.R;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.RedirectDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Class: WebPayment
 * Description: WebPayment Screens
 */
@SuppressLint("InflateParams")
public class WebPayment extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity {

	/**
	 * Package-private, like paymentWebView and slidingMenu, so other classes in this package can
	 * read it.
	 */
	ProgressDialog progressDialog;
	WebView paymentWebView;

	/**
	 * A new SliderFragment on a fresh start, or the fragment the FragmentManager restored into
	 * R.id.menu_frame after recreation.
	 */
	protected ListFragment menuFragment;
	/**
	 * The same object as getSlidingMenu(); the payment logo, back and slide-back listeners call
	 * toggle on it directly.
	 */
	SlidingMenu slidingMenu;
	private ImageView backButton, slideBackButton;

	// Google Analytics
	private EasyTracker tracker = null;

	/**
	 * Asks the media scanner to scan the given file so the gallery picks it up. A failure is
	 * only printed and never reaches the caller.
	 */
	private void rescanStorage(String full_file_Path)
	{
		try
		{
			MediaScannerConnection.scanFile(this, new String[] { full_file_Path }, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * getPackageInfo succeeding means the package is installed, and NameNotFoundException means it
	 * is not; any other exception reaches the caller.
	 */
	private boolean isPackageInstalled(String packagename, Context context)
	{
		PackageManager pm = context.getPackageManager();
		try
		{
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Captures the whole page, not just the visible part, into one bitmap and writes it as a
	 * timestamped PNG in the ticket folder, creating the folder on first use; the result is
	 * reported only by toast.
	 */
	public void saveWebViewAsImage(WebView webview)
	{
		// UNSPECIFIED on both axes lets the WebView measure to its full content size, and layout
		// then sizes it to match, so the bitmap covers the whole page; on API 21 and later this
		// relies on enableSlowWholeDocumentDraw in onCreate.
		webview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		webview.layout(0, 0, webview.getMeasuredWidth(), webview.getMeasuredHeight());

		webview.setDrawingCacheEnabled(true);

		webview.buildDrawingCache();
		// ARGB_8888 takes four bytes per pixel, so a page measured at 1080 by 5000 needs 1080 ×
		// 5000 × 4 = 21,600,000 bytes.
		Bitmap bm = Bitmap.createBitmap(webview.getMeasuredWidth(), webview.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas bigcanvas = new Canvas(bm);
		Paint paint = new Paint();
		int iHeight = bm.getHeight();
		bigcanvas.drawBitmap(bm, 0, iHeight, paint);

		webview.draw(bigcanvas);

		System.out.println("1111111111111111111111=" + bigcanvas.getWidth());
		System.out.println("22222222222222222222222=" + bigcanvas.getHeight());

		if (bm != null)
		{
			try
			{
				File file = new File(Environment.getExternalStorageDirectory() + "/IRCTC Tickets");

				/*******  Date and Time Stamp  *********/
				Calendar c = Calendar.getInstance();
				int hr = c.get(Calendar.HOUR);
				int min = c.get(Calendar.MINUTE);
				int sec = c.get(Calendar.SECOND);
				int milli = c.get(Calendar.MILLISECOND);

				int day = c.get(Calendar.DAY_OF_YEAR);
				int month = c.get(Calendar.MONTH);
				int year = c.get(Calendar.YEAR);

				// Fields are joined with no separators or zero padding, Calendar.HOUR runs 0 to 11
				// and Calendar.MONTH starts at 0; hour 3, minute 7, second 9 and millisecond 42
				// give the time part _37942.
				final String filename = "ERS_" + day + month + year + "_" + hr + min + sec + milli;

				// An existing folder is written to directly; otherwise mkdir must create it, and
				// mkdir makes only this one level.
				if (file.exists())
				{
					file = new File(file, filename + ".png");

					FileOutputStream ostream = new FileOutputStream(file);
					try
					{
						bm.compress(Bitmap.CompressFormat.PNG, 50, ostream);

						String eventRpt = Environment.getExternalStorageDirectory() + "/IRCTC Tickets/" + filename + ".png";

						rescanStorage(eventRpt);

						ostream.flush();
					}
					finally
					{
						ostream.close();
					}
					// bm is not used after the write, so its pixel memory is released here.
					bm.recycle();

					AppUtils.showToast(this, "Ticket saved successfully");

				}
				else
				{

					boolean isFileCreated = false;

					if (file.mkdir())
					{
						file = new File(file, filename + ".png");

						FileOutputStream ostream = new FileOutputStream(file);
						try
						{
							bm.compress(Bitmap.CompressFormat.PNG, 50, ostream);

							String eventRpt = Environment.getExternalStorageDirectory() + "/IRCTC Tickets/" + filename + ".png";

							rescanStorage(eventRpt);

							ostream.flush();
						}
						finally
						{
							ostream.close();
						}
						bm.recycle();

						AppUtils.showToast(this, "Ticket saved successfully");

						isFileCreated = true;
					}

					// The flag is still false here only when mkdir failed; any failure after mkdir
					// throws and ends in a catch block instead.
					if (!isFileCreated)
						AppUtils.showToast(this, "Problem in saving ticket in external storage");
				}

			}
			catch (FileNotFoundException e)
			{

				// FileNotFoundException has to be caught before its superclass IOException for
				// Java to accept the later catch; all three branches show the same message.
				AppUtils.showToast(this, "Problem in saving ticket in external storage");
			}

			catch (IOException e)
			{

				AppUtils.showToast(this, "Problem in saving ticket in external storage");
			}
			catch (Exception e)
			{
				AppUtils.showToast(this, "Problem in saving ticket in external storage");
			}

		}

	}

	/**
	 * Sends the PNG through an ACTION_SEND chooser that setPackage limits to one app, checked
	 * first with isPackageInstalled; a missing app gets a long toast, and any exception is
	 * swallowed without feedback.
	 */
	public void shareImageToWhatsapp(File imagePath)
	{

		try
		{
			Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
			whatsappIntent.setType("image/png");
			whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath));
			if (isPackageInstalled("com.whatsapp", this))
			{
				whatsappIntent.setPackage("com.whatsapp");

				startActivity(Intent.createChooser(whatsappIntent, "Share Image"));
			}
			else
			{
				Toast toast = Toast.makeText(getApplicationContext(), "Please Install Whatsapp", Toast.LENGTH_LONG);
				toast.show();
			}

		}
		catch (Exception e)
		{

		}

	}

	/**
	 * Runs the same capture, naming and write steps as saveWebViewAsImage, but a successful write
	 * is followed by shareImageToWhatsapp and a RedirectDialog instead of a toast; failures still
	 * end in the error toast.
	 */
	public void saveWebViewAndNotify(WebView view)
	{

		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(false);

		view.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas bigcanvas = new Canvas(bm);
		Paint paint = new Paint();
		int iHeight = bm.getHeight();
		bigcanvas.drawBitmap(bm, 0, iHeight, paint);

		view.draw(bigcanvas);

		System.out.println("1111111111111111111111=" + bigcanvas.getWidth());
		System.out.println("22222222222222222222222=" + bigcanvas.getHeight());

		if (bm != null)
		{
			try
			{
				File file = new File(Environment.getExternalStorageDirectory() + "/IRCTC Tickets");

				/*******  Date and Time Stamp  *********/
				Calendar c = Calendar.getInstance();
				int hr = c.get(Calendar.HOUR);
				int min = c.get(Calendar.MINUTE);
				int sec = c.get(Calendar.SECOND);
				int milli = c.get(Calendar.MILLISECOND);

				int day = c.get(Calendar.DAY_OF_YEAR);
				int month = c.get(Calendar.MONTH);
				int year = c.get(Calendar.YEAR);

				final String filename = "ERS_" + day + month + year + "_" + hr + min + sec + milli;

				if (file.exists())
				{
					file = new File(file, filename + ".png");

					FileOutputStream ostream = new FileOutputStream(file);
					try
					{
						bm.compress(Bitmap.CompressFormat.PNG, 50, ostream);

						String eventRpt = Environment.getExternalStorageDirectory() + "/IRCTC Tickets/" + filename + ".png";

						rescanStorage(eventRpt);

						ostream.flush();
					}
					finally
					{
						ostream.close();
					}
					bm.recycle();

					shareImageToWhatsapp(file);
					RedirectDialog dialog = new RedirectDialog(this, getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE), "Ticket saved successfully in your device. We are redirecting you to planner screen", MainActivity.class);
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.add(dialog, "Error Message");
					// commitAllowingStateLoss adds the dialog even after the activity state has
					// been saved, a point at which commit would throw IllegalStateException.
					ft.commitAllowingStateLoss();

				}
				else
				{

					boolean isFileCreated = false;

					if (file.mkdir())
					{
						file = new File(file, filename + ".png");

						FileOutputStream ostream = new FileOutputStream(file);
						try
						{
							bm.compress(Bitmap.CompressFormat.PNG, 50, ostream);

							String eventRpt = Environment.getExternalStorageDirectory() + "/IRCTC Tickets/" + filename + ".png";

							rescanStorage(eventRpt);

							ostream.flush();
						}
						finally
						{
							ostream.close();
						}
						bm.recycle();

						shareImageToWhatsapp(file);
						RedirectDialog dialog = new RedirectDialog(this, getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE), "Ticket saved successfully in your device. We are redirecting you to planner screen", MainActivity.class);
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						ft.add(dialog, "Error Message");
						ft.commitAllowingStateLoss();
						isFileCreated = true;
					}

					if (!isFileCreated)
						AppUtils.showToast(this, "Problem in saving ticket in external storage");
				}

			}
			catch (FileNotFoundException e)
			{

				AppUtils.showToast(this, "Problem in saving ticket in external storage");
			}

			catch (IOException e)
			{

				AppUtils.showToast(this, "Problem in saving ticket in external storage");
			}
			catch (Exception e)
			{
				AppUtils.showToast(this, "Problem in saving ticket in external storage");
			}

		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception in this block, from the layout to the intent extra, shows a toast, starts
		// MainActivity and finishes this screen.
		try {
			super.onCreate(savedInstanceState);

			// This has to run before any WebView exists, so it comes before setContentView
			// inflates WEB_PAYMENT; without it, WebViews on API 21 and later draw only their
			// visible part and the capture methods would miss the rest of the page.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				WebView.enableSlowWholeDocumentDraw();
			}

			setContentView(R.layout.paymentwebpage);

			// Analytics Tracker
			try {
				// The inner catch swallows analytics errors so that they never trigger the outer
				// fallback.
				tracker = EasyTracker.getInstance(this);
				tracker.send(MapBuilder.createEvent("SCREEN", "SCREEN_OPEN", "WEB_PAYMENT SCREEN",
								null).build());
			} catch (Exception e) {

			}
			Intent intent = getIntent();

			// ----------Sliding Menu-----------------------------------------
			setBehindContentView(R.layout.menu_frame);
			// A fresh start adds a new SliderFragment; after recreation the FragmentManager has
			// already restored one, so it is looked up instead of adding a second.
			if (savedInstanceState == null) {
				FragmentTransaction t = this.getFragmentManager()
						.beginTransaction();
				menuFragment = new SliderFragment();
				t.replace(R.id.menu_frame, menuFragment);
				t.commitAllowingStateLoss();
			} else {
				menuFragment = (ListFragment) this.getFragmentManager()
						.findFragmentById(R.id.menu_frame);
			}

			slidingMenu = getSlidingMenu();
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setShadowDrawable(R.drawable.shadow);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0.5F);
			slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
			slidingMenu.setTouchModeAbove(1);

			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(false);
			setSlidingActionBarEnabled(false);

			ViewGroup customActionBarView = (ViewGroup) getLayoutInflater()
					.inflate(R.layout.header, null);

			// Hide the default Action Bar Title
			actionBar = getActionBar();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setCustomView(customActionBarView);
			// The bar is shown with the custom header, then the header is set to GONE and the bar
			// is hidden, so the header buttons wired below stay out of view on this screen.
			actionBar.show();
			customActionBarView.setVisibility(View.GONE);
			actionBar.hide();

			// ----------------define elements in header--------------

			// Back and logo buttons of action bar
			backButton = (ImageView) customActionBarView
					.findViewById(R.id.BTN_BACK);
			slideBackButton = (ImageView) customActionBarView
					.findViewById(R.id.BTN_BACK_SLIDE);
			ImageView logoButton = (ImageView) customActionBarView
					.findViewById(R.id.LOGO);

			logoButton.setOnClickListener(new PaymentLogoClickListener(this));
			backButton.setOnClickListener(new PaymentBackClickListener(this));
			slideBackButton.setOnClickListener(new PaymentSlideBackClickListener(
					this));

			backButton.setVisibility(View.VISIBLE);

			TextView header = (TextView) customActionBarView
					.findViewById(R.id.TXT_HEADER);

			header.setText("Payment");

			paymentWebView = (WebView) findViewById(R.id.WEB_PAYMENT);
			// Scale 1 together with the wide viewport and overview mode below opens the page
			// zoomed out to the screen width.
			paymentWebView.setInitialScale(1);

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();

			WebSettings webSettings;

			webSettings = paymentWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAppCacheEnabled(false);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			paymentWebView.getSettings().setDomStorageEnabled(true);

			paymentWebView.setWebChromeClient(new PaymentChromeClient(this));
			paymentWebView.setWebViewClient(new PaymentWebViewClient(this));

			String paymentURL = intent.getStringExtra("PAYMENT_URL");

			paymentWebView.loadUrl(paymentURL);
			paymentWebView.getSettings().setSaveFormData(false);
			paymentWebView.getSettings().setSavePassword(false);
			// This touch mode replaces the 1 set during menu setup.
			getSlidingMenu().setTouchModeAbove(0);

		} catch (Exception e) {
			// Reached for any setup exception, not only network failures, despite the message.
			AppUtils.showToast(this,
					"Network connection error. Transaction failed");
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		// Back press does nothing on this screen
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Pairs with activityStop in onStop to mark this screen as visible for the tracker; a
			// failure sends the user back to MainActivity.
			EasyTracker.getInstance(this).activityStart(this);
		} catch (Exception e) {
			AppUtils.showToast(this,
					"Network connection error. Transaction failed");
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Unlike the analytics call in onCreate, a failure here is not swallowed: it ends this
			// screen and starts MainActivity.
			EasyTracker.getInstance(this).activityStop(this);
		} catch (Exception e) {
			AppUtils.showToast(this,
					"Network connection error. Transaction failed");
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}

	}

}
