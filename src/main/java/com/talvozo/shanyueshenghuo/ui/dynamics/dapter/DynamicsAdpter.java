/*
 * Supplies a view pager with fragments taken by position from the list passed in, and reports that
 * list's size as the page count, or 0 when the list is null. saveState returns null, so the pager
 * gets no saved page state from this adapter to restore later.
 */
package com.talvozo.shanyueshenghuo.ui.dynamics.dapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class DynamicsAdpter extends FragmentStatePagerAdapter {
    private List<Fragment> list;

    /**
     * The manager given to the constructor, kept so fragment transactions can be started on it
     * outside the superclass.
     */
    FragmentManager fs;
    public DynamicsAdpter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fs=fm;
        this.list = list;
    }


    @Override
    public Fragment getItem(int position) {
        // A null list yields no fragment for any position, matching the count of 0 returned below.
        if (list == null || list.size() < 0) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getCount() {
        if (list == null || list.size() < 0) {
            return 0;
        }
        return list.size();
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    private void removeALlFragments() {
        FragmentTransaction ft = fs.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            ft.remove(list.get(i));
        }
        ft.commit();
        list.clear();
    }


}
