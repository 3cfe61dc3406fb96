/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter. Page titles come
 * from the public titles field, which the constructor does not set.
 */
package com.android.muggy.main.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public FragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return (fragments == null || fragments.size() <= 0) ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A null list, or a position at or past the end, yields null instead of throwing.
        return (fragments == null || fragments.size() <= position) ? null : fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Otherwise position indexes titles directly, so titles needs an entry for every page.
        return (titles == null || titles.size() <= 0) ? "" : titles.get(position);
    }

}
