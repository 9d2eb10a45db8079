/*
 * Screen for creating or editing one health record, which holds a date, one of eight record types
 * picked through mutually exclusive checkboxes, free text and up to eight images. Intent extras
 * choose the mode: a non-null body_id means editing an existing record, whose text, type, date and
 * relative image paths are prefilled. The image grid is driven by img_uri, whose trailing null
 * entry is the add tile, and single_photos mirrors the real entries position by position, so every
 * add or delete must touch both lists. Saving goes through savePicDatas (a multipart upload with
 * an encrypted reply) when images exist, and through saveDatas (a plain form post) otherwise; both
 * set RESULT_OK and finish on code 0. Back navigation compares the current state with the extras
 * and asks before discarding changes, and deletion runs through a bottom popup and then a confirm
 * dialog.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.interceptor.Base64Utils;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DatePickerDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DateUtil;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.PhotoPreviewActivity;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.PhotoSelectorActivity;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.model.PhotoModel;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.model.UploadGoodsBean;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util.CommonUtils;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util.Config;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util.DbTOPxUtil;
import com.rennevex.knxmember.widget.MyGridView;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.AESUtil;
import com.rennevex.knxmember.utils.FileUpload;
import com.rennevex.knxmember.utils.KnxTokenUtil;
import com.rennevex.knxmember.utils.LoadingDialog;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the eight type checkboxes, which all route to onClick below;
 * every other widget gets an anonymous listener in initListener.
 */
