/*
 * Spends PayUPoints on one payment. onCreateView reads the payment JSON and the amounts from the
 * arguments, works out the points to spend and shows them against the user's balance. A click goes
 * to PointsClickListener. While the fragment is started, it listens on the default EventBus for a
 * WalletEvent of type EVENT_POINTS. Success calls CouponValidator.pay with the computed points;
 * failure hides the progress bar and shows the server's message.
 */
package com.payUMoney.sdk.card;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.payUMoney.sdk.CouponValidator;
import com.payUMoney.sdk.R;
import com.payUMoney.sdk.WalletEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Pays the whole payment with PayUPoints: the order less discount and coupon, checked against the
 * user's points by the server before the payment goes out.
 */
public class PointsFragment extends Fragment {

    ProgressBar progressBar;
    TextView errorText;
    double points;
    double maxPoints;
    double fallbackPoints;
    String requestId;
    String sessionId;
    private JSONObject details;

    /**
     * Going through Double.toString keeps the decimal as printed. Example: 12.345 becomes "12.345"
     * and rounds half-up to 12.35. The double constructor would see 12.3449999... and give 12.34.
     */
    public static double roundTo(double value, int places) {
        return new BigDecimal(Double.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sdk_payumoney_points, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        errorText = (TextView) view.findViewById(R.id.error_message);
        Bundle args = getArguments();
        try {
            details = new JSONObject(args.getString("details"));
            JSONObject payment = details.getJSONObject("payment");
            sessionId = payment.getString("paymentId");
            requestId = payment.optString("txnid", sessionId);
            // Example: orderAmount 500, discount 20 and couponAmount 30 give 450 points. Absent
            // Bundle keys read as 0.0. If the JSON fails, points stays 0 and the screen shows 0.0.
            points = payment.getDouble("orderAmount") - args.getDouble("discount") - args.getDouble("couponAmount");
        } catch (JSONException e) {
            errorText.setText("Something went wrong " + e.toString());
        }
        maxPoints = args.getDouble("userPoints");
        fallbackPoints = points;
        progressBar.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv1)).setText("Pay " + roundTo(points, 2) + " of your "
                + roundTo(maxPoints, 2) + " PayUPoints");
        view.findViewById(R.id.sdk_points_pay).setOnClickListener(new PointsClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps a repeated onStart from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here means a result posted while the fragment is stopped never reaches it.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Under EventBus's naming rule, this method is called on the main thread, so it may touch
     * views directly.
     */
    public void onEventMainThread(WalletEvent event) {
        // Events from other CouponValidator calls reach every subscriber and are ignored here.
        if (event.getType() != CouponValidator.EVENT_POINTS) {
            return;
        }
        if (event.isSuccess()) {
            try {
                HashMap<String, Object> data = new HashMap<>();
                data.put("points", points);
                // The same points value goes both into the data map and as an amount argument.
                CouponValidator.getInstance(getActivity()).pay(null, details, "points", data, points, 0d);
            } catch (JSONException e) {
                errorText.setText("Something went wrong " + e.toString());
            }
        } else {
            progressBar.setVisibility(View.GONE);
            // A failed points event must carry a JSONObject value, whose "message" is shown.
            errorText.setText(((JSONObject) event.getValue()).optString("message"));
        }
    }
}
