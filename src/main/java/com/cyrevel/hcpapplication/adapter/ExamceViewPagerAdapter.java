/*
 * Serves a list of fragments as ViewPager pages, with page i being element i. The list is kept as
 * given, not copied, so a change to it changes the pages.
 */
package com.cyrevel.hcpapplication.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per question fragment.
 */
public class ExamceViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList;

    /**
     * behavior goes unchanged to FragmentPagerAdapter, which uses it to cap the lifecycle of
     * off-screen fragments.
     */
    public ExamceViewPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragmentList) {
        super(fm, behavior);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
