// Stand-in for RotateYTransformer of magic-viewpager, written from this project's calls: pages turn about their vertical axis, up to maxRotate degrees, as they move off centre.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateYTransformer implements ViewPager.PageTransformer {
    private final float maxRotate;

    public RotateYTransformer(float maxRotate) {
        this.maxRotate = maxRotate;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(maxRotate * Math.max(-1f, Math.min(1f, position)));
    }
}
