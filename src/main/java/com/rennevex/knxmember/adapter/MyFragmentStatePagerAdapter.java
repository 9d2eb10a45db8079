/*
 * Feeds a pager four fixed order-list fragments, building a new instance for each position, and
 * takes the page count and tab titles from the title array given at construction. getCount reads
 * the array length, so the array decides how many positions the pager asks getItem for.
 */
package com.rennevex.knxmember.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.fragment.AllOrderFragment1;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.fragment.OrderCancellationFragment1;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.fragment.OrderFlfillmentFragment;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.fragment.PaymentOnBehalfOfFragment;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTilte;

    public MyFragmentStatePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.tabTilte = titles;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AllOrderFragment1();
            case 1:
                return new PaymentOnBehalfOfFragment();
            case 2:
                return new OrderFlfillmentFragment();
            case 3:
                return new OrderCancellationFragment1();
        }
        // Positions outside 0 to 3 reach this line and get null instead of a fragment.
        return null;
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Because getCount equals the array length, the modulo leaves each position unchanged,
        // e.g. position 3 with 4 titles reads index 3.
        return tabTilte[position % tabTilte.length];
    }
}
