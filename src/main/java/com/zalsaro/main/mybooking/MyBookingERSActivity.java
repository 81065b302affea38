/*
 * Shows one booked ticket, read from the first entry of TicketStore's ticket list, and lets the
 * user save or share an image of it. onCreate loads the default preferences, builds the sliding
 * menu and a hidden header, binds the views and then fills them; populateTicket relies on both the
 * preferences and the bound views being ready. The passenger rows come from a static adapter that
 * reads the static passengers list and passport header set by this activity, so countPassengers
 * must run before the adapter is attached. Both save paths draw the scroll view's content into a
 * bitmap and write a PNG under "RailApp Tickets" on external storage; saveAndShareTicket then
 * hands that file to WhatsApp.
 */
package com.zalsaro.main.mybooking;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import com.zalsaro.main.R;
import com.zalsaro.main.TicketStore;
import com.zalsaro.main.home.SliderFragment;
import com.zalsaro.main.model.TrainSchedule;
import com.zalsaro.main.model.TrainStop;
import com.zalsaro.main.util.AppUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Extends the sliding-menu activity base so setBehindContentView and getSlidingMenu are available;
 * the lint suppression covers the inflate calls here that pass a null parent.
 */
@SuppressLint("InflateParams")
public class MyBookingERSActivity extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity {

	private ImageView backButton;
	protected ListFragment menuFragment;
	SlidingMenu slidingMenu;
	TextView gatimaanText;

	/**
	 * Static and refreshed from TicketStore in populateTicket; only index 0 is ever read.
	 */
	public static ArrayList<TrainSchedule> tickets;
	/**
	 * Static counters, reset to zero in populateTicket before countPassengers adds to them, so a
	 * second screen does not carry over the previous totals.
	 */
	static int adultCount;
	static int childCount;

	/**
	 * Assigned in onCreate before populateTicket reads TRAIN_TYPE from it.
	 */
	private static SharedPreferences preferences = null;
	private static SharedPreferences.Editor preferencesEditor = null;

	ListView passengerList;
	TextView trainNameText;
	TextView pnrText;
	TextView fromText;
	TextView toText;
	TextView departureDateText;
	TextView arrivalDateText;
	TextView quotaText;
	TextView classText;
	TextView dateOfJourneyText;
	TextView termsText;

	TextView childCountText;
	TextView adultCountText;
	TextView transactionIdText;
	TextView totalFareText;
	/**
	 * Static so the static passenger adapter can make the passport column header visible when a
	 * row has a passport value.
	 */
	static TextView passportHeaderText;
	/**
	 * Set by countPassengers from the first ticket's stops and read by ErsPassengerAdapter for its
	 * count and every row.
	 */
	static ArrayList<TrainStop> passengers;

	ImageView whatsappButton;
	AppUtils utils;