public class AddHealthNotesActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rl_health_date;
    private TextView tv_date, add_title;
    private LinearLayout ll_type;
    private LayoutInflater inflater;

    /**
     * Cached delete popup, built on first use by showPopDelete and reused afterwards; showPopType
     * declares its own local popup with the same name, so it never touches this field.
     */
    private PopupWindow popupWindow;
    private RelativeLayout root_View;
    private ImageView iv_bg_an, add_IB;
    private String tag;
    private TextView tv_type;


    private MyGridView gv_photo_healthnotes;
    private Button btn_add_health_notes;
    private Dialog dateDialog;

    private RelativeLayout activity_add_health_notes_return;

    /**
     * One PhotoModel per real image in the grid, in the same order as the non-null entries of
     * img_uri; the grid's delete handler removes the same position from both lists, so the two
     * must stay aligned.
     */
    private List<PhotoModel> single_photos = new ArrayList<PhotoModel>();
    /**
     * Holds the most recent batch of image paths, either the prefilled URLs in edit mode or the
     * paths returned by the photo selector; it is overwritten on each batch rather than
     * accumulated.
     */
    private List<String> paths = new ArrayList<String>();
    /**
     * Side length in pixels of each square grid cell, computed in initSet and applied to every
     * cell built by GridImgAdapter.
     */
    private int screen_widthOffset;
    /**
     * Backing list for the image grid; a null entry is the add tile and is kept as the last
     * element while fewer than eight images are present, so at eight images the grid shows no add
     * tile.
     */
    private ArrayList<UploadGoodsBean> img_uri = new ArrayList<>();
    /**
     * Set to true once images have been prefilled or picked; a save uses the multipart path only
     * when this flag is true and single_photos is also non-empty.
     */
    private Boolean PHOTO_FLAG = false;
    /**
     * Relative image paths exactly as passed in the intent; they stay unprefixed and are used only
     * for the count comparison on back navigation.
     */
    private List<String> intentImgPaths;
    /**
     * Starts as the intent images prefixed with Urls.HOST for display; savePicDatas later replaces
     * it with the original path of every photo being saved.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * mr_type holds the server code 20 to 27 for the selected checkbox and is recomputed from the
     * checkboxes at save time; update_time is the incoming record date, of which only the first
     * ten characters are shown.
     */
    private String body_id, mr_id, mr_type = "20", content, member_id,update_time;
    private File files;
    private EditText et_content;
    private GridImgAdapter gridImgsAdapter;
    private CheckBox health_notes_select_1, health_notes_select_2, health_notes_select_3, health_notes_select_4, health_notes_select_5, health_notes_select_6, health_notes_select_7, health_notes_select_8;
    private TypeAdapter typeAdapter;


    private final int FLAG_SELECT_DATE = 2;

    private LinearLayout ll_delete;
    private View popupView;
    private SelfDialog selfDialog;


    private TranslateAnimation animation;


    /**
     * Relative server paths of images that already exist remotely; savePicDatas refills it on each
     * save and sends it as the JSON "image" parameter, so those images are not uploaded again.
     */
    private List<String> old_pic_datas_save = new ArrayList<>();
    /**
     * Eight labels for the type popup list, filled by initTypeDatas; their order matches the popup
     * rows but not the checkbox numbering or the mr_type codes.
     */
    private List<String> typeDatas = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_add_health_notes);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initSet must run before initView, because it adds the trailing null add slot to img_uri
        // that initView removes and re-adds when prefilling images in edit mode.
        initSet();

        member_id = getIntent().getStringExtra("member_id");
        mr_id = getIntent().getStringExtra("mr_id");
        body_id = getIntent().getStringExtra("body_id");
        mr_type = getIntent().getStringExtra("mr_type");
        content = getIntent().getStringExtra("content");
        update_time = getIntent().getStringExtra("update_time");
        tag = getIntent().getStringExtra("tag");
        // Existing images arrive as relative paths; prefixing Urls.HOST gives loadable URLs, and
        // savePicDatas later strips exactly Urls.HOST.length() characters to recover the relative
        // path.
        intentImgPaths = getIntent().getStringArrayListExtra("imgs");
        if (intentImgPaths != null && intentImgPaths.size() > 0) {
            for (int i = 0; i < intentImgPaths.size(); i++) {
                imgs.add(Urls.HOST + intentImgPaths.get(i));
            }
        }
        initView();
    }

    private void initSet() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this.getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions).build();
        // Universal Image Loader is configured once here with memory and disk caching; only the
        // add tile in GridImgAdapter loads through it, while real images go through Glide.
        ImageLoader.getInstance().init(config);
        // 获取屏幕像素
        Config.ScreenMap = Config.getScreenSize(this, this);

        // Four columns separated by three 2dp gaps: if the display is 1080 pixels wide and
        // dip2px(2) returns 6, each cell is (1080 - 18) / 4 = 265 pixels after integer division.
        screen_widthOffset = (this.getWindowManager().getDefaultDisplay().getWidth() - DbTOPxUtil.dip2px(this, 2) * 3) / 4;
        inflater = LayoutInflater.from(this);
        gv_photo_healthnotes = (MyGridView) findViewById(R.id.gv_photo_healthnotes);
        gridImgsAdapter = new GridImgAdapter();
        gv_photo_healthnotes.setAdapter(gridImgsAdapter);
        // Seeds the grid with the add tile only, so a new record starts with one tappable cell and
        // zero photos.
        img_uri.add(null);
        gridImgsAdapter.notifyDataSetChanged();
    }

    private void initView() {
        add_title = findViewById(R.id.add_title);
        activity_add_health_notes_return = findViewById(R.id.activity_add_health_notes_return);
        rl_health_date = findViewById(R.id.rl_health_date);
        tv_date = findViewById(R.id.tv_date);
        ll_type = findViewById(R.id.ll_type);
        tv_type = findViewById(R.id.tv_type);
        root_View = findViewById(R.id.root_View);

        iv_bg_an = findViewById(R.id.iv_bg_an);
        btn_add_health_notes = findViewById(R.id.btn_add_health_notes);
        et_content = findViewById(R.id.et_content);
        ll_delete = findViewById(R.id.ll_delete);
        health_notes_select_1 = findViewById(R.id.health_notes_select_1);
        health_notes_select_2 = findViewById(R.id.health_notes_select_2);
        health_notes_select_3 = findViewById(R.id.health_notes_select_3);
        health_notes_select_4 = findViewById(R.id.health_notes_select_4);
        health_notes_select_5 = findViewById(R.id.health_notes_select_5);
        health_notes_select_6 = findViewById(R.id.health_notes_select_6);
        health_notes_select_7 = findViewById(R.id.health_notes_select_7);
        health_notes_select_8 = findViewById(R.id.health_notes_select_8);
        initTypeDatas();
        typeAdapter = new TypeAdapter();

        // Only the tag "add" selects new-record mode, with today's date prefilled; any other
        // non-null tag selects edit mode, and a null tag leaves the title and date untouched.
        if (tag != null) {
            if ("add".equals(tag)) {
                ll_delete.setVisibility(View.GONE);
                add_title.setText("新增健康记录");
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = sDateFormat.format(new Date());
                tv_date.setText(date);
            } else {
                ll_delete.setVisibility(View.VISIBLE);
                add_title.setText("编辑健康记录");
                if (update_time != null) {
                    // Keeps the yyyy-MM-dd prefix of the incoming timestamp; a string shorter than
                    // ten characters would throw StringIndexOutOfBoundsException here.
                    tv_date.setText(update_time.substring(0, 10));
                }
            }
        }
        // Restores the checkbox for the incoming mr_type. The mapping is not sequential: 23 maps
        // to box 7 and 24 to 27 map to boxes 4, 5, 6 and 8, and savePicDatas and saveDatas use the
        // same mapping in reverse. An unknown code leaves every box unchecked.
        if (body_id != null) {
            if (mr_type != null) {
                //先前选中的健康类型 20-27
                if ("20".equals(mr_type)) {
                    health_notes_select_1.setChecked(true);
                    health_notes_select_1.setTextColor(Color.parseColor("#ffffff"));
                } else if ("21".equals(mr_type)) {
                    health_notes_select_2.setChecked(true);
                    health_notes_select_2.setTextColor(Color.parseColor("#ffffff"));
                } else if ("22".equals(mr_type)) {
                    health_notes_select_3.setChecked(true);
                    health_notes_select_3.setTextColor(Color.parseColor("#ffffff"));
                } else if ("23".equals(mr_type)) {
                    health_notes_select_7.setChecked(true);
                    health_notes_select_7.setTextColor(Color.parseColor("#ffffff"));
                } else if ("24".equals(mr_type)) {
                    health_notes_select_4.setChecked(true);
                    health_notes_select_4.setTextColor(Color.parseColor("#ffffff"));
                } else if ("25".equals(mr_type)) {
                    health_notes_select_5.setChecked(true);
                    health_notes_select_5.setTextColor(Color.parseColor("#ffffff"));
                } else if ("26".equals(mr_type)) {
                    health_notes_select_6.setChecked(true);
                    health_notes_select_6.setTextColor(Color.parseColor("#ffffff"));
                } else if ("27".equals(mr_type)) {
                    health_notes_select_8.setChecked(true);
                    health_notes_select_8.setTextColor(Color.parseColor("#ffffff"));
                }
            }else{
                mr_type = "20";
                health_notes_select_1.setChecked(true);
                health_notes_select_1.setTextColor(Color.parseColor("#ffffff"));
            }
            if (content != null) {
                et_content.setText(content);
            }
            // imgs is initialised when the field is declared, so this block runs in every edit:
            // the seed add tile is removed, one network entry per URL is appended to both lists,
            // and the add tile is re-appended. With no images the grid returns to a single add
            // tile.
            if (imgs != null) {
                paths = imgs;
                if (img_uri.size() > 0) {
                    img_uri.remove(img_uri.size() - 1);
                }
                for (int i = 0; i < paths.size(); i++) {
                    img_uri.add(new UploadGoodsBean(paths.get(i), true));
                }
                for (int i = 0; i < paths.size(); i++) {
                    PhotoModel photoModel = new PhotoModel();
                    photoModel.setOriginalPath(paths.get(i));
                    photoModel.setChecked(true);
                    photoModel.setIs_Intent(true);
                    single_photos.add(photoModel);
                }
                // The add tile is appended only while fewer than eight entries exist, which caps
                // the grid at eight images.
                if (img_uri.size() < 8) {
                    img_uri.add(null);
                }
                gridImgsAdapter.notifyDataSetChanged();
                PHOTO_FLAG = true;
            }
        } else {//新建健康记录
            mr_type = "20";
            health_notes_select_1.setChecked(true);
            health_notes_select_1.setTextColor(Color.parseColor("#ffffff"));
        }
        // Runs after the tag branch and overrides its visibility choice, so whether the delete row
        // shows depends only on body_id.
        if (body_id != null) {
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            ll_delete.setVisibility(View.GONE);
        }

        initListener();
    }

    /**
     * Labels used only by the type popup (showPopType and TypeAdapter); picking one changes
     * tv_type but never mr_type.
     */
    private void initTypeDatas() {
        typeDatas.clear();
        typeDatas.add("待分类");
        typeDatas.add("门诊病历");
        typeDatas.add("住院病历");
        typeDatas.add("化验结果");
        typeDatas.add("影像报告");
        typeDatas.add("药品处方");
        typeDatas.add("体检报告");
        typeDatas.add("其他分类");
    }

    /**
     * Opens the date picker preset from datas, where each element is decremented by one before
     * being handed to the builder, and bounded above by today.
     */
    private void showDateDialog(List<Integer> datas) {
        final Calendar cal = Calendar.getInstance();
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] selectDates) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = sDateFormat.format(new Date());
                try {
                    Calendar todayCalendar = Calendar.getInstance();
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    todayCalendar.setTime(df.parse(date));

                    Calendar selectCalendar = Calendar.getInstance();

                    // Rebuilds the picked year, month and day as zero-padded yyyy-MM-dd so that it
                    // parses with df and compares as text: month 5 becomes "05", while 12 stays
                    // "12".
                    selectCalendar.setTime(df.parse(selectDates[0] + "-"
                            + (selectDates[1] > 9 ? selectDates[1] : "0" + selectDates[1]) + "-"
                            + (selectDates[2] > 9 ? selectDates[2] : "0" + selectDates[2])));

                    // A pick equal to today is accepted, a pick after today only shows a toast and
                    // leaves tv_date unchanged, and any earlier pick is accepted. A ParseException
                    // is only logged, leaving the text unchanged.
                    if (date.equals(selectDates[0] + "-"
                            + (selectDates[1] > 9 ? selectDates[1] : "0" + selectDates[1]) + "-"
                            + (selectDates[2] > 9 ? selectDates[2] : "0" + selectDates[2]))) {
                        tv_date.setText(selectDates[0] + "-"
                                + (selectDates[1] > 9 ? selectDates[1] : "0" + selectDates[1]) + "-"
                                + (selectDates[2] > 9 ? selectDates[2] : "0" + selectDates[2]));
                    } else if (todayCalendar.before(selectCalendar)) {
                        Toast.makeText(AddHealthNotesActivity.this, "不能选择今天以后的日期！", Toast.LENGTH_SHORT).show();
                    } else {
                        tv_date.setText(selectDates[0] + "-"
                                + (selectDates[1] > 9 ? selectDates[1] : "0" + selectDates[1]) + "-"
                                + (selectDates[2] > 9 ? selectDates[2] : "0" + selectDates[2]));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(datas.get(0) - 1).setSelectMonth(datas.get(1) - 1).setSelectDay(datas.get(2) - 1);
        // Calendar.MONTH is zero-based, hence the +1 to give the picker a month in the range 1 to
        // 12 for the upper bound.
        builder.setMaxYear(cal.get(Calendar.YEAR));
        builder.setMaxMonth(cal.get(Calendar.MONTH) + 1);
        builder.setMaxDay(cal.get(Calendar.DAY_OF_MONTH));
        builder.setMinYear(1900);
        builder.setMinMonth(2);
        builder.setMinDay(23);
        dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * Wires the checkboxes to onClick and attaches anonymous handlers to the return button, the
     * date row, the type row, the save button and the delete row.
     */
    private void initListener() {

        health_notes_select_1.setOnClickListener(this);
        health_notes_select_2.setOnClickListener(this);
        health_notes_select_3.setOnClickListener(this);
        health_notes_select_4.setOnClickListener(this);
        health_notes_select_5.setOnClickListener(this);
        health_notes_select_6.setOnClickListener(this);
        health_notes_select_7.setOnClickListener(this);
        health_notes_select_8.setOnClickListener(this);

        //返回更新或者上传信息
        activity_add_health_notes_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是新建 还是编辑
                if (body_id != null) { //如果编辑过，最后返回要与初次传递过来的进行比较，重点是图片
                    // Edit mode with intent images exits silently only when the trimmed text
                    // equals the original content and the photo count equals the original count;
                    // images are compared by count alone. A null original content never equals the
                    // text, so it always prompts.
                    if (intentImgPaths !=null){
                        if (et_content.getText().toString().trim().equals(content)) {
                            if (intentImgPaths.size() == single_photos.size()) {
                                backToFirstActivity();
                            } else { //content 相等 但是图片数量不同
                                showSaveTiShi();
                            }
                        } else {//文字有变化
                            showSaveTiShi();
                        }
                    }else{
                        // Edit mode with no intent images: any photo now present, or any change of
                        // text, leads to the save prompt.
                        if (et_content.getText().toString().trim().equals(content)) {
                            if (single_photos.size() > 0) { //content 相等 但是图片集判断
                                showSaveTiShi();
                            } else {
                                backToFirstActivity();
                            }
                        } else {
                            showSaveTiShi();
                        }
                    }

                } else { //新建时候是否相等要进行一系列判断，是否可以返回
                    // New record: leaving is silent only when the trimmed text is empty and no
                    // photo was picked; otherwise the save prompt appears.
                    if ("".equals(et_content.getText().toString().trim()) && single_photos.size() <= 0) { //内容和图片都为空
                        backToFirstActivity();
                    } else {
                        showSaveTiShi();
                    }
                }
            }
        });
        //选择时间
        rl_health_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = sDateFormat.format(new Date());
                // An empty date label falls back to today's date for the picker's initial
                // selection.
                if ("".equals(tv_date.getText().toString())) {//如果选择时间==""
                    showDateDialog(DateUtil.getDateForString(date));
                } else {
                    showDateDialog(DateUtil.getDateForString(tv_date.getText().toString()));
                }
            }
        });
        //选择类型
        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dims the window first; the popup's dismiss listener restores full opacity.
                lightoff();
                showPopType();
            }
        });
        //完成按钮 新增记录或者编辑保存
        btn_add_health_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OnClickUtils.isNotFastClick gates the save, so a tap it rejects does nothing at
                // all.
                if (OnClickUtils.isNotFastClick()) {//是否快速访问接口
                    // Images take precedence: when any are present the multipart save runs even if
                    // the text is empty. Otherwise non-empty text is required and a toast explains
                    // that text or images are needed.
                    if (PHOTO_FLAG && single_photos.size() != 0) { //有图
                        savePicDatas();
                    } else {
                        if ("".equals(et_content.getText().toString().trim())) {//图和文字一项需要填写
                            Toast.makeText(AddHealthNotesActivity.this, "内容和图片至少一项需要填写内容", Toast.LENGTH_SHORT).show();
                        } else {
                            saveDatas();
                        }
                    }
                }

            }
        });
        //删除响应
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightoff();
                showPopDelete();
            }
        });
    }

    @Override
    public void onClick(View View) {
        // Each case passes the tapped box first and the other seven after it, so setStatus1 checks
        // the tapped one and clears the rest.
        switch (View.getId()) {
            case R.id.health_notes_select_1:
                setStatus1(health_notes_select_1, health_notes_select_2, health_notes_select_3, health_notes_select_4, health_notes_select_5, health_notes_select_6, health_notes_select_7, health_notes_select_8);
                break;
            case R.id.health_notes_select_2:
                setStatus1(health_notes_select_2, health_notes_select_1, health_notes_select_3, health_notes_select_4, health_notes_select_5, health_notes_select_6, health_notes_select_7, health_notes_select_8);
                break;
            case R.id.health_notes_select_3:
                setStatus1(health_notes_select_3, health_notes_select_2, health_notes_select_1, health_notes_select_4, health_notes_select_5, health_notes_select_6, health_notes_select_7, health_notes_select_8);
                break;
            case R.id.health_notes_select_4:
                setStatus1(health_notes_select_4, health_notes_select_2, health_notes_select_3, health_notes_select_1, health_notes_select_5, health_notes_select_6, health_notes_select_7, health_notes_select_8);
                break;
            case R.id.health_notes_select_5:
                setStatus1(health_notes_select_5, health_notes_select_2, health_notes_select_3, health_notes_select_4, health_notes_select_1, health_notes_select_6, health_notes_select_7, health_notes_select_8);
                break;
            case R.id.health_notes_select_6:
                setStatus1(health_notes_select_6, health_notes_select_2, health_notes_select_3, health_notes_select_4, health_notes_select_5, health_notes_select_1, health_notes_select_7, health_notes_select_8);
                break;
            case R.id.health_notes_select_7:
                setStatus1(health_notes_select_7, health_notes_select_2, health_notes_select_3, health_notes_select_4, health_notes_select_5, health_notes_select_6, health_notes_select_1, health_notes_select_8);
                break;
            case R.id.health_notes_select_8:
                setStatus1(health_notes_select_8, health_notes_select_2, health_notes_select_3, health_notes_select_4, health_notes_select_5, health_notes_select_6, health_notes_select_7, health_notes_select_1);
                break;

        }
    }

    //设置选中状态：第一个选中，其余取消
    private void setStatus1(CheckBox selected, CheckBox other1, CheckBox other2, CheckBox other3, CheckBox other4, CheckBox other5, CheckBox other6, CheckBox other7) {
        // Makes the checkboxes behave like radio buttons. The CheckBox toggles itself before this
        // listener runs, so re-checking here keeps a second tap on an already checked box from
        // leaving none selected. Selected text is white and the rest are grey.
        selected.setChecked(true);
        selected.setTextColor(Color.parseColor("#ffffff"));
        other1.setChecked(false);
        other1.setTextColor(Color.parseColor("#717171"));
        other2.setChecked(false);
        other2.setTextColor(Color.parseColor("#717171"));
        other3.setChecked(false);
        other3.setTextColor(Color.parseColor("#717171"));
        other4.setChecked(false);
        other4.setTextColor(Color.parseColor("#717171"));
        other5.setChecked(false);
        other5.setTextColor(Color.parseColor("#717171"));
        other6.setChecked(false);
        other6.setTextColor(Color.parseColor("#717171"));
        other7.setChecked(false);
        other7.setTextColor(Color.parseColor("#717171"));
    }

    /**
     * Sets the window alpha to 0.3 to dim the screen behind a popup; lighton sets it back to 1.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    //删除健康记录
    private void deltet() {

        // Posts body_id to the delete endpoint. Code 0 shows a toast, returns RESULT_OK and
        // finishes; any other code, or unparsable JSON, leaves the screen open with no message.
        OkHttpUtils.post().url(Urls.HOST + Urls.getHealthDel(AddHealthNotesActivity.this)).addParams("body_id", body_id).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AddHealthNotesActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object object, int id) {
                String s = object.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        Toast.makeText(AddHealthNotesActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        //设置返回码 resultCode 就可以回头给上个Activity
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //保存内容和图片数据
    private void savePicDatas() {
        // Multipart save used when images exist. It sends member_id, mr_id, mr_type, the date,
        // body_id only when editing, content only when non-empty, the relative paths of existing
        // images as JSON, and the new local files.
        Map<String, String> param = new HashMap<String, String>();
        param.put("member_id", member_id);
        if (body_id != null) {
            param.put("body_id", body_id);
        }
        param.put("mr_id", mr_id);
        //20-27参数
        if (health_notes_select_1.isChecked()) {
            mr_type = "20";
        } else if (health_notes_select_2.isChecked()) {
            mr_type = "21";
        } else if (health_notes_select_3.isChecked()) {
            mr_type = "22";
        } else if (health_notes_select_7.isChecked()) {
            mr_type = "23";
        } else if (health_notes_select_4.isChecked()) {
            mr_type = "24";
        } else if (health_notes_select_5.isChecked()) {
            mr_type = "25";
        } else if (health_notes_select_6.isChecked()) {
            mr_type = "26";
        } else if (health_notes_select_8.isChecked()) {
            mr_type = "27";
        } else {
            mr_type = "20";
        }
        param.put("mr_type", mr_type);

        if (!"".equals(et_content.getText().toString().trim())) {
            param.put("content", et_content.getText().toString().trim());
        }
        // An empty date aborts the save with a toast, after the parameters above have been built
        // but before any upload starts.
        if ("".equals(tv_date.getText().toString().trim())) {
            Toast.makeText(AddHealthNotesActivity.this, "未选择健康记录日期", Toast.LENGTH_SHORT).show();
            return;
        }
        param.put("update_time", tv_date.getText().toString().trim());

        imgs = new ArrayList<>();
        //添加图片
        Map<String, File> fileParams = new HashMap<>();
        old_pic_datas_save.clear();
        for (int i = 0; i < single_photos.size(); i++) {
            // Paths starting with "http" are images already on the server, and stripping Urls.HOST
            // recovers the relative path the server knows; this relies on every such path
            // beginning with Urls.HOST. A path shorter than four characters would throw at
            // substring.
            String beforePrefix = single_photos.get(i).getOriginalPath().substring(0, 4);
            String ad = single_photos.get(i).getOriginalPath();
            if ("http".equals(beforePrefix)) {//说明是网络地址 不用重复上传了 保留url就好
                old_pic_datas_save.add(ad.substring(Urls.HOST.length(), ad.length()));
            } else {//需要上传本地图片
                files = new File(single_photos.get(i).getOriginalPath());
                // Local files are keyed by file name, so two picked files with the same name map
                // to one entry and only the later one is uploaded.
                fileParams.put(files.getName(), files);
            }
            //显示URL-File 只需要ad在imgs中就可以了 最原始的数据
            imgs.add(single_photos.get(i).getOriginalPath());
        }
        if (old_pic_datas_save.size() > 0) {//老的图片数据
            param.put("image", new Gson().toJson(old_pic_datas_save));
        }

        FileUpload fileUpload = new FileUpload(Urls.HOST + Urls.getMrsHealthSave(AddHealthNotesActivity.this), param, fileParams, new FileUpload.UploadListener() {
            @Override
            public void onUploadEnd(boolean succeed, String object) {
                Log.e("----------->", "object:" + object);
                if (succeed) {
                    try {
                        //解密数据
                        String jsonString = "";
                        // The reply body is AES-encrypted and decrypted with Urls.AESKEY encoded
                        // as Base64; java.util.Base64 exists only from API 26, so older devices
                        // use Base64Utils to produce the key string.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0
                            String base64key = Base64.getEncoder().encodeToString(Urls.AESKEY.getBytes());
                            jsonString = AESUtil.aesDecrypt(object, base64key);
                        } else {
                            String base64key = Base64Utils.encode(Urls.AESKEY.getBytes());
                            jsonString = AESUtil.aesDecrypt(object, base64key);
                        }
                        Log.e("----------->", "jsonString:" + jsonString);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String msg = jsonObject.optString("msg");
                        String code = jsonObject.optString("code");
                        Log.e("----------->", "code:" + code);
                        // Code "0" means saved: it returns RESULT_OK and closes. Other codes go to
                        // KnxTokenUtil.errorCode, which calls back one of the handlers below.
                        if (code.equals("0")) {
                            setResult(Activity.RESULT_OK);
                            Toast.makeText(AddHealthNotesActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            KnxTokenUtil.errorCode(code, new KnxTokenUtil.ErrorCodeResultListener() {
                                @Override
                                public void errorCode1148(String errorCode) {
                                    // On the 1148 callback a token is requested and, on success,
                                    // the whole savePicDatas runs again from scratch, rebuilding
                                    // every parameter from the current screen state.
                                    KnxTokenUtil.requestData(new KnxTokenUtil.RequestTokenDataResultListener() {
                                        @Override
                                        public void succeed(String token) {
                                            savePicDatas();
                                        }
                                    });
                                }

                                @Override
                                public void errorCode(String errorCode) {
                                    Toast.makeText(AddHealthNotesActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                    LoadingDialog.getInstance(AddHealthNotesActivity.this).dismissLoad();
                                }

                                @Override
                                public void errorCode1151(String errorCode) {

                                }

                                @Override
                                public void errorCode1309(String errorCode) {

                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddHealthNotesActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        LoadingDialog.getInstance(AddHealthNotesActivity.this).dismissLoad();
                    }

                } else {
                    Toast.makeText(AddHealthNotesActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        fileUpload.execute();
    }

    //保存内容数据
    private void saveDatas() {
        // Text-only save used when there are no images. mr_type comes from the checkboxes with 20
        // as the fallback; unlike savePicDatas it sends no member_id, and it sends body_id only in
        // edit mode.
        if (health_notes_select_2.isChecked()) {
            mr_type = "21";
        } else if (health_notes_select_3.isChecked()) {
            mr_type = "22";
        } else if (health_notes_select_7.isChecked()) {
            mr_type = "23";
        } else if (health_notes_select_4.isChecked()) {
            mr_type = "24";
        } else if (health_notes_select_5.isChecked()) {
            mr_type = "25";
        } else if (health_notes_select_6.isChecked()) {
            mr_type = "26";
        } else if (health_notes_select_8.isChecked()) {
            mr_type = "27";
        } else {
            mr_type = "20";
        }
        if ("".equals(tv_date.getText().toString().trim())) {
            Toast.makeText(AddHealthNotesActivity.this, "未选择健康记录日期", Toast.LENGTH_SHORT).show();
            return;
        }
        // The two branches differ only in whether body_id is sent; both treat code 0 as success,
        // and any other code shows the server's msg as a toast.
        if (body_id != null) {//修改编辑
            OkHttpUtils.post().url(Urls.HOST + Urls.getMrsHealthSave(AddHealthNotesActivity.this)).
                    addParams("body_id", body_id).
                    addParams("mr_id", mr_id).
                    addParams("mr_type", mr_type).
                    addParams("content", et_content.getText().toString().trim()).
                    addParams("update_time", tv_date.getText().toString().trim()).
                    build().
                    execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(AddHealthNotesActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object object, int id) {
                            String s = object.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                if (code == 0) {
                                    setResult(Activity.RESULT_OK);
                                    Toast.makeText(AddHealthNotesActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(AddHealthNotesActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {//新添加
            OkHttpUtils.post().url(Urls.HOST + Urls.getMrsHealthSave(AddHealthNotesActivity.this)).
                    addParams("mr_id", mr_id).
                    addParams("mr_type", mr_type).
                    addParams("content", et_content.getText().toString().trim()).
                    addParams("update_time", tv_date.getText().toString().trim()).
                    build().
                    execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(AddHealthNotesActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object object, int id) {
                            String s = object.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                if (code == 0) {
                                    setResult(Activity.RESULT_OK);
                                    Toast.makeText(AddHealthNotesActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(AddHealthNotesActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }
    }


    //选择健康类型
    private void showPopType() {
        // Builds a fresh popup listing typeDatas on every call; tapping a row copies its label
        // into tv_type and dismisses the popup, and dismissing restores the window opacity.
        View menu = getLayoutInflater().inflate(R.layout.pop_member_add_health_notes, null);
        ListView lv_type = menu.findViewById(R.id.lv_type);
        lv_type.setAdapter(typeAdapter);
        final PopupWindow popupWindow = new PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_type.setText(typeDatas.get(position));
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Anchored to the top-right of root_View; the empty ColorDrawable background together with
        // setOutsideTouchable lets an outside tap dismiss it.
        popupWindow.showAtLocation(root_View, Gravity.TOP | Gravity.RIGHT, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lighton();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }


    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Request code 0 is the photo selector launched from the add tile, which removed the
        // trailing null before launching; both branches below therefore have to restore it.
        if (requestcode == 0) {
            // Nothing picked: the add tile removed before launching is put back so the grid still
            // offers it.
            if (resultcode == PhotoSelectorActivity.RESULT_NONE) {
                img_uri.add(null);
                gridImgsAdapter.notifyDataSetChanged();
            } else {
                if (data != null) {
                    // Picked paths are appended as local entries (isNet false) to img_uri and to
                    // single_photos in the same order, keeping both lists aligned.
                    paths = (List<String>) data.getExtras().getSerializable("photos");
                    for (int i = 0; i < paths.size(); i++) {
                        img_uri.add(new UploadGoodsBean(paths.get(i), false));
                    }
                    for (int i = 0; i < paths.size(); i++) {
                        PhotoModel photoModel = new PhotoModel();
                        photoModel.setOriginalPath(paths.get(i));
                        photoModel.setChecked(true);
                        single_photos.add(photoModel);
                    }
                    // Re-adds the add tile only while fewer than eight entries exist; the selector
                    // limit keeps the total from passing eight.
                    if (img_uri.size() < 8) {
                        img_uri.add(null);
                    }
                    gridImgsAdapter.notifyDataSetChanged();
                    PHOTO_FLAG = true;
                }
            }
        }

        Log.e("------------------>", "requestCode:" + requestcode + ",resultCode:" + resultcode + ",img_uri:" + img_uri.toString());
    }

    private void showPopDelete() {
        // The popup, its listeners and the slide animation are built once and cached; later calls
        // only re-show the cached popup.
        if (popupWindow==null){
            popupView = View.inflate(this, R.layout.pop_delete_health_note, null);
            popupWindow = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    lighton();
                }

            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // Slides the popup content from one parent height below its final place up into
            // position over 200 ms, accelerating as it goes.
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            // Delete first closes the popup, then asks for confirmation; only the confirm button
            // calls deltet, and the cancel button just closes the dialog.
            popupView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    selfDialog = new SelfDialog(AddHealthNotesActivity.this);
                    selfDialog.setMessage("确定要删除吗？");
                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();

                            deltet();
                        }
                    });
                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.show();
                    lighton();
                }
            });
            popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });
        }
        // If the popup is already visible it is closed before being shown again at the bottom
        // centre of root_View, which restarts the slide animation.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        popupWindow.showAtLocation((View) findViewById(R.id.root_View), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }


    /**
     * Adapter for the type popup list; each row shows one label from typeDatas.
     */
    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return typeDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_member_add_health_notes_type, null);
                holder.tv_item_type = convertView.findViewById(R.id.tv_item_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_item_type.setText(typeDatas.get(position));
            //设置选中颜色
            for (int i = 0; i < typeDatas.size(); i++) {
                if (tv_type.getText().toString().trim().equals(typeDatas.get(position))) {
                    holder.tv_item_type.setTextColor(Color.parseColor("#01B97F"));
                } else {
                    holder.tv_item_type.setTextColor(Color.parseColor("#717171"));
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_item_type;
        }
    }

    /**
     * Confirmation shown when leaving with changes. Save runs the same checks as the save button;
     * Cancel closes the screen without saving.
     */
    private void showSaveTiShi() {
        selfDialog = new SelfDialog(AddHealthNotesActivity.this);
        selfDialog.setMessage("内容有变化，是否保存？");
        selfDialog.setYesOnclickListener("保存", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                //保存数据
                if (PHOTO_FLAG && single_photos.size() != 0) { //有图
                    savePicDatas();
                } else {
                    if ("".equals(et_content.getText().toString().trim())) {//图和文字一项需要填写
                        Toast.makeText(AddHealthNotesActivity.this, "内容和图片至少一项需要填写内容", Toast.LENGTH_SHORT).show();
                    } else {
                        saveDatas();
                    }
                }

            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
                backToFirstActivity();
            }
        });
        selfDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same change check as the return button, and returning true stops the
        // default back handling from closing the screen; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (body_id != null) { //如果编辑过，最后返回要与初次传递过来的进行比较，重点是图片
                if (intentImgPaths !=null){
                    if (et_content.getText().toString().trim().equals(content)) {
                        if (intentImgPaths.size() == single_photos.size()) {
                            backToFirstActivity();
                        } else { //content 相等 但是图片数量不同
                            showSaveTiShi();
                        }
                    } else {//文字有变化
                        showSaveTiShi();
                    }
                }else{
                    if (et_content.getText().toString().trim().equals(content)) {
                        if (single_photos.size() > 0) { //content 相等 但是图片集判断
                            showSaveTiShi();
                        } else {
                            backToFirstActivity();
                        }
                    } else {
                        showSaveTiShi();
                    }
                }

            } else { //新建时候是否相等要进行一系列判断，是否可以返回
                if ("".equals(et_content.getText().toString().trim()) && single_photos.size() <= 0) { //内容和图片都为空
                    backToFirstActivity();
                } else {
                    showSaveTiShi();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出
    private void backToFirstActivity() {
        // Closes without setting a result, so the caller receives RESULT_CANCELED unless a save or
        // delete set RESULT_OK earlier.
        finish();
    }


    /**
     * Adapter for the image grid backed by img_uri; a null entry renders as the add tile and a
     * non-null entry as an image with a delete badge.
     */
    class GridImgAdapter extends BaseAdapter implements ListAdapter {

        @Override
        public int getCount() {
            return img_uri.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated for every position without reusing convertView, and the
            // add_IB field is overwritten with each new cell's image view.
            convertView = inflater.inflate(R.layout.activity_addstory_img_item, null);
            add_IB = (ImageView) convertView.findViewById(R.id.add_IB);
            ImageView delete_IV = convertView.findViewById(R.id.delete_IV);
            // Forces every cell to a square of screen_widthOffset pixels so that four fit across
            // the grid.
            convertView.setLayoutParams(new AbsListView.LayoutParams(screen_widthOffset, screen_widthOffset));
            if (img_uri.get(position) == null) {
                delete_IV.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("drawable://2131231713", add_IB);
                add_IB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("----------", "-----" + img_uri.toString());
                        if (img_uri != null && !img_uri.toString().equals("[]")) {
                            // Removes the trailing add tile before opening the selector;
                            // onActivityResult puts it back.
                            if (img_uri.get(img_uri.size() - 1) == null) {
                                img_uri.remove(img_uri.size() - 1);
                            }
                        }
                        Intent intent = new Intent(AddHealthNotesActivity.this, PhotoSelectorActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // With the add tile removed, img_uri holds only real images, n of them, so
                        // the limit is 7 - (n - 1) = 8 - n: 0 images allow 8, 3 images allow 5,
                        // and the total therefore stays at eight.
                        intent.putExtra("limit", 7 - (img_uri.size() - 1));
                        startActivityForResult(intent, 0);

                    }
                });
            } else {
                if (img_uri.get(position).getIsNet()) {
                    Glide.with(AddHealthNotesActivity.this).load(img_uri.get(position).getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_picture_loading)
                            .error(R.drawable.ic_picture_loading)
                            .into(add_IB);
                } else {
                    Glide.with(AddHealthNotesActivity.this).load("file://" + img_uri.get(position).getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_picture_loading)
                            .error(R.drawable.ic_picture_loading)
                            .into(add_IB);
                }
                delete_IV.setOnClickListener(new View.OnClickListener() {
                    private boolean is_addNull;

                    @Override
                    public void onClick(View view) {
                        is_addNull = true;
                        // Deletes the entry at this cell's position from img_uri; when the grid
                        // was full with no add tile, the check below re-adds one.
                        Log.e("---------", "---------" + img_uri.remove(position).getUrl());
                        //说明在删除的时候，没有空白框了，因此需要添加空白框
                        for (int i = 0; i < img_uri.size(); i++) {
                            if (img_uri.get(i) == null) {
                                is_addNull = false;
                            }
                        }
                        // Appends the add tile only if none remained after the removal, as happens
                        // when all eight slots held images.
                        if (is_addNull) {
                            img_uri.add(null);
                        }
                        // Removes the same position from single_photos, which is correct only
                        // because the add tile always sits after every real image.
                        single_photos.remove(position);
                        gridImgsAdapter.notifyDataSetChanged();
                    }
                });
                add_IB.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the preview with the whole photo list and the tapped position,
                        // plus a "save" flag for the preview screen.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photos", (Serializable) single_photos);
                        bundle.putInt("position", position);
                        bundle.putString("save", "save");
                        CommonUtils.launchActivity(AddHealthNotesActivity.this, PhotoPreviewActivity.class, bundle);
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            ImageView add_IB, delete_IV;
        }
    }
}
