/*
 * Works out the amount to charge for an order and starts the payment gateway with it. The
 * constructor adds base fare, service charge and, only when both insurance preference flags are
 * "Y", the stored insurance amount, and reads the checksum URLs from resources. startPayment
 * builds the ordered request parameters and passes them, with a PaytmCallbackListener built on
 * this object, into the imported gateway classes. That listener reads these same fields back when
 * the gateway answers and uses showDeclinedDialog as its failure path.
 */
package com.zalsaro.main.payment2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalsaro.main.R;
import com.zalsaro.main.util.AesCrypto;
import com.zalsaro.main.util.AppUtils;
import com.paytm.pgsdk.b_2;
import com.paytm.pgsdk.c;
import com.paytm.pgsdk.e;

import java.util.LinkedHashMap;

public class PaymentInitiator {
   Context context;
   Activity activity;
   String orderId;
   String baseFare;
   String serviceCharge;

   /**
    * For example, baseFare "500", serviceCharge "20" and insurance 0.49 give 520.49.
    */
   double totalAmount;
   double insuranceAmount=0.0;
   String checksumGenerationUrl="";
   String checksumValidationUrl="";

   /**
    * Static, so it is shared by all instances, and each constructor call reassigns it.
    */
   private static SharedPreferences prefs = null;

   public PaymentInitiator(Context context, Activity activity, String orderId, String baseFare, String serviceCharge) {
      this.context = context;
      this.activity = activity;
      this.orderId = orderId;
      this.baseFare = baseFare;
      this.serviceCharge = serviceCharge;
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // Both flags default to "N" when absent and are compared case-insensitively, so a missing
      // flag means no insurance.
      if (prefs.getString("INSURANCE_FLAG", "N").equalsIgnoreCase("Y") && prefs.getString("INSURANCE_CHOICE_SELECTED","N").equalsIgnoreCase("Y")) {
         insuranceAmount = Double.parseDouble(prefs.getString("INSURANCE_AMOUNT", "0"));
      }else{
         insuranceAmount = 0.00;
      }
      // Double.parseDouble throws if baseFare or serviceCharge is null or not numeric, so
      // construction fails before any payment starts.
      totalAmount = Double.parseDouble(baseFare) + Double.parseDouble(serviceCharge) + insuranceAmount;
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      checksumGenerationUrl=context.getResources().getString(R.string.PRODUCTION_CHECKSUM_GENERATION);
      checksumValidationUrl=context.getResources().getString(R.string.PRODUCTION_CHECKSUM_VALIDATION);

   }

   public void startPayment() {
      LinkedHashMap<String, String> args = new LinkedHashMap<String, String>();
      args.put("ORDER_ID", orderId);
      args.put("MID", context.getResources().getString(R.string.PAYTM_MID));
      // The customer id is derived from the order id; order "123" gives "CUST123".
      args.put("CUST_ID", "CUST" + orderId);
      args.put("CHANNEL_ID", context.getResources().getString(R.string.PAYTM_CHANNEL_ID));
      args.put("INDUSTRY_TYPE_ID", context.getResources().getString(R.string.PAYTM_INDUSTRY_TYPE_ID));
      args.put("WEBSITE", context.getResources().getString(R.string.PAYTM_WEBSITE));
      // String.valueOf(double) renders 520.0 as "520.0"; the callback later compares the returned
      // amount numerically, not as text.
      args.put("TXN_AMOUNT", String.valueOf(totalAmount));
      args.put("THEME",context.getResources().getString(R.string.PAYTM_THEME));
      args.put("MSISDN", AesCrypto.decrypt(prefs.getString("USER_MOB_NO","NA")));
      args.put("EMAIL",AesCrypto.decrypt(prefs.getString("USER_EMAIL","NA")));

      e cb = new e(checksumGenerationUrl,checksumValidationUrl);

      c pgProcessInfo = new c("admin", "client");

      Boolean isDebug = false;
      // parseBoolean yields true only for "true" in any case; any other resource text means false.
      Boolean isStaging = Boolean.parseBoolean(context.getResources().getString(R.string.IS_STAG));
      Boolean hasDetails = false;
      Boolean hasCustomCallBack = false;
      Boolean restrictPaymentMode = false;

      b_2 bs = new b_2(context);

      bs.a(hasCustomCallBack);
      bs.b(restrictPaymentMode);
      bs.a(R.drawable.ic_launcher);
      bs.a(args, cb, isDebug, pgProcessInfo, isStaging,hasDetails, new PaytmCallbackListener(this));
   }

   /**
    * The message sits on its own line between two fixed lines, so an empty message leaves a blank
    * line.
    */
   public void showDeclinedDialog(String message){
      AlertDialog.Builder dialog = new AlertDialog.Builder(context);
      dialog.setTitle("Payment");
      dialog.setMessage("Payment is declined.\n"+message+"\nWe are redirecting you to planner screen.")
            .setCancelable(true)
            .setPositiveButton("Ok", new PaytmDeclinedDialogClickListener(this));
      AppUtils.showStyledDialog(dialog);
   }

}
