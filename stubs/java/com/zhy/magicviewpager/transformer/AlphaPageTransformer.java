// Stand-in for AlphaPageTransformer of magic-viewpager, written from this project's calls: pages beside the current one fade to half opacity as they move off centre, after an optional inner transformer.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaPageTransformer implements ViewPager.PageTransformer {
    private final ViewPager.PageTransformer inner;

    public AlphaPageTransformer() {
        this(null);
    }

    public AlphaPageTransformer(ViewPager.PageTransformer inner) {
        this.inner = inner;
    }

    @Override
    public void transformPage(View page, float position) {
        if (inner != null) {
            inner.transformPage(page, position);
        }
        page.setAlpha(1f - 0.5f * Math.min(1f, Math.abs(position)));
    }
}
