/*
 * On click, leaves the dashboard for SlidingActivity with a left-in, right-out animation and
 * closes the dashboard.
 */
package com.zalsaro.main;

import android.content.Intent;
import android.view.View;

class DashBoardConnectClickListener implements View.OnClickListener {
    final DashBoardActivity dashboard;

    DashBoardConnectClickListener(DashBoardActivity dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View view) {
        // Finishing the dashboard after starting SlidingActivity removes it from the back stack.
        Intent in = new Intent(dashboard, SlidingActivity.class);
        dashboard.startActivity(in);
        // Called right after startActivity so the animation applies to this transition.
        dashboard.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        dashboard.finish();
    }
}
