/*
 * Registration screen. onCreate binds the fields, spinners, gender buttons and terms checkbox, and
 * hands each to a listener class built with this activity. Both spinners report back through
 * onItemSelected, which records the security-question index and the state label.
 * DatePickerFragment writes the birth date into the static dobView as day-month-year.
 * RegistrationTask builds an XML request from all the values in the background, sends it through
 * SoapServiceClient, and on the UI thread either opens RegistrationOTPActivity or shows an error
 * dialog.
 */
package com.zalsaro.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsaro.main.net.SoapServiceClient;
import com.zalsaro.main.util.AppUtils;
import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.MessageDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own OnItemSelectedListener, so one callback serves both spinners and tells
 * them apart by comparing parent. The lint suppression covers inflating the header with a null
 * root in onCreate.
 */
@SuppressLint("InflateParams")
public class UserRegistration extends FragmentActivity implements AdapterView.OnItemSelectedListener {

    Button registerButton, maleButton, femaleButton;
    /**
     * One flag per validated input, each starting false; registered holds the result of the last
     * isRegistrationSuccessful call made by handleResponse.
     */
    Boolean registered = false, userNameValid = false, emailValid = false, firstNameValid = false, lastNameValid = false, mobileValid = false, addressValid = false, cityValid = false, countryValid = false, pinCodeValid = false, answerValid = false;
    /**
     * Set by onItemSelected: true after a non-placeholder entry is chosen, false while the spinner
     * is on position 0.
     */
    Boolean questionSelected = false, stateSelected = false;

    /**
     * Filled by isRegistrationSuccessful with the server's message when the status is not
     * Registered, then shown in handleResponse's error dialog.
     */
    String errorMessage;
    /**
     * Sent unchanged as the gender attribute; starts as Male, matching the pink highlight onCreate
     * gives the male button.
     */
    String gender = "Male";

    AppUtils helper;

    CheckBox termsCheckBox;
    Spinner questionSpinner, stateSpinner;

    EditText userNameField, emailField, firstNameField, lastNameField, mobileField, addressField, cityField, pinCodeField, countryField, forgotAnswerField;
    /**
     * Static so the static DatePickerFragment can write the chosen date into it without an
     * activity reference; each onCreate reassigns it to the current layout's view.
     */
    static TextView dobView;

    /**
     * forgotQuestion holds the zero-based question index as text, and state holds the chosen
     * state's label; both stay null until a real spinner entry is picked.
     */
    String forgotQuestion, state;

    /**
     * Returns true only when the registration object's status equals Registered, ignoring case;
     * any other status copies its message into errorMessage. A null reply gives false, and so does
     * a lookup that throws JSONException, which is only logged. Example: status "registered" gives
     * true; status "Failed" with message "Name taken" gives false and leaves "Name taken" in
     * errorMessage.
     */
    public boolean isRegistrationSuccessful(JSONObject result) {
        Boolean isSuccess = false;
        if (result != null) {
            try {
                JSONObject user = (JSONObject) result.get("IrctcUserRegistration");
                if (user.get("status").toString().equalsIgnoreCase("Registered")) {
                    isSuccess = true;
                } else {
                    errorMessage = user.get("message").toString();
                }
            } catch (JSONException e) {
                Log.e("loginResponseData_JSONException", "" + e.getCause());
            }
        }
        return isSuccess;
    }

