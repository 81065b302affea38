/*
 * Click listener tied to the AboutUs screen; its onClick does nothing, so a tap has no effect.
 */
package com.zalsaro.main;

import android.view.View;

class AboutUsLogoNoOpClickListener implements View.OnClickListener {


    final AboutUs activity;

    AboutUsLogoNoOpClickListener(AboutUs aboutUs) {
        this.activity = aboutUs;

    }

    @Override
    public void onClick(View arg0) {


    }

}
