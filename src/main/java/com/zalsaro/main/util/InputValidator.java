/*
 * Form field validators: each takes one string and returns "SUCCESS" or a user-facing message for
 * the first rule broken. Rules are checked in nesting order: empty first, then the first character
 * or length, then the allowed characters. Every method calls a method on its argument first, so
 * null input throws NullPointerException. validatePassportNumber is static, while the rest are
 * instance methods reached through newInstance() or a constructor; no state is kept.
 * validateIdCardNumber alone returns SUCCESS for an empty string.
 */
package com.zalsaro.main.util;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

	public static InputValidator newInstance() {
		return new InputValidator();
	}
	
	/**
	 * Accepts 6 to 10 letters, digits or underscores: "A1234567" passes and "A12" fails on length.
	 * Length and character failures share one message.
	 */
	public static String validatePassportNumber(String Passport) {
		String status = "SUCCESS";
		
		if (!(Passport.equalsIgnoreCase(""))){
			if (Passport.length()>=6){
				if (Passport.length()<=10){
					if (Passport.matches("^[a-zA-Z0-9_]+$")) {
						status = "SUCCESS";
					} else {
						status = "Passport/Document number length cannot be more than 10 and less than 6 alphanumeric characters.";
					}
				}else{
					status = "Passport/Document number length cannot be more than 10 and less than 6 alphanumeric characters.";
				}
			}else{
				status = "Passport/Document number length cannot be more than 10 and less than 6 alphanumeric characters.";
			}
		}else{
			status = "Passport/Document number cannot be blank.";
		}
		return status;
	}
	
	public String validateEmail(String Email) {
		String status = "SUCCESS"; 
			if (!(Email.equalsIgnoreCase(""))){
			 	// Create a pattern to match the input email address
				final String EMAIL_PATTERN = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
				Pattern pattern = Pattern.compile(EMAIL_PATTERN);
			 	Matcher matcher = pattern.matcher(Email);
			 	if (matcher.matches()) {
			 		status = "SUCCESS";
			 	}else{
			 		status = "Please enter valid email Id.";
			 	}
			 	
			 }else{
				 status = "Please enter email id.";
			 }
		         
	    return status;
	}
	
	/**
	 * True when every character of input occurs in validChars; an empty input gives true.
	 */
	public boolean containsOnlyChars(String input, String validChars)
	{
		for(int charPosition = 0 ; charPosition < input.length(); charPosition++)
		{
			if(validChars.indexOf(input.charAt(charPosition)) == -1)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Accepts 3 to 19 letters or whitespace, since a length of 20 fails the "< 20" test: "Al" is
	 * too short and "Ann Lee" passes.
	 */
	public String validateFirstName(String firstName) {
		String status;
			if (!(firstName.equalsIgnoreCase(""))){
				if (firstName.length()>=3){
					if (firstName.length()<20){
						if (firstName.matches("^[a-zA-Z\\s]*$")) {
							status = "SUCCESS";
						} else {
							status = "Please enter valid first name."; 
						}
					}else{
						status = "First name length cannot be more than 20 characters.";
					}
				}else{
					status = "First name length cannot be less than 3 characters.";
				}
			}else{
				status = "Please enter First name.";
			}
		return status;
	}
	
	/**
	 * Same rules as validateFirstName, with last-name messages.
	 */
	public String validateLastName(String lastName) {
		String status;
			if (!(lastName.equalsIgnoreCase(""))){
				if (lastName.length()>=3){
					if (lastName.length()<20){
						if (lastName.matches("^[a-zA-Z\\s]*$")) {
							status = "SUCCESS";
						} else {
							status = "Please enter valid last name."; 
						}
					}else{
						status = "Last name length cannot be more than 20 characters.";
					}
				}else{
					status = "Last name length cannot be less than 3 characters.";
				}
			}else{
				status = "Please enter last name.";
			}
		return status;
	}
	
	/**
	 * Checks run in order: first character a letter, no "__" anywhere, length 3 to 10, then only
	 * letters, digits and underscores. "a_b_c" passes, "ab__c" fails on the double underscore
	 * before length is checked, and "1abc" fails on the first character.
	 */
	public String validateUserName(String userName) {
		String status;
			if (!(userName.equalsIgnoreCase(""))){
				if (userName.matches("^[a-zA-Z].*")){
						if (!Pattern.matches(".*__.*",userName)){
							if (userName.length()>=3){
								if (userName.length()<=10){
									if (userName.matches("^[a-zA-Z0-9_]+$")) {
										status = "SUCCESS";
									} else {
										status = "User name must contain only letters, numbers and underscores."; 
									}
								}else{
										status = "User name length cannot be more than 10 characters.";
										}
							}else{
									status = "User name length cannot be less than 3 characters.";
							}
						}else{
							status = "User name cannot have multiple underscore" ;
						}
				}else{
					status = "First character of user name should be alphabet." ;
				}
			}else{
				status = "Please enter username.";
			}
		return status;
	}
	
	/**
	 * Tests only that the text is non-empty, does not start with '0' and has exactly ten
	 * characters; the characters themselves are not checked. "9876543210" passes and "0876543210"
	 * fails.
	 */
	public String validateMobileNumber(String mobileNumber) {	
		String status; 
			if (!(mobileNumber.equalsIgnoreCase(""))){
				if (mobileNumber.indexOf('0')!=0){
					if (mobileNumber.length()==10){
						status = "SUCCESS";
					}else{
						status = "Mobile number length cannot be less/more than 10 numbers.";
					}
				}else{
					status = "First character of mobile number cannot be zero.";
				}
			}else{
				status = "Please enter mobile number.";
			}
		return status;
	}
	
	/**
	 * Accepts 1 to 18 letters or spaces.
	 */
	public String validateCity(String city) {	
		String status; 
			if (!(city.equalsIgnoreCase(""))){
				if (city.length()>=1){
					if(city.length()<=18) {
						if (city.matches("^[a-zA-Z\\s]*$")) {
							status = "SUCCESS";
						}else{
							status = "Please enter valid city."; 
						}
					}else{
						status = "City name cannot be more than 18 characters.";
					}
				}else{
					status = "City name cannot be less than 1 characters.";
				}
			}else{
				status = "Please enter city.";
			}
		return status;
	}
	
	/**
	 * Only the length is tested, so any six characters pass.
	 */
	public String validatePinCode(String pinCode) {	
		String status; 
			if (!(pinCode.equalsIgnoreCase(""))){
				if(pinCode.length()==6){
					status = "SUCCESS";
				}else{
					status = "Pin Code length cannot be less/more than 6 numbers.";
				}
			}else{
				status = "Please enter valid Pincode.";
			}
		return status;
	}
	
	/**
	 * Trims first, then accepts 1 to 89 characters drawn from letters, digits, underscore, hyphen,
	 * slash, comma, space and '#': "12/B, Main St" passes and "Flat 3." fails on the period.
	 */
	public String validateAddress(String address) {	
		String status; 
		address = address.toString().trim();
			if (!(address.equalsIgnoreCase(""))){
				if (address.length()>=1){
					if (address.length()<90){
							if (address.matches("([a-zA-Z0-9_\\-/, #])*")) {
								status = "SUCCESS";
							}else{
								status = "Please enter valid address."; 
							}
					}else{
						status = "Address length cannot be more than 90 characters." ;
					}
				}else{
					status = "Please enter minimum 1 characters.";
				}
			}else{
				status = "Please enter address .";
			}
		return status;
	}
	
	/**
	 * Accepts 1 to 20 letters or digits; spaces count as special characters.
	 */
	public String validateSecurityAnswer(String answer) {	
		String status; 
			if (!(answer.equalsIgnoreCase(""))){
				if (answer.length()>=1){
					if (answer.length()<=20){
						if (answer.matches("^[a-zA-Z0-9]+$")) {
							status = "SUCCESS";
						} else {
							status = "Please enter valid answer, special case are not allowed."; 
						}
					}else{
						status = "Answer length cannot be more than 20 characters.";
					}
				}else{
					status = "Answer length cannot be less than 1 characters.";
				}
			}else{
				status = "Please fill Your Answer.";
			}
		return status;
	}
	
	
	/**
	 * Accepts 3 to 16 letters or whitespace.
	 */
	public String validatePassengerName(String passengerName) {
		String status;
			if (!(passengerName.equalsIgnoreCase(""))){
				if (passengerName.length()>=3){
					if (passengerName.length()<=16){
						if (passengerName.matches("^[a-zA-Z\\s]*$")) {
							status = "SUCCESS";
						} else {
							status = "Please enter valid passenger name."; 
						}
					}else{
						status = "Passenger name length cannot be greater than 16 characters.";
					}
				}else{
					status = "Passenger name length cannot be less than 3 characters.";
				}
			}else{
				status = "Please enter passenger name.";
			}
		return status;
	}
	
	/**
	 * Accepts a non-negative integer up to 125, with leading zeros allowed: "0125" passes and
	 * "126" fails. Text such as "-1" or "12.5" gets the valid-age message.
	 */
	public String validateAge(String age) {
		String status;
			if (!(age.equalsIgnoreCase(""))){
				if (age.matches("^[0-9]*$")){
					// A digit string of any length is compared by its exact value.
					if (new BigInteger(age).compareTo(BigInteger.valueOf(125)) <= 0){
							status = "SUCCESS";
					}else{
						status = "Age cannot be greater than 125.";
					}
				}else{
					status = "Please enter valid age.";
				}
			}else{
				status = "Please enter age.";
			}
		return status;
	}
	
	/**
	 * Examples: "04" passes and "5" fails.
	 */
	public String validateChildAge(String childAge) {
		String status;
			if (!(childAge.equalsIgnoreCase(""))){
				if (childAge.matches("^[0-9]*$")){
					// Accepts 0 to 4; digit strings of any length are compared as in validateAge.
					if ((new BigInteger(childAge).compareTo(BigInteger.valueOf(4)) <= 0)){
							status = "SUCCESS";
					}else{
						status = "Child passenger age cannot be greater than 4.";
					}
				}else{
					status = "Please enter valid Child passenger age.";
				}
			}else{
				status = "Please enter Child passenger age.";
			}
		return status;
	}
	
	/**
	 * Empty text returns SUCCESS. Otherwise the value needs 4 to 20 characters from letters,
	 * digits, '/', ',' and '-'. Each loop pass runs the same whole-string check, so the status is
	 * that one result: "AB-12/3" passes and "AB 12" fails on the space.
	 */
	public String validateIdCardNumber(String idCardNumber) {
		String status;
			if (!(idCardNumber.equalsIgnoreCase(""))){
				if (idCardNumber.length()>=4){
					if (idCardNumber.length()<=20){
						status = "FAILURE";
						for(int index = 0; index < idCardNumber.length(); index++){
							if (containsOnlyChars(idCardNumber, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/,-") == false){
								status = "Enter IdCard No. Without Special Characters or Space.";
							}else{
								status = "SUCCESS";
							}
						}
					}else{
						status = " ID number length cannot be greater than 20 characters.";
					}
				}else{
					status = " ID number length cannot be less than 4 characters.";
				}
			}else{
				status = "SUCCESS";
			}
		return status;
	}
	
	/**
	 * Accepts 1 to 4 letters or digits that do not start with a digit. "B1" passes and "1B" fails
	 * on the first character. "-B" passes the first check but fails the alphanumeric one. Empty
	 * input returns its own message, not SUCCESS.
	 */
	public String validateCoachId(String coachId) {
		String status;
			if (!(coachId.equalsIgnoreCase(""))){
				if (coachId.matches("^[^\\d].*")){
					if (coachId.length()<=4){
						if (coachId.matches("^[a-zA-Z0-9]+$")) {
							status = "SUCCESS";
						} else {
							status = "Please enter valid Coach ID."; 
						}
					}else{
						status = "Coach ID length cannot be more than 4 characters.";
					}
				}else{
					status = "First character of coach ID should be alphabet.";
				}
			}else{
				status = "Coach ID is not mandatory.";
			}
		return status;
	}
	
	/**
	 * Trims, then requires at least 4 characters with no upper limit; whitespace-only input counts
	 * as empty.
	 */
	public String validateOldPassword(String oldPassword) {
		oldPassword = oldPassword.toString().trim();
		String status;
			if (oldPassword.length()>=1){
				if (oldPassword.length()>=4){
					status ="SUCCESS";
				}else{
					status = "Old password should not be less than 4 characters.";
				}
			}else{
				status = "Please enter valid old password.";
			}
		return status;
	}
	
	/**
	 * Trims, then requires 4 to 10 characters of any kind: "  abc " trims to "abc" and fails as
	 * too short.
	 */
	public String validateNewPassword(String newPassword) {
		newPassword = newPassword.toString().trim();
		String status;
			if (newPassword.length()>=1){
				if (newPassword.length()>=4){
					if (newPassword.length()<=10){
						status ="SUCCESS";
					}else{
						status = "New password should not be more than 10 characters.";
					}
				}else{
					status = "New password should not be less than 4 characters.";
				}
			}else{
				status = "Please enter valid new password.";
			}
		return status;
	}
	
    /**
     * Same trimming and limits as validateNewPassword, with confirm-password messages; it does not
     * compare the two passwords.
     */
    public String validateConfirmPassword(String confirmPassword) {
    	confirmPassword = confirmPassword.toString().trim();
		String status;
			if (confirmPassword.length()>=1){
				if (confirmPassword.length()>=4){
					if (confirmPassword.length()<=10){
							status ="SUCCESS";
					}else{
						status = "Confirm password should not be more than 10 characters.";
					}
				}else{
					status = "Confirm password should not be less than 4 characters.";
				}
			}else{
				status = "Please enter valid Confirm password.";
			}
		return status;
	}
    
}
