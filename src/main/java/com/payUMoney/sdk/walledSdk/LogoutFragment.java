/*
 * Shows an order summary and a pay button. onCreateView captures the host activity, and
 * onViewCreated reads every amount from it, so the two must run in that order. The pay button is
 * bound to LogoutPayClickListener, which logs out through CouponValidator and then passes
 * logoutRequestCode to activity.handleResultCode. A true "blockedUser" argument replaces the
 * status text with a failure message whose links are clickable.
 */
package com.payUMoney.sdk.walledSdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

import com.payUMoney.sdk.AppResources;
import com.payUMoney.sdk.utils.NetworkUtils;

public class LogoutFragment extends Fragment {
    private TextView convenienceView;
    private TextView cashBackView;
    private TextView amountToPayView;
    private TextView statusView;
    private TextView orderAmountView;
    private Button payButton;
    /**
     * Set in onCreateView; LogoutPayClickListener reads it through the fragment, so it is null
     * until the view has been created.
     */
    WalletSdkLoginSignUpActivity activity;

    public LogoutFragment() {
        // Request code handed to activity.handleResultCode(...) when the pay button is tapped.
        logoutRequestCode = 22;
    }
    public final int logoutRequestCode ;
    /**
     * Goes through Double.toString so rounding works on the shortest decimal form: 2.675 becomes
     * "2.675" and rounds half up to 2.68, whereas new BigDecimal(2.675) holds 2.67499... and would
     * round to 2.67.
     */
    public static BigDecimal formatAmount(double i, int places) {
        BigDecimal bd = new BigDecimal(Double.toString(i));
        bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bd;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host is any other activity.
        activity = (WalletSdkLoginSignUpActivity) getActivity();
        View view = inflater.inflate(AppResources.Layout.walletsdk_logout_fragment,container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payButton = (Button) view.findViewById(AppResources.Id.pay_button);
        statusView = (TextView) view.findViewById(AppResources.Id.status);
        // getArguments() must be non-null here; a missing "blockedUser" key reads as false and
        // keeps the layout's status text.
        if (getArguments().getBoolean("blockedUser"))
        {
            statusView.setText(AppResources.String.failure_contact_us);
            statusView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        amountToPayView = (TextView) view.findViewById(AppResources.Id.amount_to_pay);
        orderAmountView = (TextView) view.findViewById(AppResources.Id.order_amount_value);
        convenienceView = (TextView) view.findViewById(AppResources.Id.convenience_charges_value);
        cashBackView = (TextView) view.findViewById(AppResources.Id.cash_back_value);
        amountToPayView.setText("\u20b9 "+formatAmount(activity.getTotalAmount(), 2));
        // Order amount is activity.getTotalAmount() minus activity.getWalletConvenienceCharges(), computed in double and then rounded.
        // For example, 105.00 - 5.00 = 100.00.
        orderAmountView.setText("\u20b9 "+formatAmount(activity.getTotalAmount()-activity.getWalletConvenienceCharges(), 2));
        convenienceView.setText("\u20b9 "+formatAmount(activity.getWalletConvenienceCharges(), 2));
        // The cash-back row is shown only when activity.isCashBackOffer() is true, but its text is set either
        // way.
        view.findViewById(AppResources.Id.cash_back_layout).setVisibility(activity.isCashBackOffer()? View.VISIBLE : View.GONE);
        cashBackView.setText("\u20b9 "+formatAmount(activity.getCashBackAmount(), 2));
        // The listener keeps this fragment to reach activity and logoutRequestCode when tapped.
        payButton.setOnClickListener(new LogoutPayClickListener(this));
    }

    @Override
    public void startActivityForResult(Intent intent, int request) {
        // When NetworkUtils.isActionAllowed() is false, the request is dropped silently.
        if (NetworkUtils.isActionAllowed())
            super.startActivityForResult(intent, request);
    }
}
