/*
 * A static logging entry point; log has an empty body, so calls have no effect.
 */
package com.paytm.easypay;

public class EventLogger {
  public static void log(String message, String event_payload) {
  }
}
