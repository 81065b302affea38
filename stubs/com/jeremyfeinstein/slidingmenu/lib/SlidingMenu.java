/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves:
 * a plain view that holds the screen's content above a menu behind it and shows or hides that menu.
 * It opens and closes on toggle only (no dragging, shadow or fade); only the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_FULLSCREEN = 1;

    /** The left menu, the right (secondary) menu and the content above them. */
    private final FrameLayout behind;
    private final FrameLayout secondary;
    private final FrameLayout above;
    private int behindOffset;
    private int behindWidth = -1;
    private int mode;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        secondary = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(secondary, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showContent();
    }

    /** The screen's own content, shown above the menu. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    /** The menu's view, shown behind the content on the left. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    /** The right-hand menu, inflated from the layout. */
    public void setSecondaryMenu(int layoutResId) {
        secondary.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, secondary, true);
    }

    /** 0 the left menu, 1 the right one, 2 both (toggle opens the left one). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** How much of the content stays in view while the menu shows. */
    public void setBehindOffsetRes(int dimenResId) {
        behindOffset = getResources().getDimensionPixelSize(dimenResId);
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
    }

    /** The menu opens on toggle only, so the touch modes, shadow and fade change nothing here. */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int dimenResId) {
    }

    public void setShadowDrawable(int drawableResId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        FrameLayout menu = mode == 1 ? secondary : behind;
        int width = behindWidth > 0 ? behindWidth : Math.max(getWidth() - behindOffset, 0);
        menu.getLayoutParams().width = width;
        menu.setVisibility(View.VISIBLE);
        above.setTranslationX(mode == 1 ? -width : width);
        menu.requestLayout();
        menuShowing = true;
    }

    private void showContent() {
        behind.setVisibility(View.GONE);
        secondary.setVisibility(View.GONE);
        above.setTranslationX(0);
        menuShowing = false;
    }
}
