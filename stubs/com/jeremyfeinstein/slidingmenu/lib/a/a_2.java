/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves:
 * its sliding activity under the second set of obfuscated names the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib.a;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class a_2 extends SlidingFragmentActivity {

    /** setBehindContentView */
    public void a(int layoutResID) {
        setBehindContentView(layoutResID);
    }

    /** getSlidingMenu */
    public SlidingMenu a() {
        return getSlidingMenu();
    }

    /** setSlidingActionBarEnabled */
    public void a(boolean slidingActionBarEnabled) {
        setSlidingActionBarEnabled(slidingActionBarEnabled);
    }
}
