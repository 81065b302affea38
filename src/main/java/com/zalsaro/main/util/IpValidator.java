package com.zalsaro.main.util;

import java.util.regex.Pattern;

/**
 * Checks that a text is a dotted IPv4 address: four numbers from 0 to 255.
 */
public class IpValidator {

	private static final String PART = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";
	private static final Pattern IP_PATTERN = Pattern.compile("^" + PART + "(\\." + PART + "){3}$");

	public boolean isValid(String ip) {
		return ip != null && IP_PATTERN.matcher(ip.trim()).matches();
	}
}