    /**
     * Back does not leave at once; it shows a cancelable confirm dialog whose YES and NO handlers
     * are listener classes given this activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("IRCTC");
        builder.setMessage("You are about to leave this page. Do you wish to continue?").setCancelable(true).setPositiveButton("YES", new UserRegistrationLoginRedirectListener(this)).setNegativeButton("NO", new UserRegistrationDialogCancelListener(this));
        AppUtils.showStyledDialog(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_user);
        helper = new AppUtils(this);
        // Inflated with no parent because the action bar takes it as its custom view; the header's
        // back icon is hidden, so Back goes through onBackPressed.
        ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(R.layout.header, null);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(vg);
        actionBar.show();
        TextView textView = (TextView) vg.findViewById(R.id.TXT_HEADER);
        textView.setText("Registration");
        ImageView backIcon = (ImageView) vg.findViewById(R.id.BTN_BACK);
        backIcon.setVisibility(View.GONE);
        userNameField = (EditText) findViewById(R.id.ET_USER_NAME);
        emailField = (EditText) findViewById(R.id.ET_USER_EMAIL);
        firstNameField = (EditText) findViewById(R.id.ET_USER_FIRST_NAME);
        lastNameField = (EditText) findViewById(R.id.ET_USER_LAST_NAME);
        maleButton = (Button) findViewById(R.id.BTN_GENDER_MALE);
        femaleButton = (Button) findViewById(R.id.BTN_GENDER_FEMALE);
        dobView = (TextView) findViewById(R.id.ET_USER_DOB);
        mobileField = (EditText) findViewById(R.id.ET_USER_MOB_NO);
        addressField = (EditText) findViewById(R.id.ET_USER_ADDRESS);
        cityField = (EditText) findViewById(R.id.ET_USER_CITY);
        stateSpinner = (Spinner) findViewById(R.id.SPINNER_USER_STATE);
        countryField = (EditText) findViewById(R.id.ET_USER_COUNTRY);
        // Disabled and given no key listener so the user cannot edit it; whatever text it holds is
        // still sent in both country attributes.
        countryField.setEnabled(false);
        countryField.setKeyListener(null);
        pinCodeField = (EditText) findViewById(R.id.ET_USER_PIN_CODE);
        forgotAnswerField = (EditText) findViewById(R.id.ET_FORGET_ANSWER);
        questionSpinner = (Spinner) findViewById(R.id.SPINNER_FORGOT_QUESTION_SPINNER);
        registerButton = (Button) findViewById(R.id.BTN_REGISTER);
        termsCheckBox = (CheckBox) findViewById(R.id.CHECKBOX_ACCEPT_TERMS);
        // Only "Terms & Conditions" is clickable: start 11 and exclusive end 29 cover its 18
        // characters, which end the 29-character text.
        SpannableString ss = new SpannableString("Accept the Terms & Conditions");
        ClickableSpan terms = new TermsAndConditionsSpan(this);
        ss.setSpan(terms, 11, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsCheckBox.setText(ss);
        // Without LinkMovementMethod the span would not receive taps inside the checkbox label.
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        // onItemSelected treats position 0 of both arrays as no selection, so the first entry of
        // each array works as a placeholder.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.FORGET_QUESTION_ARRAY, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
        questionSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.STATE_ARRAY, R.layout.spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adapter1);
        stateSpinner.setOnItemSelectedListener(this);
        // Initial highlight: male pink, female grey, matching the Male default held in gender.
        femaleButton.setBackgroundColor(getResources().getColor(R.color.LIGHT_GREY_BTN));
        maleButton.setBackgroundColor(getResources().getColor(R.color.PINK_BTN));
        //Listeners
        maleButton.setOnClickListener(new UserRegistrationMaleClickListener(this));
        femaleButton.setOnClickListener(new UserRegistrationFemaleClickListener(this));
        registerButton.setOnClickListener(new UserRegistrationSubmitListener(this));
        // Each watcher is built with this activity, which gives it access to the fields and
        // validity flags declared above.
        userNameField.addTextChangedListener(new UserRegistrationUserNameTextWatcher(this));
        emailField.addTextChangedListener(new UserRegistrationEmailTextWatcher(this));
        firstNameField.addTextChangedListener(new RegistrationNameWatcher(this));
        lastNameField.addTextChangedListener(new RegistrationLastNameWatcher(this));
        addressField.addTextChangedListener(new RegistrationAddressWatcher(this));
        mobileField.addTextChangedListener(new UserRegistrationMobileTextWatcher(this));
        cityField.addTextChangedListener(new UserRegistrationCityTextWatcher(this));
        pinCodeField.addTextChangedListener(new UserRegistrationPinCodeTextWatcher(this));
        forgotAnswerField.addTextChangedListener(new UserRegistrationSecurityAnswerTextWatcher(this));
    }

    /**
     * Raw AsyncTask. onPreExecute shows a progress dialog; doInBackground sends the request and
     * stores the reply in the response field; onPostExecute passes control to handleResponse,
     * which reads that field. The string handed to handleResponse is the empty string from
     * sendRegistrationRequest, so the reply travels only through response.
     */
    class RegistrationTask extends AsyncTask {

