/*
 * Only forwards the FragmentManager to CustomerViewPagerAdapter, so it starts with no pages until
 * the caller supplies them.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * CustomerViewPagerAdapter under the name the tab screens use: pages from setFragments, titles
 * from setTabTitles.
 */
public class ViewPagerAdapter extends CustomerViewPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }
}
