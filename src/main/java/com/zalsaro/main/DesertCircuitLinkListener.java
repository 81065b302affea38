/*
 * Opens a fixed heritage-train web page with an ACTION_VIEW intent, so the system picks the app
 * that handles the http link.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DesertCircuitLinkListener implements View.OnClickListener {

    final MainActivity activity;

    DesertCircuitLinkListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {

        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.heritage-rail.example/DesertHeritageCircuitTrain.html")));

    }


}