        /**
         * Null whenever no dialog is showing; dismissProgress sets it back to null, so later
         * dismiss calls find nothing to close.
         */
        private ProgressDialog progressDialog = null;
        String response;

        /**
         * Dismisses the progress dialog and takes one of four paths. A null reply, or one that
         * toJsonObject turns into null, shows the generic error text. A reply with an Error object
         * shows its errorDescription. Status Registered opens RegistrationOTPActivity with the
         * trimmed user name and flag 1. Any other status shows errorMessage.
         */
        protected void handleResponse(String result) {
            if (response != null) {
                SoapServiceClient helper = SoapServiceClient.create(UserRegistration.this);
                JSONObject json_response = helper.toJsonObject(response);
                if (json_response != null) {
                    try {
                        try {
                            // optJSONObject returns null instead of throwing when Error is absent
                            // or not an object, so this only tests for its presence.
                            if (json_response.optJSONObject("Error") != null) {
                                JSONObject error = (JSONObject) json_response.get("Error");
                                dismissProgress();
                                MessageDialog dialog = new MessageDialog(UserRegistration.this, getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE), error.get("errorDescription").toString());
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.add(dialog, "Error Message");
                                // commitAllowingStateLoss lets the dialog be added even after the
                                // activity has saved its state, for example when the reply arrives
                                // after the user has left the screen.
                                transaction.commitAllowingStateLoss();
                            } else {
                                // Also sets errorMessage when the status is not Registered, which
                                // the else branch below shows.
                                registered = isRegistrationSuccessful(json_response);
                                if (registered) {
                                    dismissProgress();
                                    Intent intent = new Intent(UserRegistration.this, RegistrationOTPActivity.class);
                                    intent.putExtra("username", userNameField.getText().toString().trim());
                                    intent.putExtra("flag", 1);
                                    startActivity(intent);
                                    // Must follow startActivity so these animations replace the
                                    // transition for this launch.
                                    UserRegistration.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                                } else {
                                    dismissProgress();
                                    MessageDialog dialog = new MessageDialog(UserRegistration.this, getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE), errorMessage);
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.add(dialog, "Error Message");
                                    transaction.commitAllowingStateLoss();
                                }
                            }
                        } catch (Resources.NotFoundException e) {

                        }
                    } catch (JSONException e) {

                    }
                } else {
                    dismissProgress();
                    MessageDialog dialog = new MessageDialog(UserRegistration.this, getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(dialog, "Error Message");
                    transaction.commitAllowingStateLoss();
                }
            } else {
                dismissProgress();
                MessageDialog dialog = new MessageDialog(UserRegistration.this, getResources().getString(R.string.ERROR_DIALOG_BOX_TITLE), getResources().getString(R.string.ERROR_DIALOG_BOX_MESSAGE));
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(dialog, "Error Message");
                transaction.commitAllowingStateLoss();
            }
            // Runs after every branch; when a branch has already dismissed, progressDialog is null
            // and this does nothing.
            dismissProgress();
        }

