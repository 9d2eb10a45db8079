/*
 * Shows a report image from the "image_url" intent extra in a zoomable PhotoView, with a loading
 * dialog covering the fetch. Glide loads it at original size, passes it through
 * RotateTransformation, and skips both disk and memory caches. The save and share buttons each
 * request WRITE_EXTERNAL_STORAGE first. Save then downloads the image with OkHttpUtils and puts it
 * in the media store; share opens a bottom dialog whose two entries download the image and hand
 * the file to a share screen in the com.tencent.mm package. downEcgPicLoad's type argument chooses
 * what follows the download: 1 or 2 for the two share screens, 3 for saving.
 */
package com.rennevex.knxmember.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.LoadingDialog;
import com.rennevex.knxmember.utils.MyToast;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.RotateTransformation;
import com.rennevex.knxmember.utils.Utils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;

public class EcgPictureActivity extends Activity {

    /**
     * Read once from the intent in onCreate. The same URL feeds the on-screen load and every later
     * download.
     */
    private String image_url;
    private PhotoView photoView;
    private TextView tv_share;
    private TextView tv_save;
    /**
     * Set again on each downEcgPicLoad call to the current time in milliseconds plus ".png", so
     * each download writes a new file in the "ecgreport" directory rather than overwriting the
     * last one.
     */
    private String mEcgPicName;
    private int mImageTag = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_ecg_picture);

        // The extra must be read before initView, because initView starts loading the image from
        // this field straight away.
        image_url = getIntent().getStringExtra("image_url");
        initView();

    }

    private void initView() {
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        photoView = findViewById(R.id.photoView);
        // Lets the user zoom up to five times the fitted size. The view is set up here, before the
        // load call below sets its image.
        photoView.setMaxScale(5f);
        photoView.setAnimaDuring(2);
        photoView.enable();

        initEcgPicV1(image_url);

        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_save = findViewById(R.id.tv_save);

        // Note the numbering: share sends action 2 and save sends action 1 to checkoutSavePicPer.
        // These are not the type numbers that downEcgPicLoad uses.
        tv_share.setOnClickListener(v -> {
            if (OnClickUtils.isNotFastClick()) {
                checkoutSavePicPer(2);
            }
        });
        tv_save.setOnClickListener(v -> {
            if (OnClickUtils.isNotFastClick()) {
                checkoutSavePicPer(1);
            }
        });
    }

    /**
     * Shows the loading dialog, then asks Glide for the image at SIZE_ORIGINAL so it is not scaled
     * down to the view's size, which keeps detail for zooming. Both listener callbacks close the
     * dialog and return false, so Glide still sets either the error placeholder or the loaded
     * drawable on the view. With disk caching off and memory caching skipped, each open fetches
     * the image from the network again.
     */
    private void initEcgPicV1(String image_url) {
        LoadingDialog.getInstance(EcgPictureActivity.this).load();
        RequestOptions sizeOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        Glide.with(this).load("" + image_url).apply(sizeOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showToast("图片加载失败，请稍候再试");
                        LoadingDialog.getInstance(EcgPictureActivity.this).dismissLoad();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LoadingDialog.getInstance(EcgPictureActivity.this).dismissLoad();
                        return false;
                    }
                })
                .transform(new RotateTransformation(90))
                .error(R.mipmap.ecg_pic_error)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(photoView);
    }

    /**
     * Same load as initEcgPicV1 except for DiskCacheStrategy.ALL, which lets repeat loads of the
     * same URL be served from Glide's disk cache.
     */
    private void initEcgPic(String image_url) {
        LoadingDialog.getInstance(EcgPictureActivity.this).load();
        RequestOptions sizeOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        Glide.with(this).load("" + image_url).apply(sizeOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showToast("图片加载失败，请稍候再试");
                        LoadingDialog.getInstance(EcgPictureActivity.this).dismissLoad();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LoadingDialog.getInstance(EcgPictureActivity.this).dismissLoad();
                        return false;
                    }
                })
                .transform(new RotateTransformation(90))
                .error(R.mipmap.ecg_pic_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(photoView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("TAG", "onSaveInstanceState: ");
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("TAG", "onRestoreInstanceState: ");
    }

    /**
     * Inflates the share layout into a dialog and routes all entries through one listener that
     * switches on the view id. The friend entry downloads with type 1 and the circle entry with
     * type 2. Each of those closes the dialog whether or not a download starts, and shows the
     * download-failure toast when there is no URL.
     */
    private void shareInfo() {
        View view = LayoutInflater.from(this).inflate(R.layout.knx_member_share_info, null);
        LinearLayout ll_friend = (LinearLayout) view.findViewById(R.id.ll_firends);
        LinearLayout ll_circle = (LinearLayout) view.findViewById(R.id.ll_firends_circle);
        LinearLayout ll_save = (LinearLayout) view.findViewById(R.id.ll_save);
        Button btn_cancle = (Button) view.findViewById(R.id.info_cancle);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_firends:
                        if (image_url != null) {
                            downEcgPicLoad(image_url, 1);
                        } else {
                            showToast("心电报告下载失败");
                        }
                        dialog.dismiss();
                        break;
                    case R.id.ll_firends_circle:
                        if (image_url != null) {
                            downEcgPicLoad(image_url, 2);
                        } else {
                            showToast("心电报告下载失败");
                        }
                        dialog.dismiss();
                        break;
                    case R.id.ll_save:
                        break;
                    case R.id.info_cancle:
                        dialog.dismiss();
                        break;
                }
            }
        };

        btn_cancle.setOnClickListener(listener);
        ll_friend.setOnClickListener(listener);
        ll_save.setOnClickListener(listener);
        ll_circle.setOnClickListener(listener);

        // The window attributes are changed after show(). Zero decor padding, MATCH_PARENT width
        // and BOTTOM gravity make the dialog span the full screen width along the bottom edge.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /*
     * 分享到微信
     * shareTarget 2 朋友圈，其余为好友
     * */
    private void shareWeChat(String filePath, int shareTarget) {
        Uri uri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent();
        ComponentName comp;
        if (shareTarget == 2) {
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else {
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        }
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);//设置分享行为
        intent.setType("image/jpeg");//设置分享内容的类型
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(EcgPictureActivity.this, "com.rennevex.knxmember", new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        //创建分享的Dialog
        intent = Intent.createChooser(intent, "康乃心");
        // The intent is wrapped in a chooser titled with the app's name, so the system shows a
        // picker dialog instead of launching the target directly.
        startActivity(intent);
    }

    /**
     * 分享朋友圈
     */
    private void shareToTimeLine(String filePath) {
        Intent shareIntent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
        shareIntent.setType("image/*");//设置分享内容的类型
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(EcgPictureActivity.this, "com.rennevex.knxmember", new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(shareIntent);
    }

    /**
     * Every message goes through the MyToast builder: short duration, centred on screen.
     */
    private void showToast(String msg) {
        MyToast.Builder mBuilder = new MyToast.Builder(this).setDuration(Toast.LENGTH_SHORT).setGravity(Gravity.CENTER).shownAble(false).setMessage("" + msg);
        mBuilder.build().show();
    }


    /**
     * Downloads image_url into the "ecgreport" directory under a fresh timestamp name, then acts
     * on type. Types 1 and 2 share the file when ProjectUtil.isWeixinAvilible reports the package
     * present. Otherwise they request a permission to list installed apps and scan for
     * com.tencent.mm, showing a not-installed toast when it is absent. Type 3 saves through
     * insertMediaPic. A download error shows the failure toast for every type.
     */
    private void downEcgPicLoad(String image_url, int type) {
        mEcgPicName = System.currentTimeMillis() + ".png";
        String filePath = KnxFilePathUtils.getFilePath(EcgPictureActivity.this, "ecgreport");
        OkHttpUtils.get()
                .url(image_url)
                .build().execute(new FileCallBack(filePath, mEcgPicName) {
            @Override
            public void onError(Call call, Exception e, int i) {
                showToast("心电报告下载失败");
            }

            @Override
            public void onResponse(File response, int i) {
                Log.d("downEcgPicLoad", "onResponse: " + response.getAbsolutePath());
                if (type == 1) {
                    // The file is checked for existence before sharing; if the check fails, a
                    // toast says sharing is not supported and nothing is sent.
                    if (response.exists() && response.isFile()) {
                        if (ProjectUtil.isWeixinAvilible(EcgPictureActivity.this)) {
                            shareWeChat(response.getAbsolutePath(), 1);
                        } else {
                            // Fallback when the availability helper says no: the installed package
                            // list is read only after the request reports all permissions granted.
                            // A denial opens PerUtils's explanation dialog.
                            XXPermissions.with(EcgPictureActivity.this)
                                    .permission("com.android.permission.GET_INSTALLED_APPS")
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            if (all) {
                                                PackageManager packageManager = getPackageManager();
                                                // Flags 0 asks only for basic package info. The loop
                                                // compares every package name against
                                                // com.tencent.mm. In this path a match only
                                                // suppresses the not-installed toast and starts no
                                                // share.
                                                List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
                                                boolean isWx = false;
                                                if (packageInfo != null)
                                                    for (int i = 0; i < packageInfo.size(); i++) {
                                                        String packageName = packageInfo.get(i).packageName;
                                                        if (packageName.equals("com.tencent.mm")) {
                                                            isWx = true;
                                                        }
                                                    }
                                                if (!isWx) {
                                                    showToast("未安装微信");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            PerUtils.setPresentationDialog(permissions, EcgPictureActivity.this, "读取应用列表", "读取已安装的应用列表，用于微信分享");
                                        }
                                    });
                        }
                    } else {
                        showToast("心电报告暂不支持分享");
                    }
                } else if (type == 2) {
                    // Same flow as type 1, except that a present package leads to shareToTimeLine
                    // instead of shareWeChat.
                    if (response.exists() && response.isFile()) {
                        if (ProjectUtil.isWeixinAvilible(EcgPictureActivity.this)) {
                            shareToTimeLine(response.getAbsolutePath());
                        } else {
                            XXPermissions.with(EcgPictureActivity.this)
                                    .permission("com.android.permission.GET_INSTALLED_APPS")
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            if (all) {
                                                PackageManager packageManager = getPackageManager();
                                                List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
                                                boolean isWx = false;
                                                if (packageInfo != null)
                                                    for (int i = 0; i < packageInfo.size(); i++) {
                                                        String packageName = packageInfo.get(i).packageName;
                                                        if (packageName.equals("com.tencent.mm")) {
                                                            isWx = true;
                                                        }
                                                    }
                                                if (!isWx) {
                                                    showToast("未安装微信");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            PerUtils.setPresentationDialog(permissions, EcgPictureActivity.this, "读取应用列表", "读取已安装的应用列表，用于微信分享");
                                        }
                                    });
                        }
                    } else {
                        showToast("心电报告暂不支持分享");
                    }
                } else if (type == 3) {
                    if (response.exists() && response.isFile()) {
                        insertMediaPic(EcgPictureActivity.this, response.getAbsolutePath());
                    } else {
                        showToast("图片保存失败");
                    }

                }
            }
        });
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with PermissionsInterceptor attached, then acts only when
     * the callback reports every requested permission granted. Action 1 saves and action 2 opens
     * the share dialog. On denial, PerUtils shows a dialog explaining what storage is used for.
     */
    private void checkoutSavePicPer(final int action) {
        // 检查权限
        XXPermissions.with(EcgPictureActivity.this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .interceptor(new PermissionsInterceptor())// 重试拦截器
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> list, boolean b) {
                        if (b) {
                            if (action == 1) {
                                // Saving also needs a network connection, checked here rather than
                                // inside downEcgPicLoad, and a URL whose string form is not empty.
                                // The share dialog does its own null check on image_url instead.
                                if (ProjectUtil.isNetworkAvailable(EcgPictureActivity.this) && !"".equals("" + image_url)) {
                                    downEcgPicLoad(image_url, 3);
                                }
                            } else if (action == 2) {
                                shareInfo();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> list, boolean b) {
                        PerUtils.setPresentationDialog(list, EcgPictureActivity.this, "存储权限", "用于心电文件的存储/上传/回放、身份证扫描识别、客户端升级。如您拒绝授权，将无法使用相关服务");
                    }
                });
    }


    /* 保存图像至本地
     *  @param context 上下文
     *  @param filePath 图像在本地存储的路径
     */
    public boolean insertMediaPic(Context context, String filePath) {
        // Returns true once the image has been handed to the media store. An empty path returns
        // false at once. On Android Q and later, the file is decoded to a Bitmap and written as a
        // new PNG entry through saveBitmap. Any exception is caught here, including the
        // RuntimeException that saveBitmap throws after its failure toast, and the method returns
        // false. A missing file on Q+ also returns false, with no toast.
        boolean flag = false;

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);

        // Q+ branch: saveBitmap relies on RELATIVE_PATH, a MediaStore column that exists only from
        // Q on. This check keeps it from running on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (file.exists()) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(file.getAbsoluteFile()));
                    saveBitmap(context, bitmap);
                    flag = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    flag = false;
                }
            }
        } else {
            /**
             * 把 filePath 所对应的file保存至本地相册
             */
            ContentValues values = new ContentValues();
            //设置內容
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            // Before Q, the new media row points its DATA column at the downloaded file itself, so
            // no bytes are copied. The scan broadcast that follows asks the media scanner to index
            // that path.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, "" + System.currentTimeMillis());
            ContentResolver resolver = context.getContentResolver();
            //将内容存储到本地相册
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            //然后发送广播，扫描内存卡，把图片加入媒体库里边
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            // On this branch the success toast and the true result follow once the calls return,
            // whatever URI the insert produced.
            showToast("已将报告保存到手机");
            flag = true;
        }

        return flag;
    }

    /**
     * 保存BitMap到公共Picture目录下
     */
    public void saveBitmap(Context context, Bitmap bitmap) {

        // A failed write shows a failure message and is passed on to the caller.
        try {
            // Creates a new entry in the shared Pictures directory named by the current time in
            // milliseconds, e.g. "123456789.png", then streams the bitmap into it. This method
            // must only run on Q or later, as insertMediaPic ensures.
            ContentValues values = new ContentValues();
            //保存的文件名称
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, System.currentTimeMillis() + ".png");
            //文件格式
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            //制定路径
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            //生成一个图片路径
            Uri insertUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // If insert returns null, calling toString here throws. The catch below then shows the
            // failure toast and rethrows.
            if (TextUtils.isEmpty(insertUri.toString())) {
                Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            //写入图片
            OutputStream fos = this.getContentResolver().openOutputStream(insertUri);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            showToast("已将报告保存到手机");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片保存失败");
            throw new RuntimeException(e);
        }
    }


}
