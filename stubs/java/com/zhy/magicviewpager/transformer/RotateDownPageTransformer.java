// Stand-in for RotateDownPageTransformer of magic-viewpager, written from this project's calls: pages tilt about their bottom edge (up to 20 degrees) as they move off centre, after an optional inner transformer.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateDownPageTransformer implements ViewPager.PageTransformer {
    private final ViewPager.PageTransformer inner;

    public RotateDownPageTransformer() {
        this(null);
    }

    public RotateDownPageTransformer(ViewPager.PageTransformer inner) {
        this.inner = inner;
    }

    @Override
    public void transformPage(View page, float position) {
        if (inner != null) {
            inner.transformPage(page, position);
        }
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        page.setRotation(20f * Math.max(-1f, Math.min(1f, position)));
    }
}
