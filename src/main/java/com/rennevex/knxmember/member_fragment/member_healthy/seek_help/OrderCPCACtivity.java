/*
 * Collects medical-history entries, optional photos and the device location, then files a
 * seek-help request (task_type 2) for the ECG record and hospital named in the launching intent.
 * onCreate reads the intent extras and then runs initSet, initView and initAddress in that order.
 * initSet sets up the photo grid, initView wires the history input and the submit button, and
 * initAddress reverse-geocodes the last known position into addressInfo in the background. The
 * submit button sends a multipart upload when PHOTO_FLAG is set and a plain form post otherwise; a
 * reply with code 0 opens a dialog that passes the returned task id to HelpVolunteerIssueActivity.
 * img_uri and single_photos are shared by the grid adapter and onActivityResult, and null entries
 * in img_uri stand for the add-photo cell.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.OrderCPCBean;
import com.rennevex.knxmember.bean.addressInfoBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.PhotoPreviewActivity;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.PhotoSelectorActivity;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.model.PhotoModel;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.model.UploadGoodsBean;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util.CommonUtils;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util.Config;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util.DbTOPxUtil;
import com.rennevex.knxmember.widget.MyGridView;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.FileUpload;
import com.rennevex.knxmember.utils.GetEncryptParamsStringUtils;
import com.rennevex.knxmember.utils.KeyboardUtils;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.FlowLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开具绿色通道
 */
public class OrderCPCACtivity extends AppCompatActivity {
    /** The map service's host (its reverse geocoder); the setting knx.maphost points it elsewhere. */
    public static String MAP_HOST = System.getProperty("knx.maphost", "http://api.map.baidu.com");

    private MyGridView gv_photo_healthnotes;
    private GridImgAdapter gridImgsAdapter;
    /**
     * Side length in pixels of each square grid cell, computed once in initSet and applied to
     * every cell in getView.
     */
    private int screen_widthOffset;
    /**
     * Backing list of the photo grid, in which a null entry is the add-photo cell kept at the end;
     * photo entries share their index with single_photos, and deletion relies on that.
     */
    private ArrayList<UploadGoodsBean> img_uri = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it holds the image view of the cell inflated most
     * recently.
     */
    private ImageView add_IB;
    private File files;
    private String member;
    private String ecg_id;
    private String hospital_code;
    private String hospital_name;
    /**
     * Refilled with the original paths of the chosen photos on each multipart submit.
     */
    private List<String> imgs;
    /**
     * Replaced by load() on every submit; the request callbacks dismiss whichever dialog was
     * created last.
     */
    private LoadingDialog load;
    /**
     * Each entry is one history tag; duplicates are allowed, and entries are joined with ';' when
     * submitted.
     */
    private List<String> datas = new ArrayList<>(); //存放病史的容器
    private EditText edittext;      //病史
    private FlowLayout flowLayout;  //流式布局
    private SelfDialogs recollectionDialogs;
    private Button btn_quick_help;  //快来助力按钮
    private Location location;
    private LocationManager locationManager; // 声明LocationManager位置管理器
    private String provider; // 位置提供者

