/*
 * Receives the gateway's outcome callbacks for one PaymentInitiator. Only the single-Bundle
 * callback can lead to a ticket. It recomputes the expected amount from the initiator's fields and
 * starts a TicketBookingTask with success true when the amounts match and the checksum flag is
 * "Y". Every other callback logs and shows the initiator's declined dialog, passing a message when
 * one is available.
 */
package com.zalsaro.main.payment2;

import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;

import com.paytm.pgsdk.l;

class PaytmCallbackListener implements l{

   final PaymentInitiator initiator;

   PaytmCallbackListener(PaymentInitiator initiator){
      this.initiator = initiator;
   }

   @Override
   public void a(Bundle bundle) {
      Log.e("onTransactionSuccess : ", bundle.toString());
      // Going through double and BigDecimal.valueOf keeps the comparison numeric: "520.0" and 520
      // compare equal because compareTo ignores scale. A missing TXNAMOUNT makes toString throw.
      BigDecimal amountInResponse = BigDecimal.valueOf(Double.parseDouble(bundle.get("TXNAMOUNT").toString()));
      // Rebuilt from the same strings and insurance amount that formed totalAmount, so a gateway
      // that returns the sent amount always matches.
      BigDecimal amount = BigDecimal.valueOf(Double.parseDouble(initiator.baseFare)).add(BigDecimal.valueOf(Double.parseDouble(initiator.serviceCharge))).add(BigDecimal.valueOf(initiator.insuranceAmount));
      // A zero on either side is rejected even if both are equal.
      if (amountInResponse.signum() != 0 && amount.signum() != 0 && amountInResponse.compareTo(amount) == 0){
         if (bundle.get("IS_CHECKSUM_VALID")!=null && bundle.get("IS_CHECKSUM_VALID").toString().equalsIgnoreCase("Y")) {
            // Passing a Void[] array matters because TicketBookingTask casts its params to Void[].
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
      // The gateway's response message is shown when present; otherwise the dialog gets an empty
      // message.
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
