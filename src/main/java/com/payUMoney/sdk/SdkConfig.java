package com.payUMoney.sdk;

import java.util.regex.Pattern;

/**
 * Build-wide settings of the SDK.
 */
public class SdkConfig {

    /** Logs through DebugLogger and the session listeners only while true. */
    public static final boolean DEBUG = false;

    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
}
