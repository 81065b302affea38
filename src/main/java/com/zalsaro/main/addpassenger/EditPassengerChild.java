/*
 * Reuses the add_passenger_infant layout, retitled for editing. It fills the form from the intent
 * extras PASS_ID, PASS_NAME, PASS_AGE and PASS_GENDER, then attaches listeners that receive this
 * activity. The saved records are loaded into the static passengers list. onDestroy releases the
 * static age field when that field still belongs to this instance.
 */
package com.zalsaro.main.addpassenger;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsaro.main.R;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.model.BookingRecord;

import java.util.ArrayList;

public class EditPassengerChild extends Activity {	 	
	/**TextView*/
	TextView titleText;

	/**AutoCompleteTextView*/
	AutoCompleteTextView userNameField;

	/**ImageView*/
	ImageView cancelImage;

	/**EditText*/
	static EditText ageField;

	/**String*/
	String salutation = "Master";

	/**IrctcDbHelper*/
	IrctcDbHelper dbHelper;
	/**
	 * Taken from the PASS_ID extra, and 0 when the extra is absent.
	 */
	int passengerId;

	/**ArrayList*/
	static ArrayList<BookingRecord> passengers = new ArrayList<BookingRecord>();

	/**boolean*/
	boolean pendingFlagG = false;
	/**
	 * Both are set to true only when the prefilled name has at least 3 trimmed characters and the
	 * age is below 5; otherwise both stay false.
	 */
	boolean ageUnderFive = false;
	boolean nameTooShort = false;

	/**ListView*/
	ListView stationList;

	/**Button*/
	Button saveButton;
	Button maleButton;
	Button femaleButton;

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, AddPassenger.class));
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the static field only if it still holds this activity's view, so a newer instance
		// that has already replaced it keeps its reference.
		if(ageField != null && ageField.getContext() == this){
			ageField = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_passenger_infant);

		LayoutInflater inflator = getLayoutInflater();
		ViewGroup customNav = (ViewGroup)inflator.inflate(R.layout.header, null);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true); 
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(customNav);
		actionBar.hide();

		stationList = (ListView)findViewById(R.id.ALL_STATION_LISTVIEW);
		userNameField = (AutoCompleteTextView)findViewById(R.id.ACTV_USER_NAME);
		ageField = (EditText)findViewById(R.id.SP_ADD_PASS_AGE);

		maleButton = (Button)findViewById(R.id.BTN_GENDER_MALE);
		femaleButton = (Button)findViewById(R.id.BTN_GENDER_FEMALE);

		femaleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN));
		maleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN));

		titleText = (TextView)findViewById(R.id.TXT_TITLE_TEXT);
		titleText.setText("Edit Child Details");

		// Fill the form with the passenger details passed in the intent
		Intent i = getIntent();
		passengerId = i.getIntExtra("PASS_ID", 0);
		userNameField.setText(i.getStringExtra("PASS_NAME"));
		// PASS_AGE must be an integer string, because the next line parses it and Integer.parseInt
		// throws NumberFormatException on anything else, including an empty value.
		ageField.setText(i.getStringExtra("PASS_AGE"));
		int age = Integer.parseInt(ageField.getText().toString().trim());
		// Example: a four-letter name with age 3 sets both flags; a two-letter name with age 3, or
		// any name with age 5, leaves them false.
		if(userNameField.getText().toString().trim().length() >= 3 && age < 5){
			ageUnderFive = true;
			nameTooShort = true;
		}
		String gender = i.getStringExtra("PASS_GENDER");
		// Only Master, in any case, selects the male button; every other value, including Female,
		// highlights the female button and sets salutation to Female.
		if(gender.equalsIgnoreCase("Master")){
			femaleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN));
			maleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN));
			salutation = "Master";
		}else{
			femaleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN));
			maleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN));
			salutation = "Female";
		}

		dbHelper = new IrctcDbHelper(this);
		dbHelper.open();
		passengers.clear();
		passengers = dbHelper.getPassengers();
		// Loaded after the form is filled, with the helper closed right away; because passengers
		// is static, it holds the result of this latest read.
		dbHelper.close();

		/**OnClickListener()*/
		maleButton.setOnClickListener(new ChildMasterClickListener(this));
		femaleButton.setOnClickListener(new ChildFemaleClickListener(this));
		cancelImage = (ImageView)findViewById(R.id.IMG_CANCEL);
		cancelImage.setOnClickListener(new ChildBackClickListener(this));

		/**TextChangedListener()*/
		userNameField.addTextChangedListener(new ChildFirstNameWatcher(this));
		ageField.addTextChangedListener(new ChildAgeWatcher(this));

		saveButton = (Button)findViewById(R.id.BTN_SAVE);
		saveButton.setOnClickListener(new ChildSaveClickListener(this));
	}
}
