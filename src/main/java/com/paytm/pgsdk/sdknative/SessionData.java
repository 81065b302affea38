/*
 * Keeps one lazily created SessionData shared across the process, plus a static amount cache; one
 * screen writes values through the setters and others read them back later, so each getter returns
 * null until its setter has run.
 */
package com.paytm.pgsdk.sdknative;

import com.paytm.pgsdk.sdknative.model.AmountDetail;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Process-wide holder for the current transaction's callback URL, params, order id, timeout and
 * token, and the logged-in wallet's balance.
 */
public class SessionData
{
  /**
   * Static, so it lives outside the instance; it holds 0 until assigned.
   */
  public static int mode;
  private static SessionData instance = null;
  /**
   * Created on the first getAmountCache call and not cleared anywhere in this class; entries map
   * strings to AmountDetail objects.
   */
  private static HashMap<String, AmountDetail> amountCache;
  private String callbackUrl;
  private Boolean enabled;
  private LinkedHashMap<String, String> params;
  private String orderId;
  private Double timeout;
  private String txnToken;
  private Double walletBalance;

  private SessionData()
  {
  }

  public static HashMap<String, AmountDetail> getAmountCache()
  {
    if (amountCache == null)
      amountCache = new HashMap();
    return amountCache;
  }

  /**
   * The first call creates the instance; every later call returns that same object.
   */
  public static SessionData getInstance()
  {
    if (instance == null)
      instance = new SessionData();
    return instance;
  }

  public String getCallbackUrl()
  {
    return this.callbackUrl;
  }

  public LinkedHashMap<String, String> getParams()
  {
    return this.params;
  }

  public String getTxnToken()
  {
    return this.txnToken;
  }

  public Double getTimeout()
  {
    return this.timeout;
  }

  /**
   * Boxed Double, so an unset balance comes back as null, and unboxing it would throw
   * NullPointerException.
   */
  public Double getWalletBalance()
  {
    return this.walletBalance;
  }

  public void setCallbackUrl(String callbackUrl)
  {
    this.callbackUrl = callbackUrl;
  }

  public void setEnabled(Boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }

  public void setParams(LinkedHashMap<String, String> params)
  {
    this.params = params;
  }

  public void setTimeout(Double timeout)
  {
    this.timeout = timeout;
  }

  public void setTxnToken(String txnToken)
  {
    this.txnToken = txnToken;
  }

  public void setWalletBalance(Double walletBalance)
  {
    this.walletBalance = walletBalance;
  }
}