        protected String sendRegistrationRequest(Void... arg0) {
            // The request is one self-closing element with every value as an attribute. The
            // residential address, city, state, country and pin are sent again as the office
            // values, and isExistingUser and responseType are fixed.
            StringBuffer stringBufferRequest = new StringBuffer();
            String dob = dobView.getText().toString().trim();
            // Expects dobView to hold day-month-year with two dashes, as onDateSet writes it; a
            // value with fewer parts makes the dobSplit[1] or dobSplit[2] index throw. Example:
            // "5-3-1990" gives dob_day 5, dob_month 3, dob_year 1990.
            String[] dobSplit = dob.split("-");

            // user-entered values are escaped so they cannot break out of the XML attributes
            stringBufferRequest.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<IrctcUserRegistration  firstName=\"").append(TextUtils.htmlEncode(firstNameField.getText().toString().trim())).
                    append("\" lastName=\"").append(TextUtils.htmlEncode(lastNameField.getText().toString().trim())).append("\" gender=\"").append(gender).append("\" dob_day=\"").append(dobSplit[0]).
                    append("\" dob_month=\"").append(dobSplit[1]).append("\" dob_year=\"").append(dobSplit[2]).append("\" email=\"").append(TextUtils.htmlEncode(emailField.getText().toString().trim())).
                    append("\" residAddressLine1=\"").append(TextUtils.htmlEncode(addressField.getText().toString().trim())).append("\" residCity=\"").append(TextUtils.htmlEncode(cityField.getText().toString().trim())).
                    append("\" residState=\"").append(state).append("\" residCountry=\"").append(TextUtils.htmlEncode(countryField.getText().toString().trim())).append("\" residPin=\"").
                    append(TextUtils.htmlEncode(pinCodeField.getText().toString().trim())).append("\" officeAddressLine1=\"").append(TextUtils.htmlEncode(addressField.getText().toString().trim())).append("\" officeCity=\"").
                    append(TextUtils.htmlEncode(cityField.getText().toString().trim())).append("\" officeState=\"").append(state).append("\" officeCountry=\"").append(TextUtils.htmlEncode(countryField.getText().toString().trim())).
                    append("\" officePin=\"").append(TextUtils.htmlEncode(pinCodeField.getText().toString().trim())).append("\" userName=\"").append(TextUtils.htmlEncode(userNameField.getText().toString().trim())).append("\" mobile=\"").
                    append(TextUtils.htmlEncode(mobileField.getText().toString().trim())).append("\" forgotPswdQn=\"").append(forgotQuestion).append("\" forgotPswdAns=\"").append(TextUtils.htmlEncode(forgotAnswerField.getText().toString().trim())).
                    append("\" isExistingUser =\"False\"  ").append("responseType=\"JSON\" />");

