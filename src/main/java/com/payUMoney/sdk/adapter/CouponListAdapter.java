/*
 * Backs a list view with a JSON array of coupon objects, one row per array element. The array is
 * stored as given, and each row's text is read from it when the list asks for that row.
 */
package com.payUMoney.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.payUMoney.sdk.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the user's coupons: a radio, the coupon's code and amount, and its expiry.
 */
public class CouponListAdapter extends BaseAdapter {

    private final Context context;
    private final JSONArray coupons;

    public CouponListAdapter(Context context, JSONArray coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // The count is read from the array on every call.
        return coupons.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject gives null when the element is not an object or the index is out of range.
        return coupons.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow array order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled rather than inflated again; attachToRoot is false because the
        // list view adds the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.sdk_coupons, parent, false);
        // Example: couponString "SAVE50" with couponAmount 50 shows "SAVE50 (Rs. 50.0)", because
        // optDouble yields a double. A missing amount shows 0.0.
        JSONObject coupon = coupons.optJSONObject(position);
        ((TextView) row.findViewById(R.id.coupanNameForUser)).setText(
                coupon.optString("couponString") + " (Rs. " + coupon.optDouble("couponAmount", 0) + ")");
        ((TextView) row.findViewById(R.id.coupanValidDate)).setText("Valid till " + coupon.optString("expiryDate"));
        return row;
    }
}
