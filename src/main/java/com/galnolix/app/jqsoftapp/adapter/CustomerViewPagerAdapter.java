/*
 * Pages through fragments supplied by the caller, titled by a parallel string array. getCount uses
 * the length of the titles, so setTabTitles and setFragments must both be called, and the fragment
 * list must hold at least as many entries as there are titles. Each page built by instantiateItem
 * is also shown in a transaction of its own. Its tag is recorded in a list.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomerViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private String[] tabTitles;
    public CustomerViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setTabTitles(String[] tabTitles) {
        this.tabTitles = tabTitles;
    }

    /**
     * Gains one entry on each instantiateItem call, so a page instantiated again adds its tag
     * again.
     */
    private List<String> tags = new ArrayList<>();


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * Builds the tag FragmentPagerAdapter gives its fragments, e.g. container id 7 and item id 2
     * give "android:switcher:7:2".
     */
    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String tag = makeFragmentName(container.getId(), getItemId(position));
        tags.add(tag);
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets the transaction go through even after the host's state has
        // been saved, instead of throwing.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
        // so the pages are rebuilt.
        return POSITION_NONE;
    }
}
