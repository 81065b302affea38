/*
 * On click, asks CouponValidator to validate the fragment's points as a "points" coupon for its
 * request and session ids, showing the progress bar while it runs. When offline, it only shows a
 * toast.
 */
package com.payUMoney.sdk.card;

import android.view.View;
import android.widget.Toast;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.utils.NetworkUtils;

class PointsClickListener implements android.view.View.OnClickListener {
    final  PointsFragment fragment;
    PointsClickListener(PointsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), AppResources.String.disconnected_from_internet, Toast.LENGTH_SHORT).show();
        } else {
            try {
                fragment.progressBar.setVisibility(View.VISIBLE);
                // The rounded value is written back, so the fragment keeps exactly what is sent.
                fragment.points = PointsFragment.roundTo(fragment.points, 2);
                // maxPoints is the limit only when positive; zero or negative uses fallbackPoints.
                if (fragment.maxPoints > 0) {
                    CouponValidator.getInstance(fragment.getActivity())
                            .validate(fragment.requestId, "points", fragment.sessionId, fragment.points , fragment.maxPoints);
                } else {
                    CouponValidator.getInstance(fragment.getActivity())
                            .validate(fragment.requestId, "points", fragment.sessionId, fragment.points, fragment.fallbackPoints);
                }
            } catch (Exception e) {
                // The exception text goes into errorText; the progress bar shown above is not
                // hidden here.
                fragment.errorText.setText("Something went wrong " + e.toString());
            }
        }
    }
}
