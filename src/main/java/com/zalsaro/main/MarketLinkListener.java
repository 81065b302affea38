package com.zalsaro.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketLinkListener implements DialogInterface.OnClickListener {


    final SlidingActivity.CheckVersionTask owner;

    MarketLinkListener(SlidingActivity.CheckVersionTask checkVersionTask) {
        this.owner = checkVersionTask;

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // The market: scheme asks an installed store app to show the listing for the given package
        // id.
        Uri marketUri = Uri.parse("market://details?id=com.zalsaro.main");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            owner.activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // No store app is available; nothing to open.
        }

    }

}
