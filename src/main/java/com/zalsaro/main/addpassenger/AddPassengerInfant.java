/*
 * Sets up the add_passenger_infant form. onCreate reads the saved records once and offers as name
 * suggestions the getTrainName values of records whose getTrainNumber parses below 5. It then
 * attaches text watchers and click listeners, each of which receives this activity. Pressing back
 * returns to AddPassenger.
 */
package com.zalsaro.main.addpassenger;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalsaro.main.R;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.model.BookingRecord;

import java.util.ArrayList;

public class AddPassengerInfant extends Activity {
	/**AutoCompleteTextView*/
	AutoCompleteTextView userNameField;

	/**ImageView*/
	ImageView cancelImage;

	/**EditText*/
	static EditText ageField;

	/**ListView*/
	ListView stationList;

	/**Button*/
	Button saveButton;
	Button maleButton;
	Button femaleButton;

	/**IrctcDbHelper*/
	IrctcDbHelper dbHelper;

	/**ArrayAdapter*/
	ArrayAdapter<String> userNameAdapter;

	/**ArrayList*/
	static ArrayList<String> infantNames = new ArrayList<String>();
	/**
	 * These lists are static and cleared at each onCreate; infantNames backs the suggestion
	 * adapter.
	 */
	static ArrayList<BookingRecord> infants = new ArrayList<BookingRecord>();

	/**String*/
	String salutation="Master";

	/**boolean*/
	boolean nameSetFlag = true;
	boolean pendingFlagJ = false;
	boolean pendingFlagO = false;
	boolean pendingFlagP = false;

	@Override
	public void onBackPressed() {
		// Goes back to AddPassenger with a slide transition and finishes, as AddPassengerEntry
		// does.
		startActivity(new Intent(this, AddPassenger.class));
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_passenger_infant);

		dbHelper = new IrctcDbHelper(this);
		dbHelper.open();
		infants.clear();
		infants = dbHelper.getPassengers();
		infantNames.clear();
		for(int i=0;i<infants.size();i++){
			// The strict below-5 test is the exact complement of AddPassengerEntry's 5-or-more
			// filter, so each parsed record feeds only one of the two suggestion lists.
			if(Integer.parseInt(infants.get(i).getTrainNumber()) < 5){
				infantNames.add(infants.get(i).getTrainName());
			}
		}
		dbHelper.close();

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

		// ageField is static, so it refers to the age view of the most recently created instance.
		ageField = (EditText)findViewById(R.id.SP_ADD_PASS_AGE);

		maleButton = (Button)findViewById(R.id.BTN_GENDER_MALE);
		femaleButton = (Button)findViewById(R.id.BTN_GENDER_FEMALE);
		femaleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN));
		maleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN));
		maleButton.setOnClickListener(new InfantMaleClickListener(this));
		femaleButton.setOnClickListener(new InfantFemaleClickListener(this));
		cancelImage = (ImageView)findViewById(R.id.IMG_CANCEL);
		cancelImage.setOnClickListener(new InfantBackClickListener(this));

		userNameField.addTextChangedListener(new InfantNameWatcher(this));
		ageField.addTextChangedListener(new InfantAgeWatcher(this));

		saveButton = (Button)findViewById(R.id.BTN_SAVE);

		/**ArrayAdapter; provides the User names entered from AutoCompleteTextView */
		userNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, infantNames);
		userNameField.setAdapter(userNameAdapter);
		userNameField.setThreshold(1);//will start working from first character
		userNameField.setOnItemClickListener(new InfantSuggestionClickListener(this));
		saveButton.setOnClickListener(new InfantSubmitClickListener(this));
	}
}//public class AddPassengerInfant extends Activity
