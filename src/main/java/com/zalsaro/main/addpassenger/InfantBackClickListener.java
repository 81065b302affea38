/*
 * Returns from the infant entry screen to AddPassenger with a zoom-in, zoom-out transition and
 * finishes the infant screen, dropping any unsaved input.
 */
package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;

import com.zalsaro.main.R;

class InfantBackClickListener implements View.OnClickListener {
    final AddPassengerInfant e;

    InfantBackClickListener(AddPassengerInfant e) {
        this.e = e;
    }

    @Override
    public void onClick(View v) {
        Intent newEdt = new Intent(e, AddPassenger.class);
        e.startActivity(newEdt);
        e.overridePendingTransition(R.anim.zoom_in,
                R.anim.zoom_out);
        e.finish();
    }
}