	/**
	 * Asks the media scanner to scan the given file so the gallery picks it up. Any failure is
	 * only printed.
	 */
	private void scanMedia(String path) {

		try {
			// The null MIME type array lets the scanner work out the type from the ".png"
			// extension, and the null callback means nothing is notified when the scan ends.
			MediaScannerConnection.scanFile(this, new String[] { path }, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when getPackageInfo finds the package; a NameNotFoundException means it is
	 * not installed.
	 */
	private boolean isAppInstalled(String packageName, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Captures the whole ticket as a full-quality PNG and reports the outcome with a toast;
	 * nothing is shared.
	 */
	final void saveTicketScreenshot() {
		ScrollView scrollView = (ScrollView) findViewById(R.id.layout_main);
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getChildAt(0)
				.getWidth(), scrollView.getChildAt(0).getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Drawing the scroll view's child rather than the scroll view itself captures the full
		// content height, including the part scrolled off screen.
		scrollView.getChildAt(0).draw(canvas);
		FileOutputStream fileOutputStream = null;
		try {

			File f = new File(Environment.getExternalStorageDirectory()
					+ "/RailApp Tickets");
			int hour;
			int minute;
			int second;
			int milliSecond;
			String ticketName;
			Calendar now = Calendar.getInstance();
			hour = now.get(Calendar.HOUR);
			minute = now.get(Calendar.MINUTE);
			second = now.get(Calendar.SECOND);
			milliSecond = now.get(Calendar.MILLISECOND);
			// Numbers are joined without padding or separators, so hour 1 with minute 23 and hour
			// 12 with minute 3 both give "123". HOUR is on the 12-hour clock and MONTH is
			// zero-based, so two captures taken twelve hours apart can get the same name.
			ticketName = "ERS_" + now.get(Calendar.DAY_OF_YEAR)
					+ now.get(Calendar.MONTH) + now.get(Calendar.YEAR) + "_"
					+ hour + minute + second + milliSecond;
			// When the folder already exists the file is written straight away; otherwise mkdir
			// must create it first, and mkdir creates only this last folder, not missing parents.
			if (f.exists()) {
				fileOutputStream = new FileOutputStream(f + "/" + ticketName
						+ ".png");
				bitmap.compress(Bitmap.CompressFormat.PNG, 100,
						fileOutputStream);
				scanMedia(Environment.getExternalStorageDirectory()
						+ "/RailApp Tickets/" + ticketName + ".png");
				fileOutputStream.flush();
				fileOutputStream.close();

				AppUtils.showToast(MyBookingERSActivity.this,
						"Ticket saved in gallery");
			} else {
				if (f.mkdir()) {
					fileOutputStream = new FileOutputStream(f + "/"
							+ ticketName + ".png");
					bitmap.compress(Bitmap.CompressFormat.PNG, 100,
							fileOutputStream);
					scanMedia(Environment.getExternalStorageDirectory()
							+ "/RailApp Tickets/" + ticketName + ".png");
					fileOutputStream.flush();
					fileOutputStream.close();

					AppUtils.showToast(MyBookingERSActivity.this,
							"Ticket saved successfully");
				} else {
					AppUtils.showToast(MyBookingERSActivity.this,
							"Problem in saving ticket in external storage");
				}
			}
		} catch (FileNotFoundException fileNotFoundException) {
			// Stream failures here are printed and reported to the user.
			fileNotFoundException.printStackTrace();
			AppUtils.showToast(MyBookingERSActivity.this,
					"Problem in saving ticket in external storage");
		} catch (IOException ioException) {
			ioException.printStackTrace();
			AppUtils.showToast(MyBookingERSActivity.this,
					"Problem in saving ticket in external storage");
		} finally {
			// Closes the stream when an exception left it open; after the normal path it has
			// already been closed, and a second close on a FileOutputStream has no effect.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * On a fresh start a new SliderFragment is put into menu_frame. After recreation the fragment
	 * manager has already restored it, so it is looked up instead of adding a duplicate.
	 */
	public void setupSlidingMenu(Bundle savedInstanceState) {
		setBehindContentView(R.layout.menu_frame);
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getFragmentManager().beginTransaction();
			menuFragment = new SliderFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (ListFragment) this.getFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.5f);
		slidingMenu.setMinimumHeight(220);
		slidingMenu.setBehindWidth(AppUtils.getTwoThirdsWidth(this));
		slidingMenu.setTouchModeAbove(1);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		setSlidingActionBarEnabled(false);

		// Action bar
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.header, null);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(layout);
		backButton = (ImageView) layout.findViewById(R.id.BTN_BACK);
		backButton.setVisibility(View.VISIBLE);

		((TextView) layout.findViewById(R.id.TXT_HEADER)).setText("My Booking");

		// The listener receives this activity so it can act on its sliding menu.
		backButton.setOnClickListener(new MyBookingErsMenuToggleClickListener(this));

		// The header is built and wired but then hidden together with the action bar, so this
		// screen shows no back button.
		layout.setVisibility(View.GONE);
		actionBar.hide();
	}

	/**
	 * Targets only the WhatsApp package. If it is not installed a toast is shown, and any other
	 * exception also shows a toast.
	 */
	public void shareToWhatsapp(File ticketImageFile) {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");

			// Uri.fromFile gives a file: URI pointing at the PNG just written.
			share.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(ticketImageFile));

			boolean installed = isAppInstalled("com.whatsapp", this);
			if (installed) {
				// Setting the package limits the chooser to WhatsApp's share targets.
				share.setPackage("com.whatsapp");
				startActivity(Intent.createChooser(share, "Share Image"));
			} else {
				Toast.makeText(getApplicationContext(),
						"Please Install Whatsapp", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Unable to share ticket", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Must run after setContentView, because every lookup here searches the content layout; it
	 * also attaches the save, share and terms handlers.
	 */
	public void bindViews() {
		trainNameText = (TextView) findViewById(R.id.TXT_TRAIN_NUM_NAME);
		pnrText = (TextView) findViewById(R.id.TXT_PNR);
		fromText = (TextView) findViewById(R.id.TXT_FROM);
		toText = (TextView) findViewById(R.id.TXT_TO);
		departureDateText = (TextView) findViewById(R.id.TXT_DEPARTURE_DATE);
		arrivalDateText = (TextView) findViewById(R.id.TXT_ARRIVAL_DATE);
		quotaText = (TextView) findViewById(R.id.TXT_QUOTA);
		classText = (TextView) findViewById(R.id.TXT_CLASS);

		childCountText = (TextView) findViewById(R.id.TXT_CHILD_COUNT);
		adultCountText = (TextView) findViewById(R.id.TXT_ADULT_COUNT);
		transactionIdText = (TextView) findViewById(R.id.TXT_TRANSACTION_ID);
		totalFareText = (TextView) findViewById(R.id.TXT_TOTAL_FARE);
		passportHeaderText = (TextView) findViewById(R.id.PASSPORT_NUM_HEADER);

		passengerList = (ListView) findViewById(R.id.LV_PASSENGER_LIST);

		saveButton = (Button) findViewById(R.id.BTN_SAVE_TICKET);

		gatimaanText = (TextView) findViewById(R.id.GATIMAAN_TEXT);

		whatsappButton = (ImageView) findViewById(R.id.btn_shareWhatsapp);
		whatsappButton.setOnClickListener(new MyBookingErsWhatsappShareClickListener(this));

		dateOfJourneyText = (TextView) findViewById(R.id.ERS_DOJ);
		termsText = (TextView) findViewById(R.id.ERS_TERM_CND);
		// The span covers characters 0 to 18, which is the whole of "View instructions." (18
		// characters).
		SpannableString spanTxt = new SpannableString("View instructions.");
		spanTxt.setSpan(new ErsTermsSpan(this), 0, 18,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsText.setText(spanTxt);
		// Without LinkMovementMethod the TextView does not pass taps to the clickable span.
		termsText.setMovementMethod(LinkMovementMethod.getInstance());
		saveButton.setOnClickListener(new MyBookingErsSaveTicketClickListener(this));
	}

	/**
	 * TRAIN_TYPE "M", compared ignoring case and surrounding spaces, shows the extra message; the
	 * default "NA" or any other value hides it. When the ticket list is null or empty, the ticket
	 * views keep their layout defaults and no adapter is set.
	 */
	public void populateTicket() {

		final String trainType = preferences.getString("TRAIN_TYPE", "NA");

		if (trainType.toString().trim().equalsIgnoreCase("M")) {
			gatimaanText.setVisibility(View.VISIBLE);
			gatimaanText.setText(getResources().getString(R.string.GATIMAAN_MSG_ON_ERS));
		} else {
			gatimaanText.setVisibility(View.GONE);
		}

		tickets = TicketStore.getInstance().getTickets();

		if (tickets != null && tickets.size() > 0) {

			trainNameText.setText(tickets.get(0).getToStation() + " "
					+ tickets.get(0).getFromStation());
			pnrText.setText(tickets.get(0).getTrainNumber());
			fromText.setText(tickets.get(0).getTrainType());
			toText.setText(tickets.get(0).getDeparture());
			departureDateText.setText(tickets.get(0).getRemark() + " "
					+ tickets.get(0).getRunDays());
			arrivalDateText.setText(tickets.get(0).getDuration());
			quotaText.setText(tickets.get(0).getArrival());

			classText.setText(tickets.get(0).getOrigin());
			transactionIdText.setText(tickets.get(0).getQuota());

			dateOfJourneyText.setText(tickets.get(0).getRemark());

			// Resets the static counters so that the counts are not added to earlier totals.
			childCount = 0;
			adultCount = 0;
			countPassengers();
			childCountText.setText(childCount + "");
			adultCountText.setText(adultCount + "");

			// Both fares are parsed from strings and added, for example "120.5" plus "30" shows
			// "150.5". A value that is not numeric throws NumberFormatException, which is not
			// caught here.
			double seatFare = Double.parseDouble(tickets.get(0).getClassCode());
			double amenitiesFare = Double.parseDouble(tickets.get(0).getDestination());

			double totalFareValue = seatFare + amenitiesFare;
			totalFareText.setText(totalFareValue + "");

			// The adapter reads the static passengers list that countPassengers set just above.
			passengerList.setAdapter(new ErsPassengerAdapter(this));
			utils.fitListViewHeight(passengerList);
		}
	}

	/**
	 * Requires a non-empty tickets list, because it reads index 0. Each stop's getHaltTime is
	 * parsed as an age: values "5", "11" and "12" give 2 children and 1 adult. A non-numeric value
	 * throws NumberFormatException.
	 */
	public void countPassengers() {
		passengers = tickets.get(0).getStops();
		if (passengers != null && passengers.size() > 0) {
			for (int i = 0; i < passengers.size(); i++) {
				// passengers aged 11 or younger count as children
				if (Integer.parseInt(passengers.get(i).getHaltTime()) <= 11) {
					childCount++;
				} else {
					adultCount++;
				}
			}
		}
	}

	/**
	 * Uses the same capture and file naming as saveTicketScreenshot, then shares the file. The
	 * quality argument of 50 has no effect on PNG output, because PNG compression is lossless. Any
	 * exception, including one during sharing setup, ends in the same error toast.
	 */
	public void saveAndShareTicket() {
		ScrollView scrollView = (ScrollView) findViewById(R.id.layout_main);
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getChildAt(0)
				.getWidth(), scrollView.getChildAt(0).getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		scrollView.getChildAt(0).draw(canvas);

		OutputStream outputStream = null;
		File mediaStorageDir;
		try {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory()
					+ "/RailApp Tickets");
			int hour;
			int minute;
			int second;
			int milliSecond;
			String ticketName;
			Calendar now = Calendar.getInstance();
			hour = now.get(Calendar.HOUR);
			minute = now.get(Calendar.MINUTE);
			second = now.get(Calendar.SECOND);
			milliSecond = now.get(Calendar.MILLISECOND);
			ticketName = "ERS_" + now.get(Calendar.DAY_OF_YEAR)
					+ now.get(Calendar.MONTH) + now.get(Calendar.YEAR) + "_"
					+ hour + minute + second + milliSecond;
			if (mediaStorageDir.exists()) {
				File newFile = new File(mediaStorageDir, ticketName + ".png");
				outputStream = new FileOutputStream(newFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
				scanMedia(Environment.getExternalStorageDirectory()
						+ "/RailApp Tickets/" + ticketName + ".png");
				outputStream.flush();
				outputStream.close();
				// Frees the bitmap's pixel memory once it is written; the bitmap is not used after
				// this point.
				bitmap.recycle();
				shareToWhatsapp(newFile);

			} else {
				if (mediaStorageDir.mkdir()) {
					File newFile = new File(mediaStorageDir, ticketName + ".png");
					outputStream = new FileOutputStream(newFile);
					bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
					scanMedia(Environment.getExternalStorageDirectory()
							+ "/RailApp Tickets/" + ticketName + ".png");
					outputStream.flush();
					outputStream.close();
					bitmap.recycle();
					shareToWhatsapp(newFile);

				} else {
					AppUtils.showToast(MyBookingERSActivity.this,
							"Problem in saving ticket in external storage");
				}
			}
		} catch (FileNotFoundException e) {
			AppUtils.showToast(MyBookingERSActivity.this,
					"Problem in saving ticket in external storage");
		} catch (IOException e) {
			AppUtils.showToast(MyBookingERSActivity.this,
					"Problem in saving ticket in external storage");
		} catch (Exception e) {
			AppUtils.showToast(MyBookingERSActivity.this,
					"Problem in saving ticket in external storage");
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	Button saveButton;

	/**
	 * Order matters: preferences and utils must exist before populateTicket, and the views must be
	 * bound before they are filled.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ers_ticket_screen_again);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		utils = new AppUtils(MyBookingERSActivity.this);

		setupSlidingMenu(savedInstanceState);
		bindViews();
		populateTicket();
	}

	/**
	 * Static, so its rows depend on the activity's static passengers list and passportHeaderText
	 * rather than on any instance state. getItem returns only the position.
	 */
	private static class ErsPassengerAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ErsPassengerAdapter(Context mContext) {
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			System.out.println("Inside adapter :  " + passengers.size());
			return passengers.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the holder stored in the view tag. Each row joins several
		 * stop fields into two lines of text. Any exception is printed, and the row is returned as
		 * far as it was filled.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ErsPassengerViewHolder holder;
			View convertView1 = convertView;
			try {
				if (convertView1 == null) {
					convertView1 = mInflater.inflate(R.layout.ers_ticket_pass_list, null);
					holder = new ErsPassengerViewHolder();
					holder.nameText = (TextView) convertView1.findViewById(R.id.PAYZAPP_TICKET_PASS_NAME);
					holder.statusText = (TextView) convertView1.findViewById(R.id.PAYZAPP_TICKET_STATUS);
					holder.passportText = (TextView) convertView1.findViewById(R.id.PASS_PASSPORT_ID);
					holder.passportLayout = (LinearLayout) convertView1.findViewById(R.id.PasportLayoutLine);
					convertView1.setTag(holder);
				} else {
					holder = (ErsPassengerViewHolder) convertView1.getTag();
				}

				holder.nameText.setText(passengers.get(position).getDayCount() + " " +
						passengers.get(position).getHaltTime() + " " + passengers.get(position).getStationName());

				holder.statusText.setText(passengers.get(position).getDistance() + " " +
						passengers.get(position).getDepartureTime()
						+ " " +
						passengers.get(position).getArrivalTime() + "/" +
						passengers.get(position).getStationCode());

				// A non-null, non-empty platform value is shown as the passport number and reveals
				// both the row's passport layout and the shared column header.
				if (passengers.get(position).getPlatform() != null
						&& !passengers.get(position).getPlatform().
						equalsIgnoreCase("")) {
					holder.passportText.setText(passengers.get(position).getPlatform());
					passportHeaderText.setVisibility(View.VISIBLE);
					holder.passportLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView1;
		}

		static class ErsPassengerViewHolder {
			TextView nameText;
			TextView statusText;
			TextView passportText;
			LinearLayout passportLayout;
		}
	}
}
