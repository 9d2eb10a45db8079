// Stand-in for ScaleInTransformer of magic-viewpager, written from this project's calls: pages beside the current one shrink towards minScale (default 0.85) as they move off centre.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleInTransformer implements ViewPager.PageTransformer {
    private final float minScale;

    public ScaleInTransformer() {
        this(0.85f);
    }

    public ScaleInTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        float offCentre = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - minScale) * offCentre;
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
