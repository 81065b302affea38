/*
 * Builds and runs the form for entering one passenger. onCreate loads saved records to offer name
 * suggestions. It reads booking flags from the default SharedPreferences to decide which spinners,
 * checkboxes and berth choices appear. It then attaches text watchers and click listeners, and
 * each of these receives this activity. Spinner selections come back through onItemSelected, which
 * stores the chosen berth, food, ID type and nationality in fields and shows or hides the passport
 * field and senior-citizen box. The eligibility helpers read the static age field, the gender
 * field and the same preference keys, so onCreate must have set up prefs and the views before any
 * of them is called.
 */
package com.zalsaro.main.addpassenger;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsaro.main.R;
import com.zalsaro.main.database.IrctcDbHelper;
import com.zalsaro.main.model.BookingRecord;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the InflateParams lint warning, which comes from inflating the header layout with a
 * null parent in onCreate.
 */
@SuppressLint("InflateParams")
public class AddPassengerEntry extends Activity implements AdapterView.OnItemSelectedListener{
	/** AutoCompleteTextView */
	AutoCompleteTextView userNameField;
	/**
	 * Shown only while the selected nationality lacks INDIA; isPassportValid checks its trimmed
	 * text.
	 */
	AutoCompleteTextView passportField;

	/**ArrayAdapter*/
	ArrayAdapter<String> userNameAdapter;

	/**ArrayList*/
	static ArrayList<String> adultNames = new ArrayList<String>();
	/**
	 * These lists are static, so they outlive the activity; onCreate clears and refills them each
	 * time it runs, and adultNames backs the name suggestion adapter.
	 */
	static ArrayList<BookingRecord> passengers = new ArrayList<BookingRecord>();

	/**Button*/
	Button saveButton;
	Button maleButton;
	Button femaleButton;

	/**TextView*/
	TextView passInfoText;

	/**EditText*/
	static EditText passengerAge;
	/**
	 * These are static, so after each onCreate they refer to the views of the most recently
	 * created instance; every eligibility check reads the age through passengerAge.
	 */
	static EditText idNumberField;

	/**Spinner*/
	Spinner berthSpinner;
	Spinner foodSpinner;
	Spinner idTypeSpinner;
	Spinner nationalitySpinner;

	/**SharedPreferences*/
	SharedPreferences prefs;

	/**CheckBox*/
	CheckBox bedrollBox;
	CheckBox seniorCitizenBox;
	CheckBox berthOptedBox;

	/**IrctcDbHelper*/
	IrctcDbHelper dbHelper;

	/**ListView*/
	ListView stationList;

	/**ImageView*/
	ImageView cancelImage;

	LinearLayout nationalityLayout;

	/** String[]*/
	String[] nationalities;
	String[] idTypes;
	/**
	 * Stays null unless FOOD_FLAG is Y or D, and while it is null the food spinner gets no
	 * adapter.
	 */
	String[] foodPrefs;

	/**Strings*/
	String berthPref;
	String foodPref;
	String idType;
	String selectedNationality ;
	/**
	 * Holds the result of InputValidator.validatePassportNumber after isPassportValid returns; any
	 * value other than SUCCESS, compared in any case, counts as invalid.
	 */
	String passportStatus;

	/**boolean*/
	boolean idNumberValid = true;
	boolean canSave = true;
	boolean isBusy = false;
	boolean pendingFlagI = false;
	boolean pendingFlagJ = false;
	/**
	 * Set at the end of onCreate from the senior-citizen box's visibility; for Indian nationals,
	 * onItemSelected shows the box when this is true or when isSeniorCitizenEligible returns true.
	 */
	boolean seniorCitizenDefault = false;

	/**List<String>*/
	List<String> berthChoices = new ArrayList<String>();

	/**
	 * Shows msg in a cancelable "Add Passenger" dialog whose Ok button is handled by
	 * CancelDialogClickListener.
	 */
	public void showMessage(String msg){
		AlertDialog.Builder alertb = new AlertDialog.Builder(AddPassengerEntry.this);
		alertb.setTitle("Add Passenger");
		alertb.setMessage(msg)
		.setCancelable(true)
		.setPositiveButton("Ok", new CancelDialogClickListener(this));
		alertb.create();
		AppUtils.showStyledDialog(alertb);
	}

	/**
	 * isSeniorCitizenEligible compares this case-insensitively with Male and Female, and any other
	 * value makes that check return false.
	 */
	String gender="Male";

