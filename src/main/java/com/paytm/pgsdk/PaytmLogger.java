package com.paytm.pgsdk;

/**
 * The network classes' log; it writes through DebugLog.
 */
public class PaytmLogger extends DebugLog {
}
