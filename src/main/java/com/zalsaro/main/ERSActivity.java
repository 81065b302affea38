/*
 * Shows a booking ticket built from the first entry of TicketStore, with a row per stop and a PNG
 * or JPEG export of the whole screen. onCreate loads preferences and AppUtils, builds the sliding
 * menu, binds views, then calls populateTicket; that order matters because populateTicket writes
 * into bound views and reads prefs. The static passengers, passportNumbers and passportNumHeader
 * fields link the activity to its static list adapter, which has no outer instance. Both save
 * methods draw the ScrollView's first child into a bitmap, write it under a fixed folder on
 * external storage and ask the media scanner to index the file.
 */
package com.zalsaro.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.model.TrainSchedule;
import com.zalsaro.main.model.TrainStop;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.RedirectDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("InflateParams")
public class ERSActivity extends SlidingFragmentActivity
{
	//Layout
	TextView totalFareText, gatimaanText, dojText, termsText;
	ListView passengerList;
	ImageView shareWhatsappButton;
	LinearLayout ecatBannerLayout;
	
	AppUtils utils;
	private ImageView backButton;
	
	SlidingMenu slidingMenu;
	protected ListFragment menuFragment;
	
	Button myBookingsButton, replanButton, saveTicketButton;
	TextView trainNameText, pnrText, fromText, toText, departureDateText,
	arrivalDateText, quotaText, classText, childCountText,
	adultCountText, transactionIdText;
	
	/**
	 * Static because the static PassengerAdapter cannot reach instance fields; rows make it
	 * visible when they hold a passport number.
	 */
	static TextView passportNumHeader;
    
    /**
     * Static and kept across activity instances, so populateTicket resets both counts to zero
     * before counting.
     */
    static int childCount;
    static int adultCount;
    
	/**
	 * Stops of the first ticket, set by countPassengers; the adapter reads its size and entries,
	 * so this must be set before the adapter is attached.
	 */
	static ArrayList<TrainStop> passengers;
	/**
	 * Indexed by the same position as passengers in getView.
	 */
	static String[] passportNumbers;
	
	public static ArrayList<TrainSchedule> tickets;

	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor prefsEditor = null;
	
