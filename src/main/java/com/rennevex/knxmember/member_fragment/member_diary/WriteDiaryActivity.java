/*
 * Collects text and photo file paths, then posts them together as one diary entry. The photos list
 * is shared. onActivityResult appends what PhotoSelectorActivity returns, PhotoAdapter draws a
 * cell for each path plus an add cell, and a delete mark removes a path by its position. save uses
 * a plain form post when there are no photos and a FileUpload multipart request when there are.
 * Both routes end in saved, which closes the loading dialog and reads code and msg. cellSize is
 * computed once in onCreate and sizes every grid cell.
 */
package com.rennevex.knxmember.member_fragment.member_diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.PhotoSelectorActivity;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util.DbTOPxUtil;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.FileUpload;
import com.rennevex.knxmember.utils.GetEncryptParamsStringUtils;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Writes a personal diary entry: text and up to 8 photos. The entry is saved with the diary save
 * request (multipart when it has photos); on success a "RIJI" broadcast tells the diary screens to
 * reload and this screen closes.
 */
public class WriteDiaryActivity extends Activity {
    /**
     * The cap on picked photos; the add cell disappears once it is reached.
     */
    private static final int MAX_PHOTOS = 8;
    /**
     * Request code matched in onActivityResult so that only the picker's result is accepted.
     */
    private static final int REQUEST_PHOTOS = 0;

    private EditText et_body;
    private final List<String> photos = new ArrayList<>();
    private PhotoAdapter adapter;
    /**
     * Edge length in pixels of each square grid cell.
     */
    private int cellSize;
    private LoadingDialog load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_write_diary);
        et_body = findViewById(R.id.et_body);
        // The screen width minus three 2 dp gaps, split into four columns by integer division;
        // with a width of 1080 px and a gap of 6 px, (1080 − 18) / 4 = 265.
        cellSize = (getResources().getDisplayMetrics().widthPixels - DbTOPxUtil.dip2px(this, 2) * 3) / 4;
        MyGridView gv_photo = findViewById(R.id.gv_photo);
        adapter = new PhotoAdapter();
        gv_photo.setAdapter(adapter);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and other request codes; data must be non-null before its
        // extras are read.
        if (requestCode == REQUEST_PHOTOS && resultCode == RESULT_OK && data != null) {
            List<String> picked = (List<String>) data.getExtras().getSerializable("photos");
            if (picked != null) {
                // Appended, not replaced, so earlier picks stay; the picker was given only the
                // remaining room as its limit.
                photos.addAll(picked);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void save() {
        String body = et_body.getText().toString().trim();
        // An entry needs text or at least one photo; a body of only spaces counts as empty.
        if ("".equals(body) && photos.isEmpty()) {
            Toast.makeText(this, "内容和图片至少一项需要填写内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Created on each save and dismissed in saved, whichever route answers.
        load = new LoadingDialog(this);
        load.show();
        String url = Urls.HOST + Urls.getWRITEDIARY(this);
        if (photos.isEmpty()) {
            // With no photos, a form post carries only the body, and its reply is used as the
            // plain JSON string received.
            OkHttpUtils.post().url(url).addParams("body", body).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Null tells saved that the request failed.
                    saved(null);
                }

                @Override
                public void onResponse(Object response, int id) {
                    saved(response.toString());
                }
            });
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("body", body);
            // The files are keyed by their file names for the multipart request.
            Map<String, File> files = new HashMap<>();
            for (String path : photos) {
                File file = new File(path);
                files.put(file.getName(), file);
            }
            new FileUpload(url, params, files, new FileUpload.UploadListener() {
                @Override
                public void onUploadEnd(boolean isSuccess, String responseMsg) {
                    // The upload reply passes through getEncryptJson before it is parsed, while
                    // the plain post's reply is parsed as received; a failed upload maps to null.
                    saved(isSuccess ? GetEncryptParamsStringUtils.getEncryptJson(responseMsg) : null);
                }
            }).execute();
        }
    }

    /** Handles the save reply (plain JSON), or a failed request when json is null. */
    private void saved(String json) {
        // Dismissed first, so the dialog closes on failure, refusal and success alike.
        load.dismiss();
        if (json == null) {
            Toast.makeText(this, "网络请求异常", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Toast.makeText(this, object.optString("msg"), Toast.LENGTH_SHORT).show();
            // Only code 0 broadcasts RIJI and closes the screen; any other code keeps the text and
            // photos in place for another try.
            if (object.optInt("code") == 0) {
                sendBroadcast(new Intent("RIJI"));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "网络请求异常", Toast.LENGTH_SHORT).show();
        }
    }

    /** The picked photos, then an add tile while fewer than 8 are picked. */
    class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One cell per photo, plus the add cell while below the cap: 3 photos give 4 cells,
            // and 8 photos give 8.
            return photos.size() < MAX_PHOTOS ? photos.size() + 1 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item, so it returns null.
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Each cell is inflated fresh, so the add layout and the photo layout never share a
            // recycled view.
            view = View.inflate(WriteDiaryActivity.this, R.layout.activity_addstory_img_item, null);
            view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            ImageView add_IB = view.findViewById(R.id.add_IB);
            ImageView delete_IV = view.findViewById(R.id.delete_IV);
            // The cell just past the last photo is the add cell; with 8 photos no position reaches
            // it.
            if (position == photos.size()) {
                delete_IV.setVisibility(View.GONE);
                add_IB.setImageResource(R.drawable.poto);
                add_IB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WriteDiaryActivity.this, PhotoSelectorActivity.class);
                        // Asks the picker for no more than the room left; with 3 photos picked,
                        // that is 8 − 3 = 5.
                        intent.putExtra("limit", MAX_PHOTOS - photos.size());
                        startActivityForResult(intent, REQUEST_PHOTOS);
                    }
                });
            } else {
                Glide.with(WriteDiaryActivity.this).load(new File(photos.get(position)))
                        .placeholder(R.drawable.ic_picture_loading).into(add_IB);
                delete_IV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the cell's index when it was drawn; notifyDataSetChanged
                        // redraws all cells, so the later cells get their shifted indexes.
                        photos.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
    }
}
