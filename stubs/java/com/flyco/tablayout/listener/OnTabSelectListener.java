// Stand-in for OnTabSelectListener of FlycoTabLayout: told when the user taps a tab.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
