/*
 * One tab for the tab layout: the three getters hand it the title and the icons for the selected
 * and unselected states, read straight from the public fields the constructor sets.
 */
package com.rennevex.knxmember.widget.tab;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 底部导航的一项：标题、选中图标、未选中图标
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
