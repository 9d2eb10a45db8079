// Stand-in for com.yyydjk.library.DropDownMenu (the DropDownMenu library, not served by any
// registry): a row of tab titles above a content view; tapping a tab shows that tab's popup view
// over the content, tapping it again or closeMenu() hides it. Written from the project's calls
// (setDropDownMenu, setTabText, closeMenu, isShowing).
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabs;
    private final FrameLayout container;
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<View> popups = new ArrayList<>();
    /** Index of the tab whose popup shows, -1 when closed. */
    private int current = -1;
    /** The tab setTabText writes to: the last one opened. */
    private int lastTab = 0;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** One tab per title, popupViews.get(i) belonging to tab i, contentView under the popups. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current == index) {
                        closeMenu();
                    } else {
                        open(index);
                    }
                }
            });
            tabs.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tab);
            View popup = popupViews.get(i);
            popup.setVisibility(GONE);
            popup.setBackgroundColor(Color.WHITE);
            container.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popups.add(popup);
        }
    }

    private void open(int index) {
        closeMenu();
        current = index;
        lastTab = index;
        popups.get(index).setVisibility(VISIBLE);
        tabViews.get(index).setTextColor(Color.parseColor("#01B97F"));
    }

    public void setTabText(String text) {
        if (lastTab < tabViews.size()) {
            tabViews.get(lastTab).setText(text);
        }
    }

    public void closeMenu() {
        if (current >= 0) {
            popups.get(current).setVisibility(GONE);
            tabViews.get(current).setTextColor(Color.parseColor("#333333"));
        }
        current = -1;
    }

    public boolean isShowing() {
        return current >= 0;
    }
}
