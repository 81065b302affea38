package com.paytm.easypay;

import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;

import com.paytm.pgsdk.R;

/**
 * The OTP assist over a bank page: the page in a WebView, the assist's panel at the bottom with a
 * banner on it. A swipe down or a tap on the panel, a swipe down on the banner or a touch on the
 * page minimises it to a small button; the button, or a local broadcast of ACTION_SHOW_ASSIST,
 * brings it back. "Not working" closes the assist and reports the page's rule to the error
 * endpoint. Arguments: url (the bank page), mid, userId, ruleId.
 */
public class EasypayBrowserFragment extends Fragment {
    public static final String ACTION_SHOW_ASSIST = "com.paytm.easypay.SHOW_ASSIST";
    SharedPreferences preferences;
    String userId;
    String deviceId;
    String ruleId;
    View panelView;
    View minimizedView;
    View containerLayout;
    View bannerView;
    private final ShowAssistReceiver receiver = new ShowAssistReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.easypay_browser_fragment, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        preferences = getActivity().getSharedPreferences("easypay", Context.MODE_PRIVATE);
        preferences.edit().putString("merchant_mid", args.getString("mid", "")).apply();
        userId = args.getString("userId");
        ruleId = args.getString("ruleId");
        deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        containerLayout = root.findViewById(R.id.easypay_container);
        panelView = root.findViewById(R.id.easypay_panel);
        bannerView = root.findViewById(R.id.easypay_banner);
        minimizedView = root.findViewById(R.id.easypay_minimized);
        WebView page = (WebView) root.findViewById(R.id.easypay_webview);
        page.setWebChromeClient(new EasypayChromeClient(this));
        page.setOnTouchListener(new TouchHideListener(this));
        if (args.getString("url") != null) page.loadUrl(args.getString("url"));
        panelView.setOnTouchListener(new PanelMinimizeGestureHandler(this, getActivity()));
        bannerView.setOnTouchListener(new SlideOutGestureHandler(this, getActivity()));
        minimizedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPropertyAnimator animator = showPanel();
                animator.setListener(new RevealBannerListener(EasypayBrowserFragment.this, animator)).start();
            }
        });
        root.findViewById(R.id.easypay_not_working).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAssist();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(ACTION_SHOW_ASSIST));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onPause();
    }

    void handleBroadcast() {
        ViewPropertyAnimator animator = showPanel();
        animator.setListener(new RevealBannerOnBroadcastListener(this, animator)).start();
    }

    /** Slides the panel back up; the banner shows when it is up. */
    private ViewPropertyAnimator showPanel() {
        minimizedView.setVisibility(View.GONE);
        panelView.setVisibility(View.VISIBLE);
        ViewPropertyAnimator animator = panelView.animate();
        animator.translationY(0).setDuration(500).setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    private void closeAssist() {
        bannerView.setVisibility(View.GONE);
        ViewPropertyAnimator animator = panelView.animate();
        animator.translationY(panelView.getHeight()).setDuration(500)
                .setListener(new HideViewAnimationListener(this, panelView, animator)).start();
        new Thread(new ErrorReportTask(this)).start();
    }
}
