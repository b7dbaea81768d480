/*
 * Pages through the promoted apps, building one PromoteItemFragment per entry.
 * FragmentStatePagerAdapter lets pages that leave the pager be destroyed, with their state saved.
 */
package com.zenvinia.utility.promote;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class PromoteAdapter extends FragmentStatePagerAdapter {
    private List<PromoteManager.AppPromote> promotes;

    public PromoteAdapter(FragmentManager fm, List<PromoteManager.AppPromote> promotes) {
        super(fm);
        this.promotes = promotes;
    }


    @Override
    public Fragment getItem(int position) {
        // Positions past the end of the list return null instead of throwing.
        if (position >= promotes.size()) {
            return null;
        }
        return PromoteItemFragment.newInstance(promotes.get(position));
    }

    @Override
    public int getCount() {
        return promotes == null ? 0 : promotes.size();
    }

}
