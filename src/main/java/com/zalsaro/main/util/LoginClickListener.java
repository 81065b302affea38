/*
 * Click handler for the interstitial's cancel image: it opens LoginActivity and finishes the
 * interstitial, so back does not return to it.
 */
package com.zalsaro.main.util;

import android.content.Intent;
import android.view.View;

import com.zalsaro.main.LoginActivity;

class LoginClickListener  implements View.OnClickListener{
    final InterstitialActivity activity;

    LoginClickListener(InterstitialActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
