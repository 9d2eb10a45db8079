/*
 * Reads the URL list and start index from the intent, builds a pager whose pages are ImageViews
 * created on demand and filled by Glide, and keeps an "n/total" label in step with the visible
 * page. The label is written directly for the start page and afterwards by the page-change
 * listener. The URL list is the only state shared by the adapter, the label and the listener.
 */
package com.rennevex.knxmember.member_fragment.member_my.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.rennevex.knxmember.R;

import java.util.ArrayList;

/**
 * Full-size image viewer: the URLs in "image_urls", one page each, opening at "image_index". A tap
 * on an image closes the viewer.
 */
public class ImagePagerActivity extends Activity {
    private ArrayList<String> urls;
    private TextView tv_indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayListExtra("image_urls");
        // A missing extra becomes an empty list, so the adapter and the label can still count it;
        // the pager then has no pages.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // Defaults to the first page when the caller gives no index.
        int index = getIntent().getIntExtra("image_index", 0);
        tv_indicator = findViewById(R.id.tv_indicator);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its own view, which is exactly what instantiateItem
                // returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The loading drawable doubles as the error image, so a URL that fails to load
                // keeps showing the loading picture.
                Glide.with(ImagePagerActivity.this).load(urls.get(position))
                        .placeholder(R.drawable.ic_picture_loading).error(R.drawable.ic_picture_loading).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // PagerAdapter expects the page to be added to the container here; destroyItem
                // removes the same view when the page leaves the pager's kept range.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        pager.setCurrentItem(index);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Positions are zero-based, so the first of four pages reads "1/4".
        tv_indicator.setText((position + 1) + "/" + urls.size());
    }
}
