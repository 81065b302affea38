/*
 * Full-screen host for an interstitial ad. onCreate finishes at once when the EXIT extra is set.
 * Otherwise it shows a blank layout, requests an ad, and passes ad events to
 * InterstitialAdListener, which shows the ad once it has loaded and decides where to go when it is
 * closed. Back is ignored, so the user leaves through the cancel image or by closing the ad. Start
 * and stop are reported to EasyTracker.
 */
package com.zalsaro.main.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.analytics.tracking.android.MapBuilder;
import com.zalsaro.main.R;

public class InterstitialActivity extends Activity {

    PublisherInterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    ImageView cancelButton;
    private EasyTracker analytics = null;

    private void loadAd() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void showAd() {
        // Shows the ad only once it has loaded; otherwise it starts a load, and onAdLoaded calls
        // this method again to show it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadAd();
        }
    }

    /**
     * Left empty so the back key cannot skip the ad.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = EasyTracker.getInstance(this);
        try {
            // Analytics failures are swallowed so they cannot stop the screen from opening.
            analytics.send(MapBuilder.createEvent("SCREEN",
                    "ADVERTISEMENT_SCREEN",
                    "PLANNER SCREEN", null)
                    .build());
        }catch (Exception e){

        }

        boolean isExit=false;
        // Set by InterstitialAdListener when it relaunches this activity in a cleared task; such
        // an instance only finishes.
        isExit=getIntent().getBooleanExtra("EXIT",false);
        if (isExit) {
            finish();
        } else {
            setContentView(R.layout.blank);
            cancelButton=(ImageView)findViewById(R.id.cancelAd);
            cancelButton.setOnClickListener(new LoginClickListener(this));
            getActionBar().hide();
            // Defaults to 0, which sends the user to LoginActivity when the ad closes; any other
            // value exits instead.
            final int momentaStatus = this.getIntent().getIntExtra("Exit_Status", 0);
            // The wait dialog is shown and dismissed straight away, so progressDialog is null
            // before the ad is requested.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // Do nothing.
            } catch (Exception exception) {
                // Do nothing.
            } finally {
                progressDialog = null;
            }

            interstitialAd = new PublisherInterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.AD_ID_INTERSTITIAL));
            showAd();

            // The listener keeps the exit status read above, for use when the ad is closed.
            interstitialAd.setAdListener(new InterstitialAdListener(this, momentaStatus));

        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override public void onStart()
    {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

}
