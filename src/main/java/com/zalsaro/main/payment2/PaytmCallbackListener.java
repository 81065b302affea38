package com.zalsaro.main.payment2;

import android.os.Bundle;
import android.util.Log;

import com.paytm.pgsdk.l;

class PaytmCallbackListener implements l{

   final PaymentInitiator initiator;

   PaytmCallbackListener(PaymentInitiator initiator){
      this.initiator = initiator;
   }

   @Override
   public void a(Bundle bundle) {
      Log.e("onTransactionSuccess : ", bundle.toString());
      double amountInResponse = Double.parseDouble(bundle.get("TXNAMOUNT").toString());
      double amount = Double.parseDouble(initiator.baseFare) + Double.parseDouble(initiator.serviceCharge) + initiator.insuranceAmount;
      if (amountInResponse != 0.0 && amount != 0.0 && amountInResponse == amount){
         if (bundle.get("IS_CHECKSUM_VALID")!=null && bundle.get("IS_CHECKSUM_VALID").toString().equalsIgnoreCase("Y")) {
            new TicketBookingTask(initiator.context,initiator.activity,initiator.orderId,initiator.baseFare,initiator.serviceCharge,true).execute(new Void[0]);
         }else{
            initiator.showDeclinedDialog("There seems to a mismatch in checksum validation.");
         }
      }else{
         initiator.showDeclinedDialog("There seems to a mismatch in ticket fare.");
      }
   }

   @Override
   public void a(String error) {
      Log.e("someUIErrorOccurred : ", error.toString());
      initiator.showDeclinedDialog("");
   }

   @Override
   public void a(String string, Bundle bundle) {
      Log.e("onTFailure String : ", string.toString());
      Log.e("onTFailure Bundle : ", bundle.toString());
      if (bundle.get("RESPMSG") !=null) {
         initiator.showDeclinedDialog(bundle.get("RESPMSG").toString());
      }else{
         initiator.showDeclinedDialog("");
      }
   }

   @Override
   public void b() {
      Log.e("networkNotAvailable : ", "++++++++++++++++");
      initiator.showDeclinedDialog("");
   }

   @Override
   public void b(String error) {
      Log.e("clientAuthFail String: ", error.toString());
      initiator.showDeclinedDialog("");
   }

   @Override
   public void a() {
      Log.e("onBackPressedCancelT : ", "----------------");
      initiator.showDeclinedDialog("Due to back press.");
   }

   @Override
   public void a(String inErrorMessage,int inErrorCode) {
      Log.e("onBackPressedCancelT : ", "----------------");
      initiator.showDeclinedDialog(inErrorMessage);
   }

   @Override
   public void a(int inErrorCode, String inErrorMessage, String inFailingUrl) {
      Log.e("onErrLoadWP int : ", inErrorCode+"");
      Log.e("onErrLoadWP String : ", inErrorMessage.toString());
      Log.e("onErrLoadWP Bundle : ", inFailingUrl.toString());
      initiator.showDeclinedDialog("");
   }
}
