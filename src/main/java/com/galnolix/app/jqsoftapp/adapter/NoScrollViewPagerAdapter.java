/*
 * Feeds a ViewPager with fragments and titles that are set through two setters. The page count
 * comes from the titles array, and each page's fragment is looked up by the same index in the
 * fragments list. Both setters must therefore be called before the pager first asks for pages, and
 * the list needs at least as many entries as there are titles. Every instantiation records the
 * fragment's manager tag and commits a show transaction for that fragment.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// 这个adapter 供ViewPager 和 Fragment 一起使用
public class NoScrollViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Read by position in getItem, so entry i is the page whose title is tabTitles[i].
     */
    private List<Fragment> fragments;

    // title
    private String[] tabTitles;

    // 存放已创建fragment的tag
    private List<String> tags = new ArrayList<>();

    /**
     * Kept from the constructor so instantiateItem can run its own transaction on the same manager
     * the base class uses.
     */
    private FragmentManager fragmentManager;

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setTabTitles(String[] tabTitles) {
        this.tabTitles = tabTitles;
    }

    /**
     * 构造函数
     */
    public NoScrollViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return tabTitles.length; // 总页面个数 = 页面title个数
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position]; // title 对应上 页面个数 了
    }

    // 因为fragmentManager在创建fragment的时候，会根据container id 和 fragment position 给fragment设置tag
    // 而重新返回新的fragment的时候，store里面fragment 的tag是对应旧数据的
    // 因此重写下面这个函数，让其返回POSITION_NONE
    @Override
    public int getItemPosition(Object object) {
        // Because every page is reported as gone, a notifyDataSetChanged call makes the pager
        // destroy and re-instantiate all pages instead of keeping those whose position is
        // unchanged.
        return POSITION_NONE;
    }

    /**
     * android自己在container里面创建fragment时,设置tag的格式
     * 在创建fragment初始化的时候, android 对fragment 设置tag的代码为
     * makeFragmentName(container.getId(), getItemId(position))， 具体可以去看
     * FragmentPagerAdapter里面的instantiateItem（）方法
     */
    private String makeFragmentName(int viewId, long id) {
        // With the base getItemId, which returns the position, a container with id 5 and page 2
        // yields "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    /**
     * 创建页面时记录tag，并显示对应的fragment
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // 将fragment的tag存放到list里面
        tags.add(makeFragmentName(container.getId(), getItemId(position)));

        // 通过tag查找已存在的fragment，否则创建一个新的
        Fragment f = (Fragment) super.instantiateItem(container, position);

        // Makes the fragment visible even if it was hidden by an earlier transaction; commit
        // schedules the transaction instead of running it immediately.
        fragmentManager.beginTransaction().show(f).commit();

        return f;
    }

}