    /*获取经纬度*/
    private String latitude = "";
    private String longitude = "";
    private String addressInfo = "";//地址信息
    /**
     * Shows a new LoadingDialog on each call; the callers dismiss it in every result branch of the
     * request.
     */
    private void load(){
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(OrderCPCACtivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_order_cpcactivity);
        // These extras are read before initView so the submit handler can send them; a missing
        // extra is sent as null.
        ecg_id = getIntent().getStringExtra("ecg_id");
        hospital_code = getIntent().getStringExtra("hospital_code");
        hospital_name = getIntent().getStringExtra("hospital_name");
        member = getIntent().getStringExtra("member");
        //隐藏软键盘，弹出时调整布局大小，不会挡住输入框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the history list empty, so the first initHttp call in initView renders no tags.
        datas.clear();
        initSet();
        initView();
        initAddress();
    }
    /**
     * Reads the last known position and starts reverse geocoding. If neither fine nor coarse
     * location permission is held, it requests both with code 4 and returns, leaving latitude,
     * longitude and addressInfo empty for this submit.
     */
    private void initAddress() {
        // 检查权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）

            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION},
                            4);
            return;
        }
        // 获取位置管理服务
        locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // 获取定位提供者
        provider = judgeProvider(locationManager);
        // provider is null when no provider is enabled, and then no location is read.
        if (provider != null) {
            // 获取最后已知的位置信息
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                //有位置信息，解析地址
                getLocation(location);
            }
        }
    }

    /**
     * 判断是否有可用的定位提供者
     */
    private String judgeProvider(LocationManager locationManager) {
        // Only enabled providers are listed (true), checked in the order network, GPS, passive, so
        // the first one found wins.
        List<String> prodiverList = locationManager.getProviders(true);
        Log.e("---------", "--------------" + prodiverList.toString());
        if (prodiverList.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverList.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else if (prodiverList.contains(LocationManager.PASSIVE_PROVIDER)) {
            return LocationManager.PASSIVE_PROVIDER;
        }
        return null;
    }

    /**
     * Stores the coordinates as strings and asks the map service to turn them into an address. For
     * example, a fix of 31.2, 121.4 yields location=31.2,121.4 in the query. The reply is handled
     * asynchronously and fills addressInfo only when it carries a result.
     */
    public void getLocation(Location location) {
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        String url = MAP_HOST + "/geocoder/v2/?" +
                "ak=YOUR_BAIDU_MAP_AK" +
                "&callback=renderReverse" +
                "&location=" + latitude + "," + longitude +
                "&output=json&pois=0";
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The request asks for JSONP with callback=renderReverse. The wrapper name
                        // and its enclosing parentheses are stripped so Gson receives plain JSON.
                        String jsonStr = response.toString().replace("renderReverse&&renderReverse", "").trim();
                        // For a reply renderReverse&&renderReverse({"status":0}), the replace
                        // leaves ({"status":0}) and this step yields {"status":0}.
                        if (jsonStr.startsWith("(") && jsonStr.endsWith(")")) {
                            jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                        }
                        Log.e("-------", "----" + jsonStr);
                        Gson gson = new Gson();
                        addressInfoBean addressInfo = gson.fromJson(jsonStr, addressInfoBean.class);
                        if (addressInfo != null && addressInfo.getResult() != null) {
                            // The formatted address and the semantic description are joined with
                            // no separator, and the outer field is addressed through
                            // OrderCPCACtivity.this because a local variable shadows it.
                            OrderCPCACtivity.this.addressInfo = addressInfo.getResult().getFormatted_address() + addressInfo.getResult().getSematic_description();

                        }
                    }
                });

    }

    /*初始化控件*/
    private void initView() {
        btn_quick_help = (Button) findViewById(R.id.btn_quick_help);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        edittext = (EditText) findViewById(R.id.edittext);
        //设置软键盘的完成/发送/回车事件
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event, so the Enter-key check guards against null
                // before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (edittext.getText().toString().equals("")) {
                        Toast.makeText(OrderCPCACtivity.this, "病史不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        //隐藏键盘
                        KeyboardUtils.hideKeyboard(edittext);
                        // The trimmed text becomes a new tag, the field is cleared and initHttp
                        // rebuilds all the tags.
                        datas.add(edittext.getText().toString().trim());
                        edittext.setText("");
                        initHttp();

                    }
                    // Returning true consumes the action so the keyboard does not also run its
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        initHttp();  //显示病史的内容
        //快速助力
        btn_quick_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
                // Joins the tags with a leading separator that replaceFirst removes later; for
                // example, ["chest pain","diabetes"] gives ";chest pain;diabetes" and then "chest
                // pain;diabetes", while an empty list gives "".
                String history_str = "";
                for (int i = 0; i < datas.size(); i++) {
                    String string = datas.get(i);
                    history_str = history_str + ";" + string;
                }
                Log.e("----------", "---------" + history_str);
                // PHOTO_FLAG turns true after any picker result with data and never turns false,
                // so if every photo is deleted this branch still runs with an empty file map.
                if (PHOTO_FLAG) {
                    //带图片
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("member", member + "");
                    dataMap.put("task_type", "2");
                    dataMap.put("ecg_id", ecg_id);
                    dataMap.put("hospital_code", hospital_code);
                    dataMap.put("receive_volunteer", "");//指定志愿者
                    dataMap.put("medical_history", history_str.replaceFirst(";", ""));
                    dataMap.put("latitude", latitude);
                    dataMap.put("longitude", longitude);
                    dataMap.put("address", addressInfo);
                    imgs = new ArrayList<String>();
                    Map<String, File> fileMap = new HashMap<>();
                    // Files are keyed by file name, so two photos with the same name leave only
                    // the last one in the upload.
                    for (int i = 0; i < single_photos.size(); i++) {
                        files = new File(single_photos.get(i).getOriginalPath());
                        fileMap.put(files.getName(), files);
                        imgs.add(single_photos.get(i).getOriginalPath());
                    }
                    // Builds the multipart request from the same form fields as the plain post
                    // plus the photo files, and onUploadEnd handles the outcome.
                    FileUpload fileUpload = new FileUpload(Urls.HOST + Urls.getSeekHelp(OrderCPCACtivity.this),
                            dataMap, fileMap, new FileUpload.UploadListener() {
                        @Override
                        public void onUploadEnd(boolean isSuccess, String responseMsg) {
                            Log.e("---------","----------"+responseMsg);

                            // a multipart reply comes encrypted (EncryptInterceptor decrypts only form posts)
                            final String repMsg = GetEncryptParamsStringUtils.getEncryptJson(responseMsg);
                            if(isSuccess){
                                try {
                                    JSONObject json = new JSONObject(repMsg);
                                    final String msg = json.optString("msg");

                                    // Code 0 means success; the task id is read from datas in the
                                    // reply and handed to the dialog, and any other code shows the
                                    // server's msg.
                                    if(json.optInt("code")==0){
                                        OrderCPCBean orderCPCBean = new Gson().fromJson(repMsg, OrderCPCBean.class);
                                        Log.e("---------","----------"+orderCPCBean.toString());
                                        if(load != null){
                                            load.dismiss();
                                        }
                                        showCPCDialog(orderCPCBean.getDatas().getTask_id());
                                    }else{
                                        if(load != null){
                                            load.dismiss();
                                        }
                                        Toast.makeText(OrderCPCACtivity.this,msg,Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if(load != null){
                                        load.dismiss();
                                    }
                                    // A reply that is not valid JSON is treated like a network
                                    // failure.
                                    Toast.makeText(OrderCPCACtivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                if(load != null){
                                    load.dismiss();
                                }
                                Toast.makeText(OrderCPCACtivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Starts the upload; the loading dialog stays open until onUploadEnd dismisses
                    // it.
                    fileUpload.execute();
                } else {
                    //不带图片
                    OkHttpUtils
                            .post()
                            .url(Urls.HOST + Urls.getSeekHelp(OrderCPCACtivity.this))
                            .addParams("member", member + "")
                            .addParams("task_type", "2")
                            .addParams("ecg_id", ecg_id)
                            .addParams("hospital_code", hospital_code)
                            .addParams("receive_volunteer", "")//指定志愿者
                            .addParams("latitude", latitude)
                            .addParams("longitude", longitude)
                            .addParams("address", addressInfo)
                            .addParams("medical_history", history_str.replaceFirst(";", ""))
                            .build()
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    return response.body().string();
                                }

                                // A transport failure dismisses the loading dialog and shows a
                                // generic error.
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    if(load != null){
                                        load.dismiss();
                                    }
                                    Toast.makeText(OrderCPCACtivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    Log.e("string", response.toString());
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(response.toString());
                                        final String msg = json.optString("msg");
                                        // The same code-0 rule as the multipart branch applies
                                        // here.
                                        if(json.optInt("code")==0){
                                            OrderCPCBean orderCPCBean = new Gson().fromJson(response.toString(), OrderCPCBean.class);
                                            if(load != null){
                                                load.dismiss();
                                            }
                                            showCPCDialog(orderCPCBean.getDatas().getTask_id());
                                        }else{
                                            if(load != null){
                                                load.dismiss();
                                            }
                                            Toast.makeText(OrderCPCACtivity.this,msg,Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if(load != null){
                                            load.dismiss();
                                        }
                                        Toast.makeText(OrderCPCACtivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Starts the global ImageLoader with memory and disk caching, then lays out the photo grid.
     * For example, on a 1080 px wide screen at density 3, dip2px(2) is 6, so each cell is (1080 −
     * 6×3) / 4 = 265 px.
     */
    private void initSet() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);

        Config.ScreenMap = Config.getScreenSize(OrderCPCACtivity.this, this);
        screen_widthOffset = (getWindowManager().getDefaultDisplay().getWidth() - DbTOPxUtil.dip2px(OrderCPCACtivity.this, 2) * 3) / 4;
        inflater = LayoutInflater.from(OrderCPCACtivity.this);
        gv_photo_healthnotes = (MyGridView) findViewById(R.id.gv_photo_healthnotes);//上传类型为病史拍照的GridView
        gridImgsAdapter = new GridImgAdapter();//GridImgAdapter适配器
        gv_photo_healthnotes.setAdapter(gridImgsAdapter);//填入上传的缩略图的gridimgsadapter适配器
        // Seeds the grid with the add-photo cell, so the list is never empty before the first
        // pick.
        img_uri.add(null);//添加按钮占位
        gridImgsAdapter.notifyDataSetChanged();//数组数量改变刷新适配器
    }

    //病史
    private void initHttp() {
        flowLayout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.textview_medical_history, null);
            textView.setText(datas.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < datas.size(); j++) {
                        if (textView.getText().toString().trim().equals(datas.get(j))) {
                            datas.remove(j);//删除当前项
                            // Stepping back one index after a removal keeps the next entry, which
                            // has shifted into slot j, from being skipped.
                            j--;
                        }
                    }
                    initHttp();
                }
            });
            flowLayout.addView(textView);
        }
    }

    private Boolean PHOTO_FLAG = false;
    private List<String> paths = new ArrayList<>();
    private List<PhotoModel> single_photos = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the picker launch. A result without data only puts the add
        // placeholder back.
        if (requestCode == 0 && data != null) {
            // The picker returns its selection as a serializable list of file paths under
            // "photos".
            paths = (List<String>) data.getExtras().getSerializable("photos");
            for (int i = 0; i < paths.size(); i++) {
                img_uri.add(new UploadGoodsBean(paths.get(i),false));
            }
            for (int i = 0; i < paths.size(); i++) {
                PhotoModel photoModel = new PhotoModel();
                photoModel.setOriginalPath(paths.get(i));
                photoModel.setChecked(true);
                single_photos.add(photoModel);
            }
            if (img_uri.size() < 8) {
                img_uri.add(null);
            }
            gridImgsAdapter.notifyDataSetChanged();
            PHOTO_FLAG = true;
        } else if (requestCode == 0 && !img_uri.contains(null)) {
            img_uri.add(null);
            gridImgsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 内部类，添加/修改图片时，用来填充gridview的适配器
     */
    class GridImgAdapter extends BaseAdapter implements ListAdapter {
        @Override
        public int getCount() {
            return img_uri.size();
        }

        @Override
        public Object getItem(int i) {
            // Items are read straight from img_uri by position, so getItem is not used.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call and the recycled view is ignored, so each cell
            // gets fresh listeners bound to its current position.
            view = inflater.inflate(R.layout.activity_addstory_img_item, null);
            add_IB = (ImageView) view.findViewById(R.id.add_IB);//当前图片缩略图
            ImageView deleteIV = (ImageView) view.findViewById(R.id.delete_IV);//删除当项
            view.setLayoutParams(new AbsListView.LayoutParams(screen_widthOffset, screen_widthOffset));//设置每个view的宽高
            if (img_uri.get(position) == null) {
                deleteIV.setVisibility(View.GONE);
                // R.drawable.poto is shown while the string loads and whenever it fails to load.
                Glide.with(OrderCPCACtivity.this).load("drawable://2131231713")
                        .placeholder(R.drawable.poto)
                        .error(R.drawable.poto).into(add_IB);
                add_IB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("----------", "-----" + img_uri.toString());
                        // The trailing add cell is dropped first, so img_uri.size() equals the
                        // photo count when the limit is computed; the "[]" check keeps an empty
                        // list from being indexed.
                        if (img_uri != null && !img_uri.toString().equals("[]") && img_uri.get(img_uri.size() - 1) == null) {
                            img_uri.remove(img_uri.size() - 1);
                        }
                        //添加，选择图片
                        Intent intent = new Intent(OrderCPCACtivity.this, PhotoSelectorActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // The limit is 8 minus the current photo count; for example, with 3 photos
                        // the picker allows 5 more, capping the grid at 8 photos.
                        intent.putExtra("limit", (7 - (img_uri.size() - 1)));
                        startActivityForResult(intent, 0);
                    }
                });
            } else {
                if (img_uri.get(position).getIsNet() == true) {
                    Glide.with(OrderCPCACtivity.this)
                            .load(img_uri.get(position).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_picture_loading)
                            .error(R.drawable.ic_picture_loading)
                            .into(add_IB);
                } else {
                    Glide.with(OrderCPCACtivity.this)
                            .load("file://" + img_uri.get(position).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_picture_loading)
                            .error(R.drawable.ic_picture_loading)
                            .into(add_IB);
                }
                //删除当前项，刷新列表
                deleteIV.setOnClickListener(new View.OnClickListener() {
                    private boolean is_addNull;

                    @Override
                    public void onClick(View view) {
                        // Removes the entry at this cell's position and adds an add cell only if
                        // none remains. For example, deleting one of 8 photos, a state with no add
                        // cell, leaves 7 photos plus a new add cell.
                        is_addNull = true;
                        UploadGoodsBean goodsBean = img_uri.remove(position);
                        Log.e("---------", "---------" + goodsBean.getUrl());
                        for (int i = 0; i < img_uri.size(); i++) {
                            if (img_uri.get(i) == null) {
                                is_addNull = false;
                            }
                        }
                        if (is_addNull) {
                            img_uri.add(null);
                        }
                        // Removes the same index from single_photos, which keeps the two lists
                        // aligned.
                        single_photos.remove(position);
                        gridImgsAdapter.notifyDataSetChanged();
                    }
                });
                //预览图片
                add_IB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the preview with every selected photo and the tapped index.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photos", (Serializable) single_photos);
                        bundle.putInt("position", position);
                        bundle.putString("save", "save");
                        CommonUtils.launchActivity(OrderCPCACtivity.this, PhotoPreviewActivity.class, bundle);
                    }
                });
            }
            return view;
        }

        class ViewHolder {
            ImageView add_IB;
            ImageView delete_IV;
        }
    }


    /*返回的dialog*/
    private void showCPCDialog(final String task_id){
        recollectionDialogs = new SelfDialogs(this);
        recollectionDialogs
                .setMessage(hospital_name+"已为您开通绿色通道，及时送往该医院就医。");
        recollectionDialogs.setCancelable(false);
        recollectionDialogs.setYesOnclickListener("好的", new SelfDialogs.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(OrderCPCACtivity.this,HelpVolunteerIssueActivity.class);
                intent.putExtra("cp_task",task_id);
                startActivity(intent);
                finish();
                recollectionDialogs.dismiss();
            }
        });
        recollectionDialogs.show();
    }
}
