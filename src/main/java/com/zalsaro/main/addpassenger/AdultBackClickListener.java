/*
 * Returns from the adult passenger editor to AddPassenger with a right-in, left-out slide, then
 * finishes the editor so it leaves the back stack.
 */
package com.zalsaro.main.addpassenger;

import android.content.Intent;
import android.view.View;

import com.zalsaro.main.R;

class AdultBackClickListener implements View.OnClickListener {
    final EditPassengerAdult e;

    AdultBackClickListener(EditPassengerAdult e) {
        this.e = e;
    }

    @Override
    public void onClick(View v) {
        Intent newEdt = new Intent(e, AddPassenger.class);
        e.startActivity(newEdt);
        e.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        e.finish();
    }
}
