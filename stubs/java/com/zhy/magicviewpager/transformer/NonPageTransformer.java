// Stand-in for NonPageTransformer of magic-viewpager, written from this project's calls: a page transformer that shows pages
// untransformed (it undoes what another transformer set before it).
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NonPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setAlpha(1f);
        page.setRotation(0f);
        page.setRotationY(0f);
    }
}
