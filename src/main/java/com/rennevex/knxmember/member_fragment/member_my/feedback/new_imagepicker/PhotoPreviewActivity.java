/*
 * Takes the photo list and start page from the intent extras, falling back to an empty list and
 * page 0 when they are absent, and builds a pager whose image pages are created on demand and
 * filled by Glide. An "n/total" label is written for the start page directly and kept current by
 * the page-change listener. The back arrow only finishes; no result is returned.
 */
package com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker;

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
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picked photos ("photos", a list of PhotoModel) full size, one page each, opening at
 * "position". A path starting with "http" is a server image, any other a local file.
 */
public class PhotoPreviewActivity extends Activity {
    /**
     * Starts empty so that a missing extra yields a pager with no pages rather than a null list.
     */
    private List<PhotoModel> photos = new ArrayList<>();
    private TextView tv_index;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        Bundle extras = getIntent().getExtras();
        int position = 0;
        if (extras != null) {
            // Unchecked cast: whatever Serializable the caller stored under "photos" is taken to
            // be a list of PhotoModel.
            List<PhotoModel> list = (List<PhotoModel>) extras.getSerializable("photos");
            if (list != null) {
                photos = list;
            }
            // Defaults to the first page when no position is given.
            position = extras.getInt("position", 0);
        }
        tv_index = findViewById(R.id.tv_index);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager vp_photos = findViewById(R.id.vp_photos);
        vp_photos.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoPreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = photos.get(position).getOriginalPath();
                // A path starting with "http" goes to Glide as a string URL; anything else is
                // wrapped in a File so Glide reads it from disk, for example a gallery path under
                // the device's storage.
                Glide.with(PhotoPreviewActivity.this).load(path.startsWith("http") ? path : new File(path))
                        .placeholder(R.drawable.ic_picture_loading).into(imageView);
                // Added here and removed in destroyItem; the view itself is the key that
                // isViewFromObject compares.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_photos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        vp_photos.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Zero-based position shown one-based, so the third of five photos reads "3/5".
        tv_index.setText((position + 1) + "/" + photos.size());
    }
}
