/*
 * Loads a saved adult passenger from the launching Intent into an edit form and shapes that form
 * from booking flags kept in the default SharedPreferences. onCreate reads keys such as
 * SELECED_CLASS, EC_FLAG, TRAIN_TYPE, FOOD_FLAG, BEDROLL and the child-fare flags to build the
 * berth and food choices and to decide which checkboxes show. It then fills the fields from Intent
 * extras in one of three branches, chosen by SELECTED_CATEGORY and DYNAMIC_TRAIN. Spinner choices
 * come back through onItemSelected, which stores nationality, berth, food and ID type in fields.
 * The eligibility methods read those fields, the age text and the same preferences, and text
 * watchers, click listeners and the save handler are separate classes that receive this activity.
 */
package com.zalsaro.main.addpassenger;

import android.annotation.SuppressLint;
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
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's inflate warning is suppressed because the header layout in onCreate is inflated with a
 * null parent.
 */
@SuppressLint("InflateParams")
public class EditPassengerAdult extends Activity  implements OnItemSelectedListener{
	
	
	/**
	 * Indexed directly by the nationality spinner position in onItemSelected. This works only
	 * because the spinner's adapter is built from this same array.
	 */
	String[] nationalities;
	/**
	 * Indexed by the ID type spinner position, so the spinner's entries must keep the same order
	 * as ID_TYPE_PREF_ARRAY.
	 */
	String[] idTypes;
	/**
	 * Chosen by FOOD_FLAG in onCreate and never null after it: any flag other than Y or D gives an
	 * empty array, which also hides the food spinner.
	 */
	String[] foodPrefs;
	/**
	 * Holds the last result from InputValidator.validatePassportNumber; only "SUCCESS", compared
	 * case-insensitively, counts as valid.
	 */
	String passportStatus;	
	/**
	 * Static, so it outlives the activity; onDestroy clears it only when it still holds this
	 * instance's view.
	 */
	static EditText ageField;
	static EditText idNumberField ; 
	Button maleButton;
	Button femaleButton;
	Button saveButton;
	/**
	 * Stays null until the nationality spinner reports a selection through onItemSelected.
	 * isPassportValid and isSeniorCitizenEligible call contains on it, so they must run after
	 * that.
	 */
	String nationality = null;
	/**
	 * Defaults to Male to match the pink male button set in onCreate; every prefill branch then
	 * overwrites it from PASS_GENDER.
	 */
	String gender = "Male";
	String berthPref;
	String foodPref;
	String idType;
	boolean isActive = true;
	boolean isPending = false;
	boolean isVisible = true;	
	boolean isMaleSelected=false;
	boolean isFemaleSelected = false;
	/**
	 * Snapshot of whether the senior citizen box was visible at the end of onCreate.
	 * onItemSelected uses it to decide whether to show the box again when an INDIA nationality is
	 * picked.
	 */
	boolean seniorCitizenDefault = false;
	/**
	 * Taken from the PASS_ID extra; it is 0 when the extra is absent.
	 */
	int passId;
	TextView titleText;
	CheckBox seniorCitizenBox;
	CheckBox bedrollBox;
	CheckBox childBerthBox;
	Spinner berthSpinner;
	Spinner foodSpinner;
	Spinner idTypeSpinner;
	Spinner nationalitySpinner;
	IrctcDbHelper dbHelper;		
	AutoCompleteTextView nameField;
	AutoCompleteTextView passportField;
	LinearLayout nationalityLayout;
	SharedPreferences prefs;
	ListView stationList;
	TextView passInfoText;
	ImageView cancelImage;
	/**
	 * Backs the berth spinner's adapter directly, so a position from onItemSelected indexes this
	 * list.
	 */
	List<String> berthOptions = new ArrayList<String>();

	/**
	 * Builds a cancelable dialog titled Edit Passenger whose Ok button is handled by
	 * CancelDialogListener, and hands the builder to AppUtils.showStyledDialog for display.
	 */
	public void showMessage(String message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				EditPassengerAdult.this);
		alertBuilder.setTitle("Edit Passenger");
		alertBuilder.setMessage(message).setCancelable(true)
				.setPositiveButton("Ok", new CancelDialogListener(this));

