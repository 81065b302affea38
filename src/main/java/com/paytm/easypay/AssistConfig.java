/*
 * Holds a global assist switch and returns one fixed assist configuration URL.
 */
package com.paytm.easypay;

public class AssistConfig {
  public static boolean assistEnabled = true;

  public static String getAssistUrl() {
    if (assistEnabled) {

    }
    return "http://assist.example/config/assist.json";
  }
}
