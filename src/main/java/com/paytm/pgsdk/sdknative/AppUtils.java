/*
 * Stateless static helpers for the payment screens. They round a double to a given number of
 * decimal places, reveal a view with a horizontal scale-in, show or hide the soft keyboard, check
 * a phone number against a mobile-number pattern, and look for any of three key strings inside
 * nested lists.
 */
package com.paytm.pgsdk.sdknative;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Scales up by 10^places, rounds half up to a long, then divides back. For example,
     * roundToPlaces(1.236, 2) gives 123.6, then 124, then 1.24.
     */
    public static double roundToPlaces(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static void showWithScale(View v) {
        // The view is made visible before the animation starts, so the scale plays on a shown
        // view.
        v.setVisibility(View.VISIBLE);
        AnimationSet s = new AnimationSet(false);
        // X goes from 0 to 1 while Y stays at 1, so the view widens from nothing to full width.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1f, 1f, 1f);
        s.addAnimation(scaleAnimation);
        s.setAnimationListener(new ShowAnimationListener());

        v.startAnimation(s);
    }

    public static void toggleKeyboard(View v, boolean showKeyboard, Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Showing forces the keyboard and does not use v. Hiding depends on v's window token.
        if (showKeyboard)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        else {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static boolean isValidMobile(String phone) {
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {

        }else{
            // Accepts an optional plus sign with one to three digits and an optional dash or
            // space, then an optional leading zero, then ten digits starting with 9, 8 or 7. For
            // example, "+91 9876543210" and "09876543210" match, but "5876543210" does not. Null
            // or empty input gives false.
            String expression = "^(\\+\\d{1,3}[- ]?)?(0{1})?([987])\\d{9}$";
            CharSequence inputStr = phone;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(inputStr);

            if (matcher.matches()) {
                result = true;
            }
        }
        return result;
    }

    public static boolean containsAnyOf(Collection<List<?>> list, String validCharacterKeys[]) {
        if(validCharacterKeys == null || list == null) return false;
        boolean contains = false;
        // Returns true at the end of the first sublist that has an element whose toString equals
        // keys[0], keys[1] or keys[2]. Null sublists and null elements are skipped. Once any
        // element is compared, the keys array needs at least three entries.
        for (List<?> subList: list) {
            if (subList != null) {
                int subListSize = subList.size();
                for (int i = 0; i < subListSize; i++) {
                    if (subList != null && subList.get(i) != null) {
                        // Once an element matches a key, contains stays true and the sublist answers.
                        if (subList.get(i).toString().equals(validCharacterKeys[0]) || subList.get(i).toString().equals(validCharacterKeys[1])) {
                            contains = true;
                        }

                        else if(subList.get(i).toString().equals(validCharacterKeys[2])) {
                            contains = true;
                        }
                    }
                }

                if (contains == true)
                    return contains;
            }
        }
        return contains;
    }


    /*    HTTP method names  */
    public enum HttpMethod {
        POST, GET
    }
}