            DebugLog.init();
            // The full request and the raw reply go to DebugLog, before and after the call.
            DebugLog.log("inputXmlLoginRequest : ", stringBufferRequest.toString());
            // response stays null until callService returns, and a null return leads
            // handleResponse to the generic error message.
            response = null;
            SoapServiceClient client = SoapServiceClient.create(UserRegistration.this);
            // The namespace, endpoint URL and method name all come from string resources.
            response = client.callService(stringBufferRequest.toString(), getResources().getString(R.string.NAMESPACE), getResources().getString(R.string.URL_REGISTERATION), getResources().getString(R.string.METHODNAME_REGISTRATION));
            DebugLog.log("inputXmlLoginResponse : ", response);
            // The return value carries nothing; handleResponse reads the reply from response
            // instead.
            return "";
        }

        /**
         * Can be called repeatedly: any exception from dismiss is swallowed, and finally always
         * clears progressDialog.
         */
        public void dismissProgress() {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (final IllegalArgumentException e) {
                // Do nothing.
            } catch (final Exception e) {
                // Do nothing.
            } finally {
                progressDialog = null;
            }
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            // Called with no arguments, so the varargs parameter of sendRegistrationRequest is
            // empty.
            return sendRegistrationRequest();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        /**
         * The dialog is made non-cancelable so it cannot be closed while the request runs.
         * styleDialogTitle is applied only after show().
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(UserRegistration.this);
            progressDialog.setTitle("Register");
            progressDialog.setMessage("Registering....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            AppUtils.styleDialogTitle(progressDialog);
        }

    }

    /**
     * Static nested fragment with no reference to the activity of its own; it delivers the date
     * only through the static dobView. It limits the picker to dates from 98 years ago up to 18
     * years ago.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, yy, mm, dd);
            DatePicker dp = datePickerDialog.getDatePicker();
            // Upper limit is the same calendar day 18 years back, pushed to its last millisecond
            // so that whole day stays selectable. Example: day D of year Y gives day D of year
            // Y-18 at 23:59:59.999.
            Calendar maxDate = new GregorianCalendar();
            maxDate.add(Calendar.YEAR, -18);
            maxDate.set(Calendar.HOUR_OF_DAY, maxDate.getMaximum(Calendar.HOUR_OF_DAY));
            maxDate.set(Calendar.MINUTE, maxDate.getMaximum(Calendar.MINUTE));
            maxDate.set(Calendar.SECOND, maxDate.getMaximum(Calendar.SECOND));
            maxDate.set(Calendar.MILLISECOND, maxDate.getMaximum(Calendar.MILLISECOND));
            // Lower limit is 98 years back, set to the first millisecond of that day.
            Calendar minDate = new GregorianCalendar();
            minDate.add(Calendar.YEAR, -98);
            minDate.set(Calendar.HOUR_OF_DAY, minDate.getMinimum(Calendar.HOUR_OF_DAY));
            minDate.set(Calendar.MINUTE, minDate.getMinimum(Calendar.MINUTE));
            minDate.set(Calendar.SECOND, minDate.getMinimum(Calendar.SECOND));
            minDate.set(Calendar.MILLISECOND, minDate.getMinimum(Calendar.MILLISECOND));
            // Range limits and divider styling share this try; any exception is swallowed and the
            // dialog is still returned, without whatever steps had not yet run.
            try {
                dp.setMaxDate(maxDate.getTimeInMillis());
                dp.setMinDate(minDate.getTimeInMillis());
                // Expects the picker's first child to hold a row of NumberPickers. Each picker's
                // private mSelectionDivider field is replaced through reflection with the
                // GREY_TEXT color drawable. A different view layout makes a cast throw, which the
                // outer catch absorbs.
                LinearLayout llFirst = (LinearLayout) dp.getChildAt(0);
                LinearLayout llSecond = (LinearLayout) llFirst.getChildAt(0);
                for (int i = 0; i < llSecond.getChildCount(); i++) {
                    NumberPicker picker = (NumberPicker) llSecond.getChildAt(i);
                    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                    for (Field pf : pickerFields) {
                        if (pf.getName().equals("mSelectionDivider")) {
                            pf.setAccessible(true);
                            try {
                                pf.set(picker, getResources().getDrawable(R.color.GREY_TEXT));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            // Stops scanning once the field is found, so each picker gets only
                            // that one field set.
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
            }
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // The picker's month is zero-based, hence mm + 1, and no zero padding is added.
            // Example: yy Y, mm 2, dd 5 becomes "5-3-Y", which sendRegistrationRequest later
            // splits on the dashes.
            dobView.setText(dd + "-" + (mm + 1) + "-" + yy);
        }

        /**
         * Runs once the dialog exists, so its views can be looked up. The platform ids alertTitle
         * and titleDivider are resolved by name, and each is colored only if found, so a theme
         * without them is skipped.
         */
        @Override
        public void onStart() {
            super.onStart();
            Resources resources = getActivity().getResources();
            int dividerColor = resources.getColor(R.color.PINK_BTN);
            int alertTitleId = resources.getIdentifier("alertTitle", "id", "android");
            View alertTitle = getDialog().findViewById(alertTitleId);
            if (alertTitle != null) {
                ((TextView) alertTitle).setTextColor(dividerColor);
            }
            int titleDividerId = resources.getIdentifier("titleDivider", "id", "android");
            View titleDivider = getDialog().findViewById(titleDividerId);
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(dividerColor);
            }
        }
    }

    /**
     * Public with a single View parameter, the form an XML onClick attribute calls; any exception
     * while showing the fragment is swallowed.
     */
    public void showDatePickerDialog(View v) {
        try {
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getFragmentManager(), "datePicker");
        } catch (Exception ex) {
        }
    }

    /**
     * Position 0 clears the matching flag. A question is stored as its position minus one, so
     * position 1 is sent as "0". A state is stored as the adapter's label text at that position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == questionSpinner) {
            if (position != 0) {
                forgotQuestion = "" + (position - 1);
                questionSelected = true;
            } else {
                questionSelected = false;
            }
        } else if (parent == stateSpinner) {
            if (position != 0) {
                state = (String) ((ArrayAdapter) stateSpinner.getAdapter()).getItem(position);
                stateSelected = true;
            } else {
                stateSelected = false;
            }
        }
    }

    /**
     * Only shows a toast; the stored selections and flags keep their earlier values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (parent == questionSpinner) {
            AppUtils.showToast(this, "Please select a question.");
        } else if (parent == stateSpinner) {
            AppUtils.showToast(this, "Please select a state.");
        }
    }

}
