/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves:
 * its SlidingFragmentActivity under the obfuscated names the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.support.v4.app.FragmentManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class d extends SlidingFragmentActivity {

    /** setBehindContentView */
    public void c(int layoutResID) {
        setBehindContentView(layoutResID);
    }

    /** getSlidingMenu */
    public SlidingMenu r() {
        return getSlidingMenu();
    }

    /** setSlidingActionBarEnabled */
    public void b(boolean slidingActionBarEnabled) {
        setSlidingActionBarEnabled(slidingActionBarEnabled);
    }

    /** getSupportFragmentManager */
    public FragmentManager f() {
        return getSupportFragmentManager();
    }
}