	/**
	 * Builds one row per entry of the static passengers list; getItem and getItemId both return
	 * the position itself.
	 */
	private static class PassengerAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public PassengerAdapter(final Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
		 * lookups.
		 */
		static class PassengerViewHolder
		{
			TextView nameText;
			TextView statusText;
			TextView passportText;
			LinearLayout passportLayout;
		}

		@Override
		public int getCount()
		{
						
			System.out.println("Inside adapter :  "+passengers.size());
			return passengers.size();
		}

		@Override
		public Object getItem(final int position)
		{
			return position;
		}

		@Override
		public long getItemId(final int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			PassengerViewHolder passengerViewHolder;

			try
			{

				// A non-null convertView is a recycled row that already carries its holder in its
				// tag.
				if (convertView != null)
				{
					passengerViewHolder = (PassengerViewHolder) convertView.getTag();
				}
				else
				{
					convertView = inflater.inflate(R.layout.ers_ticket_pass_list, null);
					passengerViewHolder = new PassengerViewHolder();
					passengerViewHolder.nameText = (TextView) convertView
							.findViewById(R.id.PAYZAPP_TICKET_PASS_NAME);
					passengerViewHolder.statusText = (TextView) convertView
							.findViewById(R.id.PAYZAPP_TICKET_STATUS);
					passengerViewHolder.passportText = (TextView)convertView
							.findViewById(R.id.PASS_PASSPORT_ID);
					passengerViewHolder.passportLayout = (LinearLayout)convertView
							.findViewById(R.id.PasportLayoutLine);
					
					convertView.setTag(passengerViewHolder);
					
				}
				// The name line joins day count, halt time and station name with spaces; the
				// status line joins distance, departure and arrival with spaces, then "/" and the
				// station code.
				passengerViewHolder.nameText.setText(passengers.get(position).getDayCount() + " "
						+ passengers.get(position).getHaltTime() + " " + passengers.get(position).getStationName());

				passengerViewHolder.statusText.setText(passengers.get(position).getDistance() + " "
						+ passengers.get(position).getDepartureTime() + " " + passengers.get(position).getArrivalTime()
						+ "/" + passengers.get(position).getStationCode());
				
				// A blank passport entry leaves the passport line as it is; a non-blank one fills
				// it and makes both the row's passport line and the shared header visible.
				if(!passportNumbers[position].toString().trim().equalsIgnoreCase(""))
				{
					passengerViewHolder.passportText.setText(passportNumbers[position]);
					passportNumHeader.setVisibility(View.VISIBLE);
					passengerViewHolder.passportLayout.setVisibility(View.VISIBLE);
				}

			}
			catch (final Exception e)
			{
				// Any failure, such as a position past the end of passportNumbers, is printed and
				// the row comes back with whatever was set before the failure.
				e.printStackTrace();
			}

			return convertView;
		}
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException when no package of that name is installed, so
	 * reaching the next line means it exists.
	 */
	private boolean isAppInstalled(final String uri, final Context context) {
		final PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (final PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
		
	}
	
	/**
	 * Renders the screen to a PNG and writes it to the tickets folder, creating the folder first
	 * if needed; the quality argument has no effect on PNG, which is lossless.
	 */
	final void saveTicketAsPng()
	{
		// The ScrollView's first child is drawn rather than the ScrollView itself, so the bitmap
		// covers the full content height, including the part scrolled off screen.
		final ScrollView view = (ScrollView) findViewById(R.id.layout_main);
	    final Bitmap bitmap = Bitmap.createBitmap(view.getChildAt(0).getWidth(), view.getChildAt(0).getHeight(),
	    		Bitmap.Config.ARGB_8888);
	    final Canvas canvas = new Canvas(bitmap);
	    view.getChildAt(0).draw(canvas);
	    try {
			final File folder = new File(Environment.getExternalStorageDirectory() +"/IRCTC Tickets");
			final Calendar cal = Calendar.getInstance();
			final int calHour = cal.get(Calendar.HOUR);
			final int calMinutes = cal.get(Calendar.MINUTE);
			final int calSeconds = cal.get(Calendar.SECOND);
			final int calMillis = cal.get(Calendar.MILLISECOND);
			final int year = cal.get(Calendar.DAY_OF_YEAR);
			final int month = cal.get(Calendar.MONTH);
			final String calYear = cal.get(Calendar.YEAR) + "";
			
			// Fields are joined without padding or separators; for example hour 3, minute 7,
			// second 9 and millisecond 42 give the suffix "37942". HOUR is the 12-hour clock
			// field, 0 to 11.
			final String filename = "ERS_" + year + month + calYear + "_"+calHour+calMinutes+calSeconds+calMillis;

			if (folder.exists())
			{
				final FileOutputStream fOut = new FileOutputStream(folder + "/" + filename +".png");
				bitmap.compress(CompressFormat.PNG, 100, fOut);
				refreshGallery(Environment.getExternalStorageDirectory() +"/IRCTC Tickets/"+ filename +".png");
				fOut.flush();
				fOut.close();
				AppUtils.showToast(this, "Ticket saved in gallery");
			}
			else
			{
				// mkdir creates only the last folder level and returns false if that fails, which
				// leads to the error toast.
				if(folder.mkdir())
				{
					final FileOutputStream fOut = new FileOutputStream(folder + "/" + filename +".png");
					bitmap.compress(CompressFormat.PNG, 100, fOut);
					refreshGallery(Environment.getExternalStorageDirectory() +"/IRCTC Tickets/"+ filename +".png");
					fOut.flush();
					fOut.close();
					AppUtils.showToast(this, "Ticket saved successfully");
				}
				else
				{
					AppUtils.showToast(this, "Problem in saving ticket in external storage"); 
				}
			}
		}
		catch (final FileNotFoundException e)
		{
			e.printStackTrace();
			AppUtils.showToast(this, "Problem in saving ticket in external storage"); 
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			AppUtils.showToast(this, "Problem in saving ticket in external storage"); 
		}

	}
	
	/**
	 * Sends the file as an image stream to one fixed package through a chooser; if that package is
	 * missing only a toast appears, and any exception is ignored.
	 */
	public void shareImage(final File file)
	{
	    try
	    {
			final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
			// setPackage limits the chooser to that one app, so the install check comes first to
			// avoid an empty chooser.
			final boolean appInstalled = isAppInstalled("com.whatsapp", this);
			if (appInstalled) {
				
			intent.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(intent, "Share Image"));
			} else {
				// Custom message for the case
				// where WhatsApp is not installed
				Toast.makeText(getApplicationContext(), "Please Install Whatsapp",
						Toast.LENGTH_LONG).show();
			}
	    } catch(final Exception e)
	    {
	    	
	    }
	    
	    
	
	}
	
	/**
	 * Same capture and file naming as saveTicketAsPng, but JPEG at quality 50; after writing it
	 * shares the file and shows a dialog that leads back to MainActivity.
	 */
	final void saveTicketAsJpg()
	{
		final ScrollView view = (ScrollView) findViewById(R.id.layout_main);
	    final Bitmap bitmap = Bitmap.createBitmap(view.getChildAt(0).getWidth(), view.getChildAt(0).getHeight(),
	    		Bitmap.Config.ARGB_8888);
	    final Canvas canvas = new Canvas(bitmap);
	    view.getChildAt(0).draw(canvas);
	    try {
			final File folder = new File(Environment.getExternalStorageDirectory() +"/IRCTC Tickets");
			final Calendar cal = Calendar.getInstance();
			final int calHour = cal.get(Calendar.HOUR);
			final int calMinutes = cal.get(Calendar.MINUTE);
			final int calSeconds = cal.get(Calendar.SECOND);
			final int calMillis = cal.get(Calendar.MILLISECOND);
			final int year = cal.get(Calendar.DAY_OF_YEAR);
			final int month = cal.get(Calendar.MONTH);
			final String calYear = cal.get(Calendar.YEAR) + "";
			
			final String filename = "ERS_" + year + month + calYear + "_"+calHour+calMinutes+calSeconds+calMillis;

			if (folder.exists())
			{
				final File f = new File(folder, filename+".jpg");
				final OutputStream fOut = new FileOutputStream(f);
				bitmap.compress(CompressFormat.JPEG, 50, fOut);
				refreshGallery(Environment.getExternalStorageDirectory() +"/IRCTC Tickets/"+ filename +".jpg");
				fOut.flush();
				fOut.close();
				// The pixels are already written, so the bitmap is freed before sharing; it is not
				// used after this.
				bitmap.recycle();
				this.shareImage(f);
				
				final FragmentManager fm = getFragmentManager();
				final FragmentTransaction ft = fm.beginTransaction();
				// commitAllowingStateLoss lets the dialog be added even if the activity state was
				// saved while the share chooser was opening.
				final RedirectDialog dialog = new RedirectDialog(ERSActivity.this, getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
						"Ticket saved successfully in your device. We are redirecting you to planner screen",
						MainActivity.class);
				ft.add(dialog, "Error Message");
				ft.commitAllowingStateLoss();
			}
			else
			{
				if(folder.mkdir())
				{
					final File f = new File(folder, filename+".jpg");
					final OutputStream fOut = new FileOutputStream(f);
					bitmap.compress(CompressFormat.JPEG, 50, fOut);
					refreshGallery(Environment.getExternalStorageDirectory() +"/IRCTC Tickets/"+ filename +".jpg");
					fOut.flush();
					fOut.close();
					bitmap.recycle();
					this.shareImage(f);
					final FragmentManager fm = getFragmentManager();
					final FragmentTransaction ft = fm.beginTransaction();
					final RedirectDialog dialog = new RedirectDialog(ERSActivity.this, getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE),
							"Ticket saved successfully in your device. We are redirecting you to planner screen",
							MainActivity.class);
					ft.add(dialog, "Error Message");
					ft.commitAllowingStateLoss();
				}
				else
				{
					AppUtils.showToast(this, "Problem in saving ticket in external storage"); 
				}
			}
		}
		catch (final FileNotFoundException e)
		{
			AppUtils.showToast(this, "Problem in saving ticket in external storage"); 
		}
		catch (final IOException e)
		{
			AppUtils.showToast(this, "Problem in saving ticket in external storage"); 
		}
		catch(final Exception e)
		{
			AppUtils.showToast(this, "Problem in saving ticket in external storage"); 
		}

	}
	