	/**
	 * Returns true without validating when the selected nationality contains INDIA; otherwise the
	 * trimmed passport text must validate to SUCCESS. selectedNationality is first set in
	 * onItemSelected, so a nationality selection must have been delivered before this is called.
	 */
	public boolean isPassportValid(){
		boolean isValid = true;
		if(!selectedNationality.contains("INDIA")){
			passportStatus = InputValidator.validatePassportNumber(passportField.getText().toString().trim());
			if(!passportStatus.equalsIgnoreCase("SUCCESS")){
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Returns false only when the parsed age is above 125 or below 5, so 5 and 125 both pass. The
	 * age text must be a plain int, or Integer.parseInt throws NumberFormatException, because this
	 * method does not trim or check for blank text.
	 */
	public boolean isAgeEligible(){
		boolean isEligible = true;
		int age = Integer.parseInt(passengerAge.getText().toString());
		if(age>125 || age<5){
			isEligible = false;
		}else if((prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")  
				&& prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("N")) ||
				!(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("CK"))){		
		}
		return isEligible;
	}

	/**
	 * Blank age gives false. Otherwise the age must be 5 to 11 inclusive, and the booking must not
	 * be class CC, FC or 2S, must not have EC_FLAG Y or BUS_FLAG S, and must not be 1A on train
	 * type S or M. Example: age 8 in 1A with TRAIN_TYPE M reaches the last branch and returns
	 * false, while age 8 in 3A returns true.
	 */
	public boolean isChildFareEligible(){
		boolean eligible = true;
		if(passengerAge.getText().toString().trim().equalsIgnoreCase("")){
			eligible = false;
		}else{
			int age = Integer.parseInt(passengerAge.getText().toString().trim());
			if(age<5 || age>11){
				eligible = false;
			}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("CC") || 
					prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("FC") || 
					prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("2S") || 
					prefs.getString("EC_FLAG", "N").toString().trim().equalsIgnoreCase("Y") ||
					prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")){
				eligible = false;
			}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("1A") &&
					(prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("S") || 
							prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M"))){
				eligible = false;
			}
		}
		return eligible;
	}

	/**
	 * True only for GN category with DYNAMIC_TRAIN N, a Male aged 60 or more or a Female aged 58
	 * to 125, train type neither G nor M, YATRA_FLAG not Y, BUS_FLAG not S, and a nationality
	 * containing INDIA. A blank age counts as 0 and fails. Example: Female, age 58, every flag at
	 * its default and an Indian nationality returns true; the same passenger at 57 returns false.
	 */
	public boolean isSeniorCitizenEligible(){
		boolean isSCEligible = false;
		if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")  && 
				prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("N")){

			int age = 0;
			if(passengerAge.getText().toString().trim().equalsIgnoreCase("")){
				age = 0;
			}else{
				age = Integer.parseInt(passengerAge.getText().toString().trim());
			}
			if((gender.equalsIgnoreCase("Male") && age >=60) || 
					(gender.equalsIgnoreCase("Female")  && age >= 58 && age <=125)){
				if(!prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("G") && 
						!prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M") && 
						!prefs.getString("YATRA_FLAG", "N").equalsIgnoreCase("Y")  && 
						!prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S") && selectedNationality.contains("INDIA")){
					isSCEligible = true;
				}
			}
		}else if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")  && 
				prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("Y")){
		}
		return isSCEligible;
	}

	@Override
	public void onBackPressed() {
		// Goes back to AddPassenger with a slide transition and finishes, so this screen is not
		// left on the back stack.
		startActivity(new Intent(this, AddPassenger.class));
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_passenger);
		
		// Each later visibility and choice decision reads this file, and a missing key falls back
		// to the default given at that read, such as GN for SELECTED_CATEGORY.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		dbHelper = new IrctcDbHelper(this);
		dbHelper.open();
		passengers.clear();
		passengers = dbHelper.getPassengers();
		adultNames.clear();
		for(int i=0;i<passengers.size();i++){
			// getTrainNumber must parse as an int; records with a value of 5 or more feed
			// adultNames, the complement of AddPassengerInfant's below-5 filter.
			if(Integer.parseInt(passengers.get(i).getTrainNumber()) >= 5){				
				adultNames.add(passengers.get(i).getTrainName());
			}
		}
		dbHelper.close();

		// FOOD_FLAG Y and D select different food arrays, and any other value leaves foodPrefs
		// null.
		if(prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("Y")){
			foodPrefs = getResources().getStringArray(R.array.FOOD_PREF_ARRAY);
		}else if(prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("D")){
			foodPrefs = getResources().getStringArray(R.array.FOOD_PREF_ARRAY_FOR_FLAG_D);
		}
		nationalities = getResources().getStringArray(R.array.NATIONALITY_ARRAY);
		idTypes = getResources().getStringArray(R.array.ID_TYPE_PREF_ARRAY);

