package com.melmemex.emoji.photo.editor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of one set of emoji or sticker grids. A state pager adapter keeps no fragments of an
 * earlier adapter, so a new set set on the same pager really replaces the old one.
 */
public class ViewPagerStickersAdapter extends FragmentStatePagerAdapter {
    /**
     * Fragments and titles pair up by index. addFrag is the only way to add, so both lists always
     * have the same size.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerStickersAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * The call order sets both page order and tab order.
     */
    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
