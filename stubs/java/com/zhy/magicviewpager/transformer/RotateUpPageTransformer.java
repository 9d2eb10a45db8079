// Stand-in for RotateUpPageTransformer of magic-viewpager, written from this project's calls: pages tilt about their top edge (up to 20 degrees) as they move off centre.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateUpPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(0);
        page.setRotation(-20f * Math.max(-1f, Math.min(1f, position)));
    }
}