		LayoutInflater inflator = getLayoutInflater();
		ViewGroup customNav = (ViewGroup)inflator.inflate(R.layout.header, null);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true); 
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(customNav);
		// The custom header is installed and then the whole action bar is hidden.
		actionBar.hide();

		stationList = (ListView)findViewById(R.id.ALL_STATION_LISTVIEW);
		userNameField = (AutoCompleteTextView)findViewById(R.id.ACTV_USER_NAME);
		passengerAge = (EditText)findViewById(R.id.SP_ADD_PASS_AGE);
		berthSpinner = (Spinner)findViewById(R.id.SP_ADD_PASS_BERTH_PREF);
		foodSpinner = (Spinner)findViewById(R.id.SP_ADD_PASS_FOOD_PREF);
		idTypeSpinner = (Spinner)findViewById(R.id.SP_ADD_PASS_ID_TYPE);
		idNumberField = (EditText)findViewById(R.id.SP_ADD_PASS_ID_NUMBER);
		seniorCitizenBox = (CheckBox)findViewById(R.id.CHECKBOX_ACCEPT_SENIOR_CITIZEN);
		bedrollBox = (CheckBox)findViewById(R.id.CHECKBOX_BEDROLL);
		berthOptedBox = (CheckBox)findViewById(R.id.CHECKBOX_BERTH_OPTED);
		nationalityLayout = (LinearLayout)findViewById(R.id.NATIONALITY_LAYOUT);
		nationalitySpinner =(Spinner)findViewById(R.id.NATIONALITY_SPINNER);
		passportField = (AutoCompleteTextView)findViewById(R.id.ACTV_PASSPORT_NUMBER);

		/** Creating ArrayAdapter for the Nationality spinner - Start*/
		ArrayAdapter<String> nationalityAdapter = new ArrayAdapter<String>(AddPassengerEntry.this, android.R.layout.simple_spinner_item, nationalities);
		nationalityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		nationalitySpinner.setAdapter(nationalityAdapter);
		/** Creating ArrayAdapter for the Nationality spinner - End*/

		if(foodPrefs != null){
			/** Creating ArrayAdapter for the Food spinner - Start*/
			ArrayAdapter<String> foodAdapter = new ArrayAdapter<String>(AddPassengerEntry.this, android.R.layout.simple_spinner_item, foodPrefs);
			foodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			foodSpinner.setAdapter(foodAdapter);
			/** Creating ArrayAdapter for the Food spinner - End*/
		}

		// The no-berth listener is attached only when both child-fare flags are Y.
		if(prefs.getString("IS_CHILD_FARE_ALLOWED", "N").equalsIgnoreCase("Y")&&prefs.getString("IS_VALID_CHILD_FARE_CLASS", "N").equalsIgnoreCase("Y")){
			berthOptedBox.setOnClickListener(new NoBerthCheckListener(this));
		}
		Spannable wordtoSpan = new SpannableString("Tick if you want to avail Senior Citizen Discount, valid for Indian nationals. \n(Please ensure that you carry a valid Senior Citizen card while traveling in train.)");        
		// Offsets 78 to 164 run from the space after "nationals." to the end of the text, so the
		// bracketed note renders gray and bold-italic. Editing the sentence requires recomputing
		// both offsets, because setSpan throws if the end passes the text length.
		wordtoSpan.setSpan(new ForegroundColorSpan(Color.GRAY), 78, 164, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 78, 164, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		seniorCitizenBox.setText(wordtoSpan);
		passInfoText = (TextView)findViewById(R.id.TXT_PASS_INFO_TEXT);		

		maleButton = (Button)findViewById(R.id.BTN_GENDER_MALE);
		femaleButton = (Button)findViewById(R.id.BTN_GENDER_FEMALE);
		// Male starts highlighted, matching the initial Male value of gender.
		femaleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN));
		maleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN));

		idNumberField.setVisibility(View.GONE);

		if(prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("N")){
			foodSpinner.setVisibility(View.GONE);
		}else{
			foodSpinner.setVisibility(View.VISIBLE);
		}

		if(prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")){
			bedrollBox.setVisibility(View.VISIBLE);
		}else{
			bedrollBox.setVisibility(View.GONE);	
		}

		// Hidden for YATRA_FLAG Y or BUS_FLAG S; the category block further down may hide it
		// again.
		if(prefs.getString("YATRA_FLAG", "N").equalsIgnoreCase("Y")||
				prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")){
			seniorCitizenBox.setVisibility(View.GONE);
		}else{
			seniorCitizenBox.setVisibility(View.VISIBLE);
		}

		userNameField.addTextChangedListener(new NameTextWatcher(this));
		passengerAge.addTextChangedListener(new AgeTextWatcher(this));
		idNumberField.addTextChangedListener(new PassengerEntryIdNumberWatcher(this));
		maleButton.setOnClickListener(new MaleSelectListener(this));
		femaleButton.setOnClickListener(new FemaleSelectListener(this));
		// The first match wins, checked in this order: EC_FLAG Y, then 1A or FC on train type S or
		// M, then 1A or FC elsewhere, then 2A, then 3A or SL, then 3E, and last every other class,
		// including the NA default. Example: class 3E with EC_FLAG N gets six choices, while FC on
		// train type M gets only WS and NC.
		if(prefs.getString("EC_FLAG", "N").toString().trim().equalsIgnoreCase("Y")){
			/**
			 *  EC flag set: window seat or no choice
			 */
			berthChoices.clear();
			berthChoices.add("Window Seat(WS)");
			berthChoices.add("No Choice(NC)");			
		}else if((prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("1A")||
				prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("FC")) &&
				(prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("S")||
						prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M"))){
			/**
			 *  Class 1A or FC on train type S or M:
			 *  window seat or no choice
			 */
			berthChoices.clear();
			berthChoices.add("Window Seat(WS)");
			berthChoices.add("No Choice(NC)");
		}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("1A")||
				prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("FC")){
			/**
			 *  Class 1A or FC on other train types:
			 *  Berth selection among LB and UB.
			 */
			berthChoices.clear();
			berthChoices.add("Lower(LB)");
			berthChoices.add("Upper(UB)");
		}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("2A")){
			/**
			 *  Berth selection among LB, UB, SL, SU.
			 */
			berthChoices.clear();
			berthChoices.add("Lower(LB)");
			berthChoices.add("Upper(UB)");
			berthChoices.add("Side Upper(SU)");
			berthChoices.add("Side Lower(SL)");
		}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("3A")||
				prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("SL")){
			/**
			 *  Berth selection among LB, UB, MB, SL, SU.
			 */
			berthChoices.clear();
			berthChoices.add("Lower(LB)");
			berthChoices.add("Upper(UB)");
			berthChoices.add("Middle(MB)");
			berthChoices.add("Side Upper(SU)");
			berthChoices.add("Side Lower(SL)");
		}else if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("3E")){
			/**
			 *  Berth selection among LB, UB, MB, SL, SM, SU.
			 */
			berthChoices.clear();
			berthChoices.add("Lower(LB)");
			berthChoices.add("Upper(UB)");
			berthChoices.add("Middle(MB)");
			berthChoices.add("Side Upper(SU)");
			berthChoices.add("Side Middle(SM)");
			berthChoices.add("Side Lower(SL)");
		}else{
			berthChoices.clear();
			/**
			 *  Berth selection among WS and NC
			 */
			berthChoices.add("Window Seat(WS)");
			berthChoices.add("No Choice(NC)");
		}
		/** Creating ArrayAdapter for the Berth spinner - Start*/
		ArrayAdapter<String> berthAdapter = new ArrayAdapter<String>(AddPassengerEntry.this, android.R.layout.simple_spinner_item, berthChoices);
		berthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		berthSpinner.setAdapter(berthAdapter);
		/** Creating ArrayAdapter for the Berth spinner - End*/		

		cancelImage = (ImageView)findViewById(R.id.IMG_CANCEL);
		cancelImage.setOnClickListener(new ReturnToPassengerListListener(this));
		saveButton = (Button)findViewById(R.id.BTN_SAVE);

		// This activity is the selection listener for all four spinners, and onItemSelected tells
		// them apart by view ID.
		berthSpinner.setOnItemSelectedListener(this);
		foodSpinner.setOnItemSelectedListener(this);
		idTypeSpinner.setOnItemSelectedListener(this);
		nationalitySpinner.setOnItemSelectedListener(this);

		// Every branch of this chain hides the ID type spinner, the ID number field, the info text
		// and the senior-citizen box; only the first branch also clears the ID number text.
		if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")  &&
				prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("N")){
			idTypeSpinner.setVisibility(View.GONE);
			idNumberField.setVisibility(View.GONE);
			idNumberField.setText("");
			passInfoText.setVisibility(View.GONE);
			seniorCitizenBox.setVisibility(View.GONE);

		}else if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")  &&
				prefs.getString("DYNAMIC_TRAIN", "Y").equalsIgnoreCase("Y")){
			idTypeSpinner.setVisibility(View.GONE);
			idNumberField.setVisibility(View.GONE);
			passInfoText.setVisibility(View.GONE);
			seniorCitizenBox.setVisibility(View.GONE);
		}else if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("CK")){
			idTypeSpinner.setVisibility(View.GONE);
			idNumberField.setVisibility(View.GONE);
			passInfoText.setVisibility(View.GONE);
			seniorCitizenBox.setVisibility(View.GONE);
		}else{
			idTypeSpinner.setVisibility(View.GONE);
			idNumberField.setVisibility(View.GONE);
			passInfoText.setVisibility(View.GONE);
			seniorCitizenBox.setVisibility(View.GONE);
		}

		/**ArrayAdapter; provides the User names entered from AutoCompleteTextView */
		userNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, adultNames);
		userNameField.setAdapter(userNameAdapter);
		userNameField.setThreshold(1);//will start working from first character
		// This is a second watcher on the age field, added next to AgeTextWatcher. Both run on
		// every change.
		passengerAge.addTextChangedListener(new SeniorCitizenWatcher(this));
		userNameField.setOnItemClickListener(new PassengerSelectListener(this));
		saveButton.setOnClickListener(new SubmitPassengerListener(this));
		// Each branch of the category chain hides the box, so this reads GONE and leaves
		// seniorCitizenDefault false; onItemSelected can still show the box later through
		// isSeniorCitizenEligible.
		if(seniorCitizenBox.getVisibility() == View.VISIBLE){
			seniorCitizenDefault = true;
		}else{
			seniorCitizenDefault = false;
		}
		DebugLog.init();
		DebugLog.log(" mDefaultSeniorCitizenCbState ", seniorCitizenDefault+"");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// All four locals are the same parent cast to Spinner, so the ID checks below decide which
		// selection is stored.
		Spinner spinner = (Spinner) parent;
		Spinner spinnerForBerth = (Spinner) parent;
		Spinner spinnerForFood = (Spinner) parent;
		Spinner spinnerForNationality = (Spinner) parent;
		// A nationality without INDIA shows the passport field and hides the senior-citizen box;
		// with INDIA, the box appears only when seniorCitizenDefault or isSeniorCitizenEligible
		// allows it.
		if(spinnerForNationality.getId() == R.id.NATIONALITY_SPINNER) {
			selectedNationality = nationalities[pos];
			
			if(!selectedNationality.contains("INDIA")){
				passportField.setVisibility(View.VISIBLE);
				seniorCitizenBox.setVisibility(View.GONE);
			}else{
				passportField.setVisibility(View.GONE);
				if(seniorCitizenDefault || isSeniorCitizenEligible()){
					seniorCitizenBox.setVisibility(View.VISIBLE);
				}else{
					seniorCitizenBox.setVisibility(View.GONE);
				}
			}
			((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.WHITE));//Change selected text color
		}
		if(spinner.getId() == R.id.SP_ADD_PASS_BERTH_PREF) {
			berthPref = berthChoices.get(pos);
			((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.WHITE));//Change selected text color
		}
		if(spinnerForBerth.getId() == R.id.SP_ADD_PASS_FOOD_PREF) {
			// Reached only when the food spinner has an adapter, which onCreate sets only when
			// foodPrefs is non-null.
			foodPref = foodPrefs[pos];
			((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.WHITE));//Change selected text color
		}
		if(spinnerForFood.getId() == R.id.SP_ADD_PASS_ID_TYPE) {
			idType = idTypes[pos];
			// Position 0 means no ID, so the number field is hidden, cleared and counted as valid.
			// Any other type shows the field and is valid only if the field already holds
			// non-blank text; for example, switching types after typing a number keeps it valid.
			if(pos == 0){
				idNumberField.setVisibility(View.GONE);
				idNumberField.setText("");
				idNumberValid=true;
			}else{
				idNumberField.setVisibility(View.VISIBLE);
				if(idNumberField.getText().toString().trim().equalsIgnoreCase("")){
					idNumberValid=false;
				}else{
					idNumberValid=true;
				}
			}
			((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.WHITE));//Change selected text color
		}
	}

	/**
	 * Nothing is reset here, so the last chosen values stay in their fields.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}//public class AddPassengerEntry extends Activity implements OnItemSelectedListener
