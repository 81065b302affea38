package com.zalsaro.main.util;

import android.util.Log;

/**
 * The app's debug log: a tag and a message to logcat. The no-argument calls mark the start of a
 * logged step, as the callers use them, and write nothing.
 */
public class DebugLog {

	private static final String TAG = "RailApp";

	public static void init() {
	}

	public static void initialize() {
		init();
	}

	public static void start() {
		init();
	}

	public static void begin() {
		init();
	}

	public static void getInstance() {
		init();
	}

	public static void reset() {
		init();
	}

	public static void clear() {
		init();
	}

	public static void printHeader() {
		init();
	}

	public static void log(String tag, String message) {
		Log.d(TAG, tag + " " + message);
	}

	public static void d(String tag, String message) {
		log(tag, message);
	}

	public static void debug(String tag, String message) {
		log(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(TAG, tag + " " + message);
	}
}