		AlertDialog dialog = alertBuilder.create();
		AppUtils.showStyledDialog(alertBuilder);

	}
	
	/**
	 * Checks the passport only when the nationality does not contain "INDIA"; an Indian passenger
	 * returns true even with an empty passport field. Otherwise the trimmed passport text goes to
	 * the validator, and its message stays in passportStatus for the caller. Any answer other than
	 * SUCCESS gives false.
	 */
	public boolean isPassportValid(){
		
		boolean isValid = true;
		if(!nationality.contains("INDIA")){
			
			passportStatus = InputValidator.validatePassportNumber(passportField.getText().toString().trim());
			if(!passportStatus.equalsIgnoreCase("SUCCESS")){
				isValid = false;
			}
		}
		return isValid;
	}
	
	/**
	 * Shows the senior citizen box only in the GN category. The age must fall in the senior range,
	 * and neither YATRA_FLAG Y nor BUS_FLAG S may be set. An age of 0, or a category other than
	 * GN, leaves the current visibility as it is.
	 */
	public void updateSeniorCitizenVisibility(){
		if(Integer.parseInt(ageField.getText().toString().trim())!=0){

			try {
				if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")){
				int age=0;
				if(!(ageField.getText().toString().trim().equalsIgnoreCase(""))){
					age = Integer.parseInt(ageField.getText().toString().trim());				
				}
				// Males qualify from 60 to 125 and females from 58 to 125, both inclusive. For
				// example, a female aged 59 shows the box, while a male aged 59 falls to the else
				// branch and hides it.
				if(gender.equalsIgnoreCase("Male") && (age>=60) && (age<=125)){
						if(prefs.getString("YATRA_FLAG", "N").equalsIgnoreCase("Y")||prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")){
							seniorCitizenBox.setVisibility(View.GONE);
						}
						else{
							seniorCitizenBox.setVisibility(View.VISIBLE);
						}
				}
				else if(gender.equalsIgnoreCase("Female") && (age>=58) && (age<=125)){
						if(prefs.getString("YATRA_FLAG", "N").equalsIgnoreCase("Y")||prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")){
							seniorCitizenBox.setVisibility(View.GONE);
						}
						else{
							seniorCitizenBox.setVisibility(View.VISIBLE);
						}
				}
				else{
					seniorCitizenBox.setVisibility(View.GONE);
				}
			}
			} catch (NumberFormatException e) {
			e.printStackTrace();
			}
		}
		
	}
	/**
	 * Accepts ages from 5 to 125 inclusive: 4 or 126 gives false, and 5 or 125 gives true. The GN
	 * and DYNAMIC_TRAIN branches change nothing, so the result depends only on the age. The text
	 * is parsed without trimming, so a NumberFormatException from non-numeric input reaches the
	 * caller.
	 */
	public boolean isAgeInRange(){
		
		boolean isInRange=true;
		int age=Integer.parseInt(ageField.getText().toString());
		if((age>125)||(age<5)){
			isInRange=false;
		}else{
			if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")){
				if(prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("N")){
					//do nothing
				}
				else{
					
				}
			}
		}
		return isInRange;		
	}
	
	/**
	 * Returns true only for ages 5 to 11 inclusive. SELECED_CLASS must not be CC, FC or 2S,
	 * EC_FLAG must not be Y, and BUS_FLAG must not be S. An empty age gives false.
	 */
	public boolean isChildFareEligible(){
		
		boolean isEligible = true;
		
		if(!ageField.getText().toString().trim().equalsIgnoreCase("")){
			int age = Integer.parseInt(ageField.getText().toString().trim());
			
			// For example, age 8 in class SL passes, while age 12 in any class, or age 8 in class
			// 2S, fails here.
			if((age >= 5) && (age <= 11) && (!prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("CC"))
					&& (!prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("FC"))
					&& (!prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("2S"))
					&&(!prefs.getString("EC_FLAG", "N").toString().trim().equalsIgnoreCase("Y")) 
					&& (!prefs.getString("EC_FLAG", "N").toString().trim().equalsIgnoreCase("Y"))
					&& (!(prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")))
					){
				
				
				// Class 1A passes the first test but is then refused for TRAIN_TYPE S or M. So age
				// 8 in 1A with TRAIN_TYPE S gives false, and with any other train type it gives
				// true.
				if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("1A")){
					if(prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("S") ||
					   prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M")){
						isEligible = false;
					}
				}
				else{
					
				}
				
			}
			else{
				isEligible = false;
			}
		}
		else{
			isEligible = false;
		}
		
		return isEligible;
		
	}
	
	/**
	 * Returns true only in the GN category with DYNAMIC_TRAIN N; every other combination stays
	 * false. An empty age counts as 0, which never qualifies.
	 */
	public boolean isSeniorCitizenEligible(){
		
		boolean isEligible = false;		
		if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")){
			if(prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("N")){
				int age=0;
				if(ageField.getText().toString().trim().equalsIgnoreCase("")){
					age=0;				
				}
				else{
					age = Integer.parseInt(ageField.getText().toString().trim());
				}
				
				// Needs a male aged 60 or more, or a female aged 58 to 125. TRAIN_TYPE must be
				// neither G nor M, neither YATRA_FLAG Y nor BUS_FLAG S may be set, and the
				// nationality must contain INDIA. For example, a male aged 65 in an Indian
				// nationality with TRAIN_TYPE NA passes.
				if(((gender.equalsIgnoreCase("Male") && (age >= 60 )) || ((gender.equalsIgnoreCase("Female")) && (age >= 58) && (age <= 125) ) ) && 
						(!prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("G")) && 
						(!prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M"))&&
					    (!(prefs.getString("YATRA_FLAG", "N").equalsIgnoreCase("Y")||
						(prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")))) && (nationality.contains("INDIA")) ){
					isEligible = true;
				}
			}
			else{
				
			}
			
		}
		return isEligible;
		
	}

	/**
	 * Starts AddPassenger with a slide animation, then finishes this screen so the edit form is
	 * not left on the back stack.
	 */
	@Override
	public void onBackPressed(){
		Intent intent = new Intent(EditPassengerAdult.this,AddPassenger.class);
		startActivity(intent);
		// The transition has to follow startActivity directly to apply to this switch.
		overridePendingTransition(R.anim.right_in, R.anim.left_out);	
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_passenger);
		dbHelper = new IrctcDbHelper(this);
		// Loaded before any view setup because almost every later branch reads booking flags from
		// it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		DebugLog.init();
		DebugLog.log("preferences.BEDROLL ", prefs.getString("BEDROLL", "NA"));
		stationList = (ListView) findViewById(R.id.ALL_STATION_LISTVIEW);
		nameField = (AutoCompleteTextView) findViewById(R.id.ACTV_USER_NAME);
		ageField = (EditText) findViewById(R.id.SP_ADD_PASS_AGE);
		berthSpinner = (Spinner) findViewById(R.id.SP_ADD_PASS_BERTH_PREF);
		foodSpinner = (Spinner) findViewById(R.id.SP_ADD_PASS_FOOD_PREF);
		idTypeSpinner = (Spinner) findViewById(R.id.SP_ADD_PASS_ID_TYPE);
		idNumberField = (EditText) findViewById(R.id.SP_ADD_PASS_ID_NUMBER);
		seniorCitizenBox  = (CheckBox) findViewById(R.id.CHECKBOX_ACCEPT_SENIOR_CITIZEN);
		bedrollBox = (CheckBox) findViewById(R.id.CHECKBOX_BEDROLL);
		childBerthBox = (CheckBox) findViewById(R.id.CHECKBOX_BERTH_OPTED);
		// The child berth click handler is attached only when both child-fare flags are Y;
		// otherwise ticking the box runs no extra logic.
		if((prefs.getString("IS_CHILD_FARE_ALLOWED", "N").equalsIgnoreCase("Y")) 
				&& (prefs.getString("IS_VALID_CHILD_FARE_CLASS", "N").equalsIgnoreCase("Y"))){
			childBerthBox.setOnClickListener(new ChildFareCheckListener(this));
		}
		
		
		// Show the note part of the senior citizen text in grey bold italics
		Spannable linkText = new SpannableString("Tick if you want to avail Senior Citizen "
				+ "Discount, valid for Indian nationals. \n"
				+ "(Please ensure that you carry a valid "
				+ "Senior Citizen card while traveling in train.)");

		linkText.setSpan(new ForegroundColorSpan(Color.GRAY), 78, 164,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
		linkText.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 78, 164, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		seniorCitizenBox.setText(linkText);
		
		
		passInfoText = (TextView) findViewById(R.id.TXT_PASS_INFO_TEXT);
		maleButton = (Button) findViewById(R.id.BTN_GENDER_MALE);
		femaleButton = (Button) findViewById(R.id.BTN_GENDER_FEMALE);
		// Highlights the male button first, matching the Male default in the gender field.
		femaleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN)); 
		maleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN));
		// For any FOOD_FLAG other than Y or D, foodPrefs is empty.
		if(prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("Y")){
			foodPrefs = getResources().getStringArray(R.array.FOOD_PREF_ARRAY);
		}
		else if(prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("D")){
			foodPrefs = getResources().getStringArray(R.array.FOOD_PREF_ARRAY_FOR_FLAG_D);
		}
		else{
			// An empty array, not null, keeps the later length check and the food adapter working.
			foodPrefs = new String[0];
		}
		 
		nationalities = getResources().getStringArray(R.array.NATIONALITY_ARRAY);
		nationalityLayout  = (LinearLayout) findViewById(R.id.NATIONALITY_LAYOUT);
		nationalitySpinner = (Spinner) findViewById(R.id.NATIONALITY_SPINNER);
		passportField = (AutoCompleteTextView) findViewById(R.id.ACTV_PASSPORT_NUMBER);
		// Spinners report their initial selection through onItemSelected after layout, which is
		// when nationality first gets a value. Each prefill branch below replaces this adapter
		// with one built from the same array.
		ArrayAdapter<String> nationalityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nationalities);
		nationalityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		nationalitySpinner.setAdapter(nationalityAdapter);
		idTypes = getResources().getStringArray(R.array.ID_TYPE_PREF_ARRAY);
		titleText = (TextView) findViewById(R.id.TXT_TITLE_TEXT);
		titleText.setText("Edit passenger Details");
		saveButton = (Button) findViewById(R.id.BTN_SAVE);
		
		// Picks the berth choices by class. EC_FLAG Y gives WS and NC. Class 1A or FC gives WS and
		// NC for train types S or M, and LB and UB otherwise. 2A gives four choices, 3A or SL
		// gives five, 3E gives six, and any other class gives WS and NC.
		if(prefs.getString("EC_FLAG", "N").toString().trim().equalsIgnoreCase("Y")){
			// The list is cleared first so it holds exactly the entries of the branch taken.
			berthOptions.clear();
			berthOptions.add("Window Seat(WS)");
			berthOptions.add("No Choice(NC)");
			
		}else if((prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("1A")) ||
				 (prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("FC"))){

			
			if((prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("S"))|| 
				(prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M"))){
				
				berthOptions.clear();
				berthOptions.add("Window Seat(WS)");
				berthOptions.add("No Choice(NC)");
				
			}
			else{
				berthOptions.clear();
				berthOptions.add("Lower(LB)");
				berthOptions.add("Upper(UB)");
			}
		}
		else{
			if ((prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("2A"))) {
				
				berthOptions.clear();
				berthOptions.add("Lower(LB)");
				berthOptions.add("Upper(UB)");
				berthOptions.add("Side Upper(SU)");
				berthOptions.add("Side Lower(SL)");
				
			}else{
				if((prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("3A"))|| 
				   (prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("SL"))){
					
					berthOptions.clear();
					berthOptions.add("Lower(LB)");
					berthOptions.add("Upper(UB)");
					berthOptions.add("Middle(MB)");
					berthOptions.add("Side Upper(SU)");
					berthOptions.add("Side Lower(SL)");
					
				}
				else{
					// For example, SELECED_CLASS 3E yields six entries, the only case that
					// includes Side Middle.
					if(prefs.getString("SELECED_CLASS", "NA").toString().trim().equalsIgnoreCase("3E")){
						
						berthOptions.clear();
						berthOptions.add("Lower(LB)");
						berthOptions.add("Upper(UB)");
						berthOptions.add("Middle(MB)");
						berthOptions.add("Side Upper(SU)");
						berthOptions.add("Side Middle(SM)");
						berthOptions.add("Side Lower(SL)");
						
					}else{
						berthOptions.clear();
						berthOptions.add("Window Seat(WS)");
						berthOptions.add("No Choice(NC)");
					}
				}
			}
		}
		
		// The adapter wraps berthOptions itself, so the list and the spinner positions stay
		// aligned.
		ArrayAdapter<String> berthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, berthOptions);
		berthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		berthSpinner.setAdapter(berthAdapter);
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header, null);
		getActionBar().hide();
		
		// These watchers are attached before the setText calls below, so they also fire while the
		// form is being prefilled from the Intent.
		nameField.addTextChangedListener(new AdultNameWatcher(this));
		ageField.addTextChangedListener(new AdultAgeWatcher(this));
		idNumberField.addTextChangedListener(new AdultIdNumberWatcher(this));
		
		Intent intent = getIntent();
		passId = intent.getIntExtra("PASS_ID", 0);
		// Picks one of three prefill branches. When DYNAMIC_TRAIN is missing, this first branch
		// wins because its default is N.
		if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")
				&& prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("N")){
				nameField.setText(intent.getStringExtra("PASS_NAME"));
				
				ageField.setText(intent.getStringExtra("PASS_AGE"));
				
				// PASS_GENDER must be present. Any value other than Male, ignoring case, is
				// treated as Female.
				if(intent.getStringExtra("PASS_GENDER").equalsIgnoreCase("Male")){
					femaleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN)); 
					maleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN));
					gender = "Male";
				}
				else{
					femaleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN)); 
					maleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN));
					gender = "Female";
				}
				
				// The stored berth is selected only when it is offered for the current class;
				// otherwise the spinner stays on its first entry.
				if(berthOptions.contains(intent.getStringExtra("PASS_BERTH_PREF"))){
					
					int spinnerPosition = ((ArrayAdapter<String>) berthSpinner.getAdapter()).getPosition(intent.getStringExtra("PASS_BERTH_PREF"));
					berthSpinner.setSelection(spinnerPosition);
				}
				
				
				// A food adapter is built for every FOOD_FLAG except N, and the stored food
				// preference is selected by its position.
				if(!prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("N")){
					
					ArrayAdapter<String> foodAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, foodPrefs);
					foodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					foodSpinner.setAdapter(foodAdapter);
					int spinnerPosition = foodAdapter.getPosition(intent.getStringExtra("PASS_FOOD_PREF"));					
					foodSpinner.setSelection(spinnerPosition);
				}
				
				// Replaces the earlier nationality adapter and preselects the stored nationality.
				ArrayAdapter<String> nationalityAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nationalities);
				nationalityAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				nationalitySpinner.setAdapter(nationalityAdapter2);
				int spinnerPosition = nationalityAdapter2.getPosition(intent.getStringExtra("PASS_NATIONALITY"));						
				nationalitySpinner.setSelection(spinnerPosition);				
					
				// The passport field is filled only when PASS_PASSPORT_ID is not blank; the extra
				// itself must be present.
				if(!intent.getStringExtra("PASS_PASSPORT_ID").toString().trim().equalsIgnoreCase("")){
					
					passportField.setText(intent.getStringExtra("PASS_PASSPORT_ID"));
				}	
				
				
				// With BEDROLL Y the bedroll box is shown and ticked from PASS_BEDROLL. Otherwise
				// this branch leaves the box as the layout sets it.
				if(prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")){
					
					if(intent.getStringExtra("PASS_BEDROLL").equalsIgnoreCase("Y")){
						bedrollBox.setVisibility(View.VISIBLE);
						bedrollBox.setChecked(true);						
					}else{
						bedrollBox.setVisibility(View.VISIBLE);
						bedrollBox.setChecked(false);
					}
				}
				// Re-parses the age from the extra, not from the field. The senior range is male
				// 60 to 125 and female 58 to 125, since selectedAge<126 caps both.
				int selectedAge = Integer.parseInt(intent.getStringExtra("PASS_AGE"));
				String seniorCitizenCheck = intent.getStringExtra("PASS_SENIOR_CHECK");
				if(((selectedAge>=60)&& (intent.getStringExtra("PASS_GENDER").equalsIgnoreCase("Male")) && (selectedAge<126))||
						(selectedAge >= 58 && intent.getStringExtra("PASS_GENDER").equalsIgnoreCase("Female") && (selectedAge<126))){
					// Train types G and M, and the yatra or bus flags, hide the box. Otherwise a
					// stored "Yes" ticks it, and any other value makes it visible unticked.
					if(!(prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("G")) && (!(prefs.getString("TRAIN_TYPE", "NA").toString().trim().equalsIgnoreCase("M")))){ 
						if(prefs.getString("YATRA_FLAG", "N").equalsIgnoreCase("Y")||prefs.getString("BUS_FLAG", "N").equalsIgnoreCase("S")){
							seniorCitizenBox.setVisibility(View.GONE);
						}
						else{						
							if(seniorCitizenCheck.equalsIgnoreCase("Yes")){
								
								seniorCitizenBox.setChecked(true);
							}
							else{
								seniorCitizenBox.setVisibility(View.VISIBLE);
							}
						}
					}
					else{
						seniorCitizenBox.setVisibility(View.GONE);
					}
				}
				else{
					seniorCitizenBox.setVisibility(View.GONE);					
				}
		}
		else if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")
				&& prefs.getString("DYNAMIC_TRAIN", "Y").equalsIgnoreCase("Y")){//START DYNAMIC
						nameField.setText(intent.getStringExtra("PASS_NAME"));
						ageField.setText(intent.getStringExtra("PASS_AGE"));
						updateSeniorCitizenVisibility();
						if(intent.getStringExtra("PASS_GENDER").equalsIgnoreCase("Male")){
							femaleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN)); 
							maleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN));
							gender = "Male";
						}
						else{
							femaleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN)); 
							maleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN));
							gender = "Female";
						}
						
						if(berthOptions.contains(intent.getStringExtra("PASS_BERTH_PREF"))){
							
							int spinnerPosition = ((ArrayAdapter<String>) berthSpinner.getAdapter()).getPosition(intent.getStringExtra("PASS_BERTH_PREF"));
							berthSpinner.setSelection(spinnerPosition);
						}
						
						
						if(!prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("N")){
							
							ArrayAdapter<String> foodAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, foodPrefs);
							foodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							foodSpinner.setAdapter(foodAdapter);
							int spinnerPosition = foodAdapter.getPosition(intent.getStringExtra("PASS_FOOD_PREF"));					
							foodSpinner.setSelection(spinnerPosition);
						}
						
						
						ArrayAdapter<String> nationalityAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nationalities);
						nationalityAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						nationalitySpinner.setAdapter(nationalityAdapter2);
						int spinnerPosition = nationalityAdapter2.getPosition(intent.getStringExtra("PASS_NATIONALITY"));						
						nationalitySpinner.setSelection(spinnerPosition);					
							
						// The ID type adapter is not built in this method; it is read back from
						// the spinner and cast to ArrayAdapter<String>.
						int spinnerPosition1 = ((ArrayAdapter<String>) idTypeSpinner.getAdapter()).getPosition(intent.getStringExtra("PASS_ID_TYPE"));
						idTypeSpinner.setSelection(spinnerPosition1);
						idNumberField.setText(intent.getStringExtra("PASS_ID_NUM"));
						seniorCitizenBox.setVisibility(View.GONE);
						seniorCitizenBox.setChecked(false);
						
						// Unlike the first branch, this one hides and clears the bedroll box when
						// BEDROLL is not Y.
						if(prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")){
							
							if(intent.getStringExtra("PASS_BEDROLL").equalsIgnoreCase("Y")){
								bedrollBox.setVisibility(View.VISIBLE);
								bedrollBox.setChecked(true);						
							}else{
								bedrollBox.setVisibility(View.VISIBLE);
								bedrollBox.setChecked(false);
							}
						}else{
							bedrollBox.setChecked(false);
							bedrollBox.setVisibility(View.GONE);
						}
				//END DYNAMIC
		}else{
				
				// Used for any category other than GN. It fills the same fields as the dynamic
				// branch except the ID type and number, and also leaves the senior citizen box
				// hidden and unticked.
				nameField.setText(intent.getStringExtra("PASS_NAME"));
				
				ageField.setText(intent.getStringExtra("PASS_AGE"));
				updateSeniorCitizenVisibility();
				if(intent.getStringExtra("PASS_GENDER").equalsIgnoreCase("Male")){
					femaleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN)); 
					maleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN));
					gender = "Male";
				}
				else{
					femaleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN)); 
					maleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN));
					gender = "Female";
				}
				
				if(berthOptions.contains(intent.getStringExtra("PASS_BERTH_PREF"))){
					
					int spinnerPosition = ((ArrayAdapter<String>) berthSpinner.getAdapter()).getPosition(intent.getStringExtra("PASS_BERTH_PREF"));
					berthSpinner.setSelection(spinnerPosition);
				}
				
				
				if(!prefs.getString("FOOD_FLAG", "NA").equalsIgnoreCase("N")){
					
					ArrayAdapter<String> foodAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, foodPrefs);
					foodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					foodSpinner.setAdapter(foodAdapter);
					int spinnerPosition = foodAdapter.getPosition(intent.getStringExtra("PASS_FOOD_PREF"));					
					foodSpinner.setSelection(spinnerPosition);
				}
				
				
				ArrayAdapter<String> nationalityAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nationalities);
				nationalityAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				nationalitySpinner.setAdapter(nationalityAdapter2);
				int spinnerPosition = nationalityAdapter2.getPosition(intent.getStringExtra("PASS_NATIONALITY"));						
				nationalitySpinner.setSelection(spinnerPosition);
				
				seniorCitizenBox.setVisibility(View.GONE);
				seniorCitizenBox.setChecked(false);
				
				if(prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")){
					
					if(intent.getStringExtra("PASS_BEDROLL").equalsIgnoreCase("Y")){
						bedrollBox.setVisibility(View.VISIBLE);
						bedrollBox.setChecked(true);						
					}else{
						bedrollBox.setVisibility(View.VISIBLE);
						bedrollBox.setChecked(false);
					}
				}else{
					bedrollBox.setChecked(false);
					bedrollBox.setVisibility(View.GONE);
				}
			
		}
		
		//showing child berth box in case of update for child --start
		
		if((prefs.getString("IS_CHILD_FARE_ALLOWED", "N").equalsIgnoreCase("Y")) 
				&& (prefs.getString("IS_VALID_CHILD_FARE_CLASS", "N").equalsIgnoreCase("Y"))){
			
			// For an eligible child the child berth box is shown, ticked unless
			// PASS_CHILD_BERTH_OPTED is N. With BEDROLL Y the bedroll box shows only when a berth
			// is opted. For example, an opted value of N with BEDROLL Y hides and clears the
			// bedroll box.
			if (isChildFareEligible()) {
				if(prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")){
					if (intent.getStringExtra("PASS_CHILD_BERTH_OPTED").equalsIgnoreCase("N")) {						
						childBerthBox.setVisibility(View.VISIBLE);
						childBerthBox.setChecked(false);
						bedrollBox.setVisibility(View.GONE);
						bedrollBox.setChecked(false);
					}
					else{
						childBerthBox.setVisibility(View.VISIBLE);
						childBerthBox.setChecked(true);
						if(intent.getStringExtra("PASS_BEDROLL").equalsIgnoreCase("Y")){
							bedrollBox.setChecked(true);
							bedrollBox.setVisibility(View.VISIBLE);
						}
						else{
							bedrollBox.setChecked(false);
							bedrollBox.setVisibility(View.VISIBLE);
						}
					}
					
				}
				else{
					if (intent.getStringExtra("PASS_CHILD_BERTH_OPTED").equalsIgnoreCase("N")) {						
						childBerthBox.setVisibility(View.VISIBLE);
						childBerthBox.setChecked(false);
					}
					else{
						childBerthBox.setVisibility(View.VISIBLE);
						childBerthBox.setChecked(true);
					}
					bedrollBox.setChecked(false);
					bedrollBox.setVisibility(View.GONE);
				}
			}
			else{
				// When the child-fare rules do not apply, the child berth box is hidden and
				// cleared. The bedroll box then follows PASS_BEDROLL when BEDROLL is Y, and is
				// hidden otherwise.
				childBerthBox.setChecked(false);
				childBerthBox.setVisibility(View.GONE);
				if(prefs.getString("BEDROLL", "NA").equalsIgnoreCase("Y")){
		
					if(intent.getStringExtra("PASS_BEDROLL").equalsIgnoreCase("Y")){
						bedrollBox.setVisibility(View.VISIBLE);
						bedrollBox.setChecked(true);						
					}else{
						bedrollBox.setChecked(false);
					}
				
			}else{
				bedrollBox.setVisibility(View.GONE);
				
			}
		
			}
		}
		
		//showing child berth box in case of update for child --End
		
		if(foodPrefs.length == 0){
			
			// Without food choices the food spinner has nothing to show, so it is hidden instead.
			foodSpinner.setVisibility(View.GONE);
			
		}
		
		
		// Every one of these four branches hides the ID type spinner, the ID number field and the
		// info text, so none of them is visible once onCreate ends.
		if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")
				&& prefs.getString("DYNAMIC_TRAIN", "N").equalsIgnoreCase("N")){
				idTypeSpinner.setVisibility(View.GONE);
				idNumberField.setVisibility(View.GONE);
				passInfoText.setVisibility(View.GONE);				
		}//END GEN NORMAL
		else if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("GN")
				&& prefs.getString("DYNAMIC_TRAIN", "Y").equalsIgnoreCase("Y")){
						idTypeSpinner.setVisibility(View.GONE);
						idNumberField.setVisibility(View.GONE);
						passInfoText.setVisibility(View.GONE);	
		}else if(prefs.getString("SELECTED_CATEGORY", "GN").equalsIgnoreCase("CK")){
				idTypeSpinner.setVisibility(View.GONE);
				idNumberField.setVisibility(View.GONE);
				passInfoText.setVisibility(View.GONE);			
		}
		else{
				idTypeSpinner.setVisibility(View.GONE);
				idNumberField.setVisibility(View.GONE);
				passInfoText.setVisibility(View.GONE);
		}
		maleButton.setOnClickListener(new AdultMaleClickListener(this));
		femaleButton.setOnClickListener(new AdultFemaleClickListener(this));
		cancelImage = (ImageView)findViewById(R.id.IMG_CANCEL);
		cancelImage.setOnClickListener(new AdultBackClickListener(this));
		
		
		
		// One listener serves all four spinners; onItemSelected tells them apart by view id.
		berthSpinner.setOnItemSelectedListener(this);
		foodSpinner.setOnItemSelectedListener(this);
		idTypeSpinner.setOnItemSelectedListener(this);
		nationalitySpinner.setOnItemSelectedListener(this);
		// Added after the prefill, so this watcher reacts only to later edits of the age, not to
		// the setText calls above.
		ageField.addTextChangedListener(new AdultSeniorCitizenWatcher(this));
		saveButton.setOnClickListener(new AdultSaveClickListener(this));
		// Records the senior citizen box state after all prefill logic, for onItemSelected to use
		// later.
		if(seniorCitizenBox.getVisibility()==View.VISIBLE){
			seniorCitizenDefault = true;
		}else{
			seniorCitizenDefault = false;
		}
		DebugLog.init();
		DebugLog.log(" mDefaultSeniorCitizenCbState ", seniorCitizenDefault + "");
		
	}


	@Override
	protected void onDestroy() {
		// The static fields are cleared only when they still hold this activity's views. This
		// keeps a newer instance's views in place and stops a destroyed activity staying reachable
		// through them.
		if (ageField != null && ageField.getContext() == this) {
			ageField = null;
		}
		if (idNumberField != null && idNumberField.getContext() == this) {
			idNumberField = null;
		}
		super.onDestroy();
	}

	/**
	 * Nothing changes when a spinner loses its selection; the stored choices keep their last
	 * values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * Dispatches on the spinner's id and stores the chosen string from the array or list that
	 * backs that spinner, looked up by position.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		Spinner spinner = (Spinner) parent;
		Spinner foodChoiceSpinner  = (Spinner) parent;
		Spinner idTypeChoiceSpinner  = (Spinner) parent;
		// A nationality without INDIA shows the passport field and hides the senior citizen box.
		// An INDIA nationality hides the passport field and shows the box if it was visible after
		// onCreate, or else only when isSeniorCitizenEligible returns true.
		if (((Spinner) parent).getId() == R.id.NATIONALITY_SPINNER) {
			nationality = nationalities[pos];
			if(!nationality.contains("INDIA")){
				passportField.setVisibility(View.VISIBLE);				
				seniorCitizenBox.setVisibility(View.GONE);				
			}
			else{
				passportField.setVisibility(View.GONE);
				if(seniorCitizenDefault){
					seniorCitizenBox.setVisibility(View.VISIBLE);
				}else if(!seniorCitizenDefault && !(isSeniorCitizenEligible())){
					seniorCitizenBox.setVisibility(View.GONE);
				}else{
					seniorCitizenBox.setVisibility(View.VISIBLE);
				}
			}
			

			((TextView) parent.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.WHITE));

		}
		if(spinner.getId() == R.id.SP_ADD_PASS_BERTH_PREF){

			// Reads from berthOptions, which the berth adapter wraps, so pos matches the shown
			// entry.
			berthPref = berthOptions.get(pos);
			((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.WHITE));

		}
		if(foodChoiceSpinner.getId() == R.id.SP_ADD_PASS_FOOD_PREF){

			// Indexes foodPrefs, the array that the food adapter was built from.
			foodPref = foodPrefs[pos];
			((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.WHITE));

		}
		if(idTypeChoiceSpinner.getId() == R.id.SP_ADD_PASS_ID_TYPE){

			// Indexes idTypes by the spinner position, which assumes the spinner's entries follow
			// the same order as that resource array.
			idType = idTypes[pos];

			((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.WHITE));

		}
		
		
	}
	
	
}
