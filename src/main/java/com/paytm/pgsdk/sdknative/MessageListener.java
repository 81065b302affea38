/*
 * Callback that receives one message string through onMessage.
 */
package com.paytm.pgsdk.sdknative;

public abstract interface MessageListener
{
  public abstract void onMessage(String message);
}
