/*
 * Builds a CustomerViewPagerAdapter and hands it the page fragments and tab titles at once, so
 * callers need no separate setter calls.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * CustomerViewPagerAdapter that takes its pages and titles at construction.
 */
public class CustomePagerAdapter extends CustomerViewPagerAdapter {

    public CustomePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        setFragments(fragments);
        setTabTitles(titles);
    }
}
