/*
 * Pages through the list of fragments given at construction, each page returning the fragment at
 * its index. instantiateItem also shows each fragment in a transaction of its own. getItemPosition
 * makes every page count as gone on notifyDataSetChanged.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

    /**
     * 专门用于管理Fragment的viewpaper适配器
     */
    public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Kept from the constructor so instantiateItem can start its own transactions.
         */
        private FragmentManager fragmentManager;

        private List<Fragment> mList;

        public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmentManager = fm;
            mList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages; getItem has no such check and is only asked for
            // positions below this count.
            return mList != null ? mList.size() : 0;
        }

        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Shows the fragment that the superclass attached or reattached, in a separate
            // transaction passed to commit.
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        //返回POSITION_NONE，使notifyDataSetChanged时所有页面都重新创建
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
