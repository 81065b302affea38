/*
 * Callback that receives one result string through onResult.
 */
package com.paytm.pgsdk.sdknative;

public abstract interface ResultListener
{
  public abstract void onResult(String result);
}
