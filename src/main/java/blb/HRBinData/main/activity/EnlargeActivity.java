/*
 * Shows one signal's waveform enlarged on a grid, with a ruler view, and lets the user save a
 * picture of it. onCreate reads the signal index, line choice, scales, unit and lead settings from
 * the launching Intent, loads the matching samples from PlayBackTools and colours both views from
 * GlobalResource. It then waits for the first pre-draw of the enlarged view before a Handler
 * message hands the same data to EnlargeView and RulerView, so both views share one grid width,
 * scale and unit. The print button posts a delayed message that draws the enlarged view into a
 * bitmap and writes it to external storage.
 */
package blb.HRBinData.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.print.PrintHelper;

import blb.HRBinData.main.R;
import blb.HRBinData.main.others.GlobalResource;
import blb.HRBinData.main.others.PlayBackTools;
import blb.HRBinData.main.start.NotifyChange;
import blb.HRBinData.main.views.EnlargeView;
import blb.HRBinData.main.views.HScrollView;
import blb.HRBinData.main.views.RulerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 放大中庸图
 */

public class EnlargeActivity extends AppCompatActivity {
    /**
     * Root layout, handed to the enlarged view together with the ruler and scroll view ids.
     */
    private View mRootView;
    private HScrollView HScrollTopView;
    private EnlargeView TargetView;
    private TextView mTvLeadModelDefault;
    float calibrationScale;

    private RelativeLayout dismiss;
    /**
     * Set only when the Intent carries a signalInt other than -1; otherwise it stays 0.
     */
    private int SignalInt;
    private Bitmap mBitmap;

