/*
 * Supplies a fixed list of saved-card fragments to a ViewPager.
 */
package com.paytm.pgsdk.sdknative;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * FragmentStatePagerAdapter may destroy pages that are off screen and recreate them from this
 * list.
 */
public class CardPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter  {

    private List<Fragment> fragments;

    public CardPagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /* ViewPagerAdapter for sliding view pager*/

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    int initialPage = 1;

    @Override
    public float getPageWidth(int position) {
        float result = 0.93f;
        if (fragments != null && fragments.size() == 1) {
            result = 1f;
        }
        return result;
    }
}
