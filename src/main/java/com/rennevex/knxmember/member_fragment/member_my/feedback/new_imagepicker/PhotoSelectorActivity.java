/*
 * Loads the paths of every existing gallery image once in onCreate, shows them in a four-column
 * grid, and keeps the chosen paths in selected in tap order. A tap toggles a path in or out,
 * refused with a toast once limit paths are chosen; each change refreshes the "完成(n/limit)" label
 * and redraws the grid so the checkboxes follow selected. Done with nothing chosen, the back arrow
 * and the system back key all end in onBackPressed, which sets RESULT_NONE.
 */
package com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util.Config;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util.DbTOPxUtil;
import com.rennevex.knxmember.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "limit" photos from the phone's gallery. "完成" returns the chosen file paths as the
 * list "photos" in the result extras; leaving without choosing returns result code 101 and no data.
 */
public class PhotoSelectorActivity extends Activity {
    /** Result code for "nothing picked". */
    public static final int RESULT_NONE = 101;

    /**
     * Gallery paths in query order; filled once, and grid positions index straight into it.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * Chosen paths in the order tapped; never more than limit entries and no duplicates, because
     * tapping a path already present removes it instead of adding it.
     */
    private final List<String> selected = new ArrayList<>();
    private int limit;
    private TextView tv_done;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_photo_selector);
        // Defaults to 1 when the caller passes no limit.
        limit = getIntent().getIntExtra("limit", 1);
        tv_done = findViewById(R.id.tv_done);
        GridView gv_photos = findViewById(R.id.gv_photos);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty pick leaves the same way as back, so the caller gets 101 rather than
                // RESULT_OK with an empty list.
                if (selected.isEmpty()) {
                    onBackPressed();
                    return;
                }
                Bundle bundle = new Bundle();
                // A copy is put in the bundle, detached from the live selected list; the cast only
                // satisfies putSerializable.
                bundle.putSerializable("photos", (Serializable) new ArrayList<>(selected));
                Intent data = new Intent();
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Runs before the adapter is attached, so the grid's first layout already sees every path.
        loadPhotos();
        adapter = new PhotoAdapter();
        gv_photos.setAdapter(adapter);
        gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                // Removing is always allowed, even at the limit, so the user can swap one photo
                // for another.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= limit) {
                    Toast.makeText(PhotoSelectorActivity.this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
        showCount();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default cancel result with RESULT_NONE (101) for every exit that is not a
        // confirmed pick.
        setResult(RESULT_NONE);
        finish();
    }

    private void showCount() {
        tv_done.setText("完成(" + selected.size() + "/" + limit + ")");
    }

    /** The gallery's images, newest first; files that no longer exist are left out. */
    private void loadPhotos() {
        String[] columns = {MediaStore.Images.Media.DATA};
        // Newest first by DATE_ADDED; try-with-resources closes the cursor, and a null cursor is
        // allowed there.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor from the provider leaves the list empty, so the grid shows nothing.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose DATA is null or whose file no longer exists are skipped.
                if (path != null && new File(path).exists()) {
                    photos.add(path);
                }
            }
        }
    }

    class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(PhotoSelectorActivity.this, R.layout.item_photo_selector, null);
                // ScreenMap may have no "width" entry, in which case the display metrics width is
                // used instead.
                Integer width = Config.ScreenMap.get("width");
                // Cell side is four cells across with three 2 dp gaps between them. Example: 1080
                // px wide at density 3 gives 6 px gaps, so (1080 − 18) / 4 = 265 px.
                int side = ((width != null ? width : getResources().getDisplayMetrics().widthPixels)
                        - DbTOPxUtil.dip2px(PhotoSelectorActivity.this, 2) * 3) / 4;
                // Sizing happens only when a cell is first inflated; recycled cells keep the size
                // they were given.
                convertView.setLayoutParams(new AbsListView.LayoutParams(side, side));
            }
            ImageView iv_photo = convertView.findViewById(R.id.iv_photo);
            CheckBox cb_photo = convertView.findViewById(R.id.cb_photo);
            Glide.with(PhotoSelectorActivity.this).load(new File(photos.get(position)))
                    .placeholder(R.drawable.ic_picture_loading).into(iv_photo);
            // The checkbox is recomputed from selected on every bind, since a recycled cell still
            // carries the state of the path it last showed.
            cb_photo.setChecked(selected.contains(photos.get(position)));
            return convertView;
        }
    }
}
