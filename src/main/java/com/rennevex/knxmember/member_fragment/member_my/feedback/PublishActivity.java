/*
 * The user types feedback and may tap the photo slot to pick a gallery image; a picked image is
 * copied into a fixed file in the cache directory and previewed as a downsampled bitmap. Whether
 * photo is set decides if publish sends a plain form post or a multipart upload. Both paths end in
 * published, which re-enables the button disabled on submit and reads the reply's code and msg.
 * The photo field is the only state carried from picking to posting.
 */
package com.rennevex.knxmember.member_fragment.member_my.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.FileUpload;
import com.rennevex.knxmember.utils.GetEncryptParamsStringUtils;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback (意见反馈): a text and at most one photo from the gallery, posted to member/feedback.
 * With a photo the request goes through FileUpload (multipart, the file as "image").
 */
public class PublishActivity extends Activity {
    /**
     * Request code that onActivityResult matches against to recognise gallery results.
     */
    private static final int PICK_PHOTO = 100;
    private EditText et_content;
    private ImageView iv_photo;
    private Button btn_publish;
    /**
     * Null until a pick has been copied; publish uses it to choose between the two kinds of
     * request.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_publish);
        findViewById(R.id.activity_publish_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_content = (EditText) findViewById(R.id.et_content);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO);
            }
        });
        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty.
                if ("".equals(content)) {
                    Toast.makeText(PublishActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Stays disabled until published runs, so repeated taps cannot send the same
                    // feedback again while a request is pending.
                    btn_publish.setEnabled(false);
                    publish(content);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Every pick writes to the same cache file, so at most one photo is ever attached.
            File file = new File(getCacheDir(), "feedback.jpg");
            // The content URI is copied into a real file because the multipart upload takes a File
            // rather than a URI.
            if (copy(data.getData(), file)) {
                photo = file;
                iv_photo.setImageBitmap(decodeSampled(file.getPath()));
            } else {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the image bounds, then the largest power-of-two
     * sample is chosen that keeps both sides at least the target size. Example: a 4000×3000 image
     * for a 1000×800 view; sample 1 tests 2000×1500, which fits, so sample becomes 2; sample 2
     * tests 1000×750, whose height is under 800, so the image decodes at 2000×1500.
     */
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Before layout the view reports a size of 0, so the screen size serves as the target
        // instead.
        int reqWidth = iv_photo.getWidth() > 0 ? iv_photo.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int reqHeight = iv_photo.getHeight() > 0 ? iv_photo.getHeight() : getResources().getDisplayMetrics().heightPixels;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private boolean copy(Uri uri, File to) {
        // Try-with-resources closes both streams on every path; any exception, such as an
        // unreadable URI, reports failure instead of propagating.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read signals end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void publish(String content) {
        // Both kinds of post go to the same URL.
        String url = Urls.HOST + Urls.getFANKUI(this);
        if (photo == null) {
            // parseNetworkResponse returns the body text, which onResponse hands to published
            // unchanged as plain JSON.
            OkHttpUtils.post().url(url).addParams("content", content).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    published(null);
                }

                @Override
                public void onResponse(Object response, int id) {
                    published(response.toString());
                }
            });
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("content", content);
            Map<String, File> files = new HashMap<>();
            files.put("image", photo);
            new FileUpload(url, params, files, new FileUpload.UploadListener() {
                @Override
                public void onUploadEnd(boolean isSuccess, String responseMsg) {
                    // a multipart reply comes back encrypted
                    published(isSuccess ? GetEncryptParamsStringUtils.getEncryptJson(responseMsg) : null);
                }
            }).execute();
        }
    }

    /** Handles the reply (plain JSON), or a failed request when json is null. */
    private void published(String json) {
        // Runs first on every outcome, so the button comes back after errors as well as after
        // success.
        btn_publish.setEnabled(true);
        if (json == null) {
            Toast.makeText(this, "网络请求异常", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optInt returns 0 when "code" is absent, so a reply without a code is treated as
            // success.
            if (object.optInt("code") == 0) {
                Toast.makeText(this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                // The screen closes only on success; on a failure code the typed text stays for
                // another try.
                finish();
            } else {
                Toast.makeText(this, object.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "网络请求异常", Toast.LENGTH_SHORT).show();
        }
    }
}