    /**
     * Runs on the main thread once the enlarged view is about to draw. The ruler gets the same
     * samples and scales, but null in place of the lost-package list.
     */
    Handler DealEnlarge = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TargetView.setDataSet(SignalInt, mRootView, R.id.rulerView, R.id.xScrollView
                    , mSourceArray, mLostPackageIndex, mSmallGriWidth, calibrationScale, initialScale, mUnit, leadsType);
            RulerTopView.setDataSet(SignalInt, mSmallGriWidth,
                    mSourceArray, null, calibrationScale, mUnit, leadsType);
        }
    };

    private RulerView RulerTopView;

    /**
     * Stays null when signalInt is -1 or lineIndex is anything other than -1, 1 or 2.
     */
    private short[] mSourceArray;
    /**
     * Overwritten in onCreate with three times the Intent's grid width.
     */
    private float mSmallGriWidth = 30f;
    private String mFilePath = Environment.getExternalStorageDirectory() + "/doctor/savePage.jpg";
    private float mUnit;
    /**
     * Handles the delayed message from the print button.
     */
    Handler mSaveData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Uses the view's current width and height, so the view must already be laid out.
            mBitmap = EnlargeActivity.this.convertViewToBitmap(TargetView);
            EnlargeActivity.this.saveBitmap(mBitmap);
            Log.i("lyj", "--------mBitmap:" + mBitmap.getByteCount());
        }
    };
    /**
     * Replaced by the Intent's list, which is null if the lPIndex extra is absent.
     */
    private List<Integer> mLostPackageIndex = new ArrayList<>();
    private int mLeadModel_Default = -1;
    private int leadsType;
    private float initialScale = 0.03125f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blb_activity_enlarge);
        mRootView = findViewById(R.id.activity_enlarge);
        // The countdown is started only when the shared countDownTime is nonzero.
        if (NotifyChange.countDownTime != 0) countDown();

        Intent intent1 = getIntent();
        calibrationScale = intent1.getFloatExtra("calibrationScale", 1);
        Log.e("calibrationScale-", "" + calibrationScale);

        int lineIndex = intent1.getIntExtra("lineIndex", -1);
        int signalInt = intent1.getIntExtra("signalInt", -1);
        mLeadModel_Default = intent1.getIntExtra("leadModel", -1);
        initialScale = intent1.getFloatExtra("initialScale", 0.03125f);
        mUnit = intent1.getFloatExtra("unit", 25);
        leadsType = intent1.getIntExtra("leadsType", 1);
        if (signalInt != -1) {
            SignalInt = signalInt;
            // A missing lineIndex (-1) or 1 selects the first data line, and 2 selects the second.
            if (lineIndex == -1 || lineIndex == 1) {
                mSourceArray = PlayBackTools.getInstance().getTargetSourceData(signalInt);
            } else if (lineIndex == 2) {
                mSourceArray = PlayBackTools.getInstance().getSecondTargetSourceData(signalInt);
            }
        }
        mSmallGriWidth = intent1.getFloatExtra("smallGridWidth", 10);
        // For example, an extra of 10, which is also the default, gives 3 × 10 = 30.
        mSmallGriWidth = 1.0f * 3 * mSmallGriWidth;

        mLostPackageIndex = intent1.getIntegerArrayListExtra("lPIndex");

        TargetView = (EnlargeView) findViewById(R.id.enLargeView);
        TargetView.setStyleOfLines(GlobalResource.getsGridColor(), GlobalResource.getGridColor(), GlobalResource.getLineColor(), GlobalResource.getBackgroundColor());
        RulerTopView = (RulerView) findViewById(R.id.rulerView);
        RulerTopView.setStyleOfColor(GlobalResource.getLeadFallColor(), GlobalResource.getPaperSpeedTextColor());

        mTvLeadModelDefault = (TextView) findViewById(R.id.tv_lead_model_default);

        dismiss = (RelativeLayout) findViewById(R.id.dismiss);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnlargeActivity.this.finish();
            }
        });

        // By pre-draw time the view has been measured and laid out, so setDataSet sees its real
        // size. Removing the listener first means the message is sent only once, and returning
        // true lets this frame draw.
        TargetView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                TargetView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The handler does not read the message code 100.
                DealEnlarge.sendEmptyMessage(100);
                return true;
            }
        });

        findViewById(R.id.printView).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The 500 ms delay lets the pending click and redraw finish before the
                        // view is captured.
                        mSaveData.sendEmptyMessageDelayed(0, 500);
                    }
                });
        // Must run after mTvLeadModelDefault has been looked up.
        setLeadModel();

    }

    private void setLeadModel() {
        // A model other than 1 or 2 makes the label visible but leaves its text and colour as the
        // layout set them.
        if (mLeadModel_Default != -1) {
            mTvLeadModelDefault.setVisibility(View.VISIBLE);
            if (mLeadModel_Default == 1) {
                mTvLeadModelDefault.setText("Mason-Likar 改良导联体系");
                mTvLeadModelDefault.setTextColor(Color.parseColor("#319CFF"));
            } else if (mLeadModel_Default == 2) {
                mTvLeadModelDefault.setText("Wilson 导联体系");
                mTvLeadModelDefault.setTextColor(Color.parseColor("#FF2E00"));
            }
        } else mTvLeadModelDefault.setVisibility(View.GONE);
    }

    private void countDown() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("lyj", "--------------action activity:" + event.getAction());
        return super.onTouchEvent(event);
    }

    /**
     * 为了输出图片，对view进行了处理，将view转化为图片
     */
    public Bitmap getViewBitmap(View v, int width, int height) {
        // Temporarily enables the drawing cache, forces an exact measure and layout at width ×
        // height, copies the cache, and then puts back the caching flag, background colour and
        // alpha.
        Bitmap bitmap = null;
        if (null != v) {
            v.clearFocus(); //禁止焦点
            v.setPressed(false); //状态设置为未被点击
            boolean willNotCache = v.willNotCacheDrawing(); //是否设置了不存储数据
            v.setWillNotCacheDrawing(false);
            int color = v.getDrawingCacheBackgroundColor(); //获取之前设置的颜色
            v.setDrawingCacheBackgroundColor(Color.TRANSPARENT);//设置缓冲颜色为透明(alpha为00)
            // Any earlier cache is dropped only when a nonzero background was set, so the rebuilt
            // cache uses the transparent background.
            if (color != 0) {//销毁之前的存储数据
                v.destroyDrawingCache();
            }
            float alpha = v.getAlpha();
            v.setAlpha(1f); //设置为完全不透明
            //测量宽高
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            //根据宽高进行布局
            v.layout(0, 0, width, height);
            v.buildDrawingCache();
            Bitmap cacheBitmap = v.getDrawingCache();
            if (cacheBitmap == null) {
                Log.e("view.ProcessImageToBlur", "failed getViewBitmap(" + v + ")", new RuntimeException());
                return null;
            }
            // The cache is copied because it is destroyed a few lines below.
            bitmap = Bitmap.createBitmap(cacheBitmap);

            v.setAlpha(alpha); //恢复之前的alpha值
            v.destroyDrawingCache(); //销毁这条数据
            v.setWillNotCacheDrawing(willNotCache); //恢复设置
            v.setDrawingCacheBackgroundColor(color); //恢复设置
        }
        return bitmap;
    }

    /**
     * Writes the bitmap to heartrate.jpg in the doctor folder of external storage. PNG is
     * lossless, so the quality value 80 has no effect. Failures are only printed, never thrown.
     */
    public void saveBitmap(Bitmap b) {
        Log.e("lyj", "保存图片");
        File picfile = new File(Environment.getExternalStorageDirectory() + "/doctor/", "heartrate.jpg");
        if (!picfile.exists()) {
            try {
                picfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picfile);
            b.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
            Log.i("lyj", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This close also runs when compress or flush throws. After a successful write it is a
            // second close on the same stream.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Bitmap convertViewToBitmap(View view) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1000 × 500 view gives the 2,000,000 bytes that
        // are logged. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void doPhotoPrint(Bitmap bitmap) {
        // Decodes savePage1.jpg from the doctor folder and sends it to the system print service.
        // SCALE_MODE_FIT keeps the whole image on one page.
        PrintHelper photoPrinter = new PrintHelper(EnlargeActivity.this);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        Bitmap bit = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/doctor/savePage1.jpg");
        photoPrinter.printBitmap("jpgTestPrint", bit);// 测试输出的为jpg格式图片
    }

}