	// Asks the media scanner to scan the saved file so the gallery picks it up
	private void refreshGallery(final String path) {
		try {
			MediaScannerConnection.scanFile(this, new String[] { path }, null, null);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the restored state bundle from onCreate and uses it to choose between making a new
	 * menu fragment and reusing the restored one.
	 */
	public void setupSlidingMenu(final Bundle bundle)
	{
		setBehindContentView(R.layout.menu_frame);

		// A null bundle means a first launch, so a new SliderFragment is added; after recreation
		// the fragment manager has already restored it, and the existing one is looked up instead
		// of adding a second.
		if (bundle == null)
		{
			final FragmentTransaction t = this.getFragmentManager().beginTransaction();
			menuFragment = new SliderFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		}
		else
		{
			menuFragment = (ListFragment) this.getFragmentManager()
             .findFragmentById(R.id.menu_frame);
		}

		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.5f);
		slidingMenu.setMinimumHeight(220);
		// Sets the menu width from AppUtils.getTwoThirdsWidth, after the behind offset set just
		// above.
		slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		this.getActionBar().setDisplayHomeAsUpEnabled(false);

		setSlidingActionBarEnabled(false);

		// The custom header is fully wired, with its title and back button listener, but then
		// hidden together with the whole action bar.
		final ViewGroup headerLayout = (ViewGroup) this.getLayoutInflater().inflate(R.layout.header, null);
		final ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(headerLayout);
		backButton = (ImageView) headerLayout.findViewById(R.id.BTN_BACK);
		backButton.setVisibility(View.VISIBLE);
		final TextView headerText = (TextView) headerLayout.findViewById(R.id.TXT_HEADER);
		headerText.setText("Payment");
		backButton.setOnClickListener(new ERSBackToggleMenuClickListener(this));
		headerLayout.setVisibility(View.GONE);
		actionBar.hide();
		
		// The "coachMarkEcat" flag makes the overlay appear only on the first run; commit writes
		// it at once, so a crash right after does not show it again.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (!prefs.getBoolean("coachMarkEcat", false))
		{
			AppUtils.showOverlay(this);
			prefsEditor = prefs.edit();
			prefsEditor.putBoolean("coachMarkEcat", true);
			prefsEditor.commit();
		}
	}
	
	/**
	 * Looks up every view the ticket uses and attaches the click handlers; populateTicket depends
	 * on these fields being set first.
	 */
	public void bindViews()
	{
		//TextView Declaration
		trainNameText = (TextView)findViewById(R.id.TXT_TRAIN_NUM_NAME);
		pnrText = (TextView)findViewById(R.id.TXT_PNR);
		fromText = (TextView)findViewById(R.id.TXT_FROM);
		toText = (TextView)findViewById(R.id.TXT_TO);
		departureDateText = (TextView)findViewById(R.id.TXT_DEPARTURE_DATE);
		arrivalDateText = (TextView)findViewById(R.id.TXT_ARRIVAL_DATE);
		quotaText = (TextView)findViewById(R.id.TXT_QUOTA);
		classText = (TextView)findViewById(R.id.TXT_CLASS);
		childCountText = (TextView)findViewById(R.id.TXT_CHILD_COUNT);
		adultCountText = (TextView)findViewById(R.id.TXT_ADULT_COUNT);
		transactionIdText = (TextView)findViewById(R.id.TXT_TRANSACTION_ID);
		totalFareText = (TextView)findViewById(R.id.TXT_TOTAL_FARE);
		
		passportNumHeader = (TextView)findViewById(R.id.PASSPORT_NUM_HEADER);
		
		shareWhatsappButton = (ImageView)findViewById(R.id.btn_shareWhatsapp);
		shareWhatsappButton.setOnClickListener(new ERSShareTicketClickListener(this));
		
		passengerList = (ListView)findViewById(R.id.LV_PASSENGER_LIST);
		
		myBookingsButton = (Button)findViewById(R.id.BTN_MY_BOOKINGS);
		replanButton = (Button)findViewById(R.id.BTN_REPLAN);
		saveTicketButton = (Button)findViewById(R.id.BTN_SAVE_TICKET);
		
		gatimaanText = (TextView)findViewById(R.id.GATIMAAN_TEXT);
		dojText = (TextView)findViewById(R.id.ERS_DOJ);
		termsText = (TextView)findViewById(R.id.ERS_TERM_CND);
		
		final SpannableString str = new SpannableString("View instructions.");
		// The span runs from 0 to 18, the full length of "View instructions." (4 + 1 + 12 + 1
		// characters).
		str.setSpan(new ERSTermsSpan(this), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsText.setText(str);
		// Without LinkMovementMethod the TextView would not pass taps on to the clickable span.
		termsText.setMovementMethod(LinkMovementMethod.getInstance());
		
		saveTicketButton.setOnClickListener(new ERSSaveTicketClickListener(this));
		
		replanButton.setOnClickListener(new ERSHomeClickListener(this));
		myBookingsButton.setOnClickListener(new ERSMyBookingsClickListener(this));
		
		ecatBannerLayout = (LinearLayout)findViewById(R.id.ECAT_BANNER_LAYOUT);
		ecatBannerLayout.setOnClickListener(new ERSEcateringBannerClickListener(this));
	}
	
	
	/**
	 * Fills the ticket views from the first ticket in TicketStore and from saved preferences, then
	 * attaches the stop list.
	 */
	public void populateTicket()
	{

		DebugLog.init();
		DebugLog.debug("PASS_PASSPORT_NUM ", prefs.getString("PASS_PASSPORT_NUM", "N"));
		
		// One "-" separated string, one entry per passenger in order: "A-B" gives ["A","B"]. A
		// missing key gives [""]. split drops trailing empty entries, so "A--" gives ["A"].
		passportNumbers = prefs.getString("PASS_PASSPORT_NUM","").split("-");
		
		// A TRAIN_TYPE of "M", in any case, shows the extra message; any other value or a missing
		// key hides it.
		if(prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M"))
		{
			gatimaanText.setVisibility(View.VISIBLE);
			gatimaanText.setText(getResources().getString(R.string.GATIMAAN_MSG_ON_ERS));
		}
		else
		{
			gatimaanText.setVisibility(View.GONE);
		}
		tickets = TicketStore.getInstance().getTickets();

		// With no tickets, none of the views below are filled and no adapter is set.
		if (tickets != null && tickets.size() > 0)
		{
			trainNameText.setText(tickets.get(0).getToStation()+" "+tickets.get(0).getFromStation());
			pnrText.setText(tickets.get(0).getTrainNumber());
			fromText.setText(tickets.get(0).getTrainType());
			toText.setText(tickets.get(0).getDeparture());
			departureDateText.setText(tickets.get(0).getRunDays());
			arrivalDateText.setText(tickets.get(0).getDuration());
			quotaText.setText(tickets.get(0).getArrival());
			classText.setText(tickets.get(0).getOrigin());
			transactionIdText.setText(tickets.get(0).getQuota());
			dojText.setText(prefs.getString("DOJ", "NA"));
			childCount = 0;
			adultCount = 0;
			countPassengers();
			childCountText.setText(childCount+"");
			adultCountText.setText(adultCount+"");
			
			// Both fields must hold decimal text, or parseDouble throws and onCreate fails; "450"
			// plus "50.5" shows "500.5", and "450" plus "50" shows "500.0".
			final double ticketFare = Double.parseDouble(tickets.get(0).getClassCode());
			final double cateringCharge = Double.parseDouble(tickets.get(0).getDestination());
			final double totalFare = ticketFare+cateringCharge;
			totalFareText.setText(""+totalFare);
			
			passengerList.setAdapter(new PassengerAdapter(this));
			// Sizes the list to its content, presumably so it lies flat inside the outer
			// ScrollView.
			utils.fitListViewHeight(passengerList);
		}

	}
	
	/**
	 * Empty body, so the back key does nothing on this screen; leaving goes through the header and
	 * action buttons.
	 */
	@Override
	public void onBackPressed()
	{
	}
	
	/**
	 * Sorts each stop by halt time: a value of 11 or less adds to childCount and anything higher
	 * to adultCount. For example, 5, 11 and 30 give two and one. Expects tickets to hold at least
	 * one entry, and each halt time must parse as an integer, or parseInt throws.
	 */
	public void countPassengers()
	{
		passengers = tickets.get(0).getStops();
		if (passengers != null && passengers.size() > 0)
		{
			for(int i=0;i<passengers.size();i++)
			{
				if(Integer.parseInt(passengers.get(i).getHaltTime())<=11)
				{
					childCount++;
				}
				else
				{
					adultCount++;
				}
			}
			
		}
	}
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ers_ticket_screen);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		utils = new AppUtils(this);
		setupSlidingMenu(savedInstanceState);
		
		bindViews();
		populateTicket();
	}

	@Override
	protected void onDestroy()
	{
		// Clears the static reference so it no longer points at a view of this destroyed activity.
		passportNumHeader = null;
		super.onDestroy();
	}
}
