/*
 * Pages through a list of fragments supplied by the caller. Each index returns the fragment stored
 * there, and the page count is the list size.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TaskFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public TaskFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Stores the caller's list reference without copying it, so changes to that list show up
        // once the pager is notified.
        list = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        if (list != null && list.size() >= 0) {
            return list.get(i);
        }
        // A null list gives no fragment here and a page count of 0.
        return null;
    }

    @Override
    public int getCount() {
        if (list != null && list.size() >= 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means this adapter saves no state of its own.
        return null;
    }
}
