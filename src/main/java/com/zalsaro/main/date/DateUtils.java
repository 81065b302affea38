/*
 * Static helpers that convert between the app's date string formats and look up the device's
 * public IP address. Each converter builds new SimpleDateFormat objects on every call, parses with
 * one pattern and formats with another. Day and month names follow the default locale at call
 * time. The pattern "E dd MMM  yy" has two spaces before the year, and toIsoDate accepts what
 * toDisplayDate produces under the same locale.
 */
package com.zalsaro.main.date;

import com.zalsaro.main.util.DebugLog;
import com.zalsaro.main.util.IpValidator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateUtils {

	public static ArrayList<String> ipAddresses = new ArrayList<>();
	public static ArrayList<String> isoDates = new ArrayList<>();
	public static ArrayList<String> displayDates = new ArrayList<>();
	public static ArrayList<String> timestamps = new ArrayList<>();
	
	// Falls back to 255.255.255.255 when the response is not a valid IP
	public static String fetchPublicIp() throws  Exception {
        BufferedReader in = null;
        String ip;
        // The address service is a setting (system property public.ip.url); the stand-ins point it at this machine.
        URL whatismyip = new URL(System.getProperty("public.ip.url", "http://checkip.amazonaws.com"));
        try {
            in = new BufferedReader(new InputStreamReader(
                    whatismyip.openStream()));
            // Only the first line of the response body is read and used as the address.
            ip = in.readLine();
            DebugLog.init();
            DebugLog.log("Ip " ,ip);
            DebugLog.log("Ip bool " ,""+new IpValidator().isValid(ip));
			// Validation runs again here, apart from the logged result; an invalid line is
			// replaced. Errors from opening or reading the URL propagate to the caller.
			if(!new IpValidator().isValid(ip)){
            	ip="255.255.255.255";
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ip;
    }
	/**
	 * Parses a day name, two-digit day, short month name, two spaces and a two-digit year, and
	 * returns yyyy-MM-dd. Text that doesn't match throws java.text.ParseException out of the
	 * method, because the catch only handles android.net.ParseException. SimpleDateFormat resolves
	 * two-digit years with its century window around the present.
	 */
	public static String toIsoDate(String date) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("E dd MMM  yy");
		Date parsedDate = null;
		try {
			parsedDate = formatter.parse(date);
		} catch (android.net.ParseException p) {
			p.printStackTrace();
		}
		SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
		String newDateStr = postFormater.format(parsedDate);
		System.out.println(newDateStr);
		return newDateStr;

	}

	/**
	 * Inverse of toIsoDate: yyyy-MM-dd becomes the two-space display form with a two-digit year;
	 * like the other converters, it also prints the result to standard output.
	 */
	public static String toDisplayDate(String date) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date parsedDate = null;
		try {
			parsedDate = formatter.parse(date);
		} catch (android.net.ParseException p) {
			p.printStackTrace();
		}
		SimpleDateFormat postFormater = new SimpleDateFormat("E dd MMM  yy");
		String newDateStr = postFormater.format(parsedDate);
		System.out.println(newDateStr);
		return newDateStr;
	}

	/**
	 * Takes dd-MMM-yyyy and returns the display form with a four-digit year; parse failures
	 * surface as they do in toIsoDate.
	 */
	public static String toLongDisplayDate(String date) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
		Date parsedDate = null;
		try {
			parsedDate = formatter.parse(date);
		} catch (android.net.ParseException p) {
			p.printStackTrace();
		}
		SimpleDateFormat postFormater = new SimpleDateFormat("E dd MMM  yyyy");
		String newDateStr = postFormater.format(parsedDate);
		System.out.println(newDateStr);
		return newDateStr;
	}

	/**
	 * Unlike the converters, it returns null instead of throwing when the text doesn't match the
	 * weekday, month, day, time, numeric zone and year pattern, so callers must check for null.
	 */
	public static Date parseTimestamp(String timestamp) {
		DateFormat formatter = new SimpleDateFormat(
				"E MMM dd HH:mm:ss Z yyyy");
		Date parsed = null;
		try {
			parsed = formatter.parse(timestamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parsed;
	}

}
