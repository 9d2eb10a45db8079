/*
 * Runs a cardiograph playback screen. It reads one recording, or two for side-by-side comparison,
 * through PlayBackTools and pours the parsed points, max/min tables and display settings into
 * three alternative layouts: a scrolling 12-lead strip, a two-page "26" layout and a "341" grid of
 * thirteen scrolling rows. initial must run first, then one get_AnalysisData_Notify overload,
 * after which show12CardView, show26CardView and show341CardView switch layouts. Each change posts
 * a message to one of three Handlers, whose handleMessage reads the shared fields and refills the
 * views. Scroll listeners keep rows and panels aligned, and a separate helper unpacks .kcf
 * archives, parses their XML header and checks the .bin MD5.
 */
package blb.HRBinData.main.start;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import blb.HRBinData.main.R;
import blb.HRBinData.main.algorithm.Point;
import blb.HRBinData.main.bean.BasePointData;
import blb.HRBinData.main.bean.HeartRateBin_DigestInfo;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.UserDigestInfo;
import blb.HRBinData.main.others.CompressUtils;
import blb.HRBinData.main.others.GlobalResource;
import blb.HRBinData.main.others.PlayBackTools;
import blb.HRBinData.main.others.SensitivityInfoCallBack;
import blb.HRBinData.main.views.Cardiograph12ViewStatic;
import blb.HRBinData.main.views.Cardiograph12ViewStaticBG;
import blb.HRBinData.main.views.Cardiograph261ViewStatic;
import blb.HRBinData.main.views.Cardiograph261ViewStaticBG;
import blb.HRBinData.main.views.Cardiograph262ViewStatic;
import blb.HRBinData.main.views.Cardiograph262ViewStaticBG;
import blb.HRBinData.main.views.Cardiograph341ViewStatic;
import blb.HRBinData.main.views.Cardiograph341ViewStaticBG;
import blb.HRBinData.main.views.CardiographViewStaticBGII;
import blb.HRBinData.main.views.CardiographViewStaticII;
import blb.HRBinData.main.views.LinkageHScrollView;
import blb.HRBinData.main.views.ScrollViewListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.lingala.zip4j.exception.ZipException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Acts as the ScrollViewListener of every first- and second-panel 341 scroller, so the
 * onScrollChanged below receives those events. The 12 and 26 scrollers instead get the pair
 * listeners built in initialLockViewListeners. All state lives in instance fields that the
 * Handlers read only when their message runs, so any field a refill uses must be assigned before
 * the message is posted.
 */
public class NotifyChange implements ScrollViewListener {
    // 外层View
    private View mRootView;

    /**
     * Each lock listener couples one first-panel scroller with its second-panel twin. They are
     * built once in initialLockViewListeners and are only installed or removed by lockViewAction,
     * so they do nothing until a lock is requested.
     */
    private ScrollViewListener m12ViewLockListener;
    private ScrollViewListener m261ViewLockListener;
    private ScrollViewListener m262ViewLockListener;

    /**
     * mFirstRootView and mSecondRootView are the two comparison halves inflated by initial. The
     * visibility of mSecondRootView, VISIBLE versus GONE, is the switch that every show method,
     * page button and refill uses to choose between single and compare mode.
     */
    private View mFirstRootView;
    private View mSecondRootView;
    private LayoutInflater mLayoutInflater;
    private View mMainCardiographView;

    /**
     * Thirteen first-panel scrollers of the 341 grid. Indexes 0..11 follow the same lead order as
     * mControlViewID12, and index 12 is the selected-lead row. onScrollChanged loops over exactly
     * this array.
     */
    private LinkageHScrollView[] AllLinkageHSView;//12导水平ScrollView
    private int[] AllLinkageId;
    //第一次心电回放界面的视图
    private LinkageHScrollView mLinkageHS12;    //12导滚动view
    private Cardiograph12ViewStatic mCardiograph12View;//12导view
    private Cardiograph12ViewStaticBG mCardiograph12ViewStaticBG;//背景

    private CardiographViewStaticII mCardiographViewII;//IIview
    private CardiographViewStaticBGII mCardiograph12ViewStaticBGII;//IIView背景

    /**
     * Eighteen slots. Slots 0..11 are always filled in initial12ViewId; slots 12..17 are filled
     * only when the default lead count is 18, and otherwise keep the int default 0.
     */
    private int mControlViewID12[];//12导00.3mV图标
    /**
     * Bound to the Looper given to the constructor, unlike mHandler26 and mHandler341.
     */
    private Handler mHandler12;

    private View mTop261BG;//26双导上
    private Cardiograph261ViewStaticBG cardiograph261ViewStaticBG;//26双导上背景
    private Cardiograph261ViewStatic cardiograph26ViewStatic1;//26双导上view
    private int mControlViewID261[];//26双导上00.3mV图标
    private LinkageHScrollView m261LinkageSHView;    //26双导上滚动view

    private View mBottom262BG;//26双导下
    private Cardiograph262ViewStaticBG cardiograph262ViewStaticBG;//26双导下背景
    private Cardiograph262ViewStatic cardiograph26ViewStatic2;//26双导下view
    private int mControlViewID262[];//26双导下00.3mV图标
    private LinkageHScrollView m262LinkageSHView;    //26双导下滚动view

    /**
     * Second-panel counterparts of AllLinkageHSView and AllLinkageId, with the same index order,
     * found in initial341Second.
     */
    private LinkageHScrollView[] mSecondLinkageHSView;//第二次心电回放界面的视图
    private int[] mSecondAllLinkedID;
    /**
     * Bottom info labels. mFilterTextInfo is shown only outside comparison (see notifyViewStatus),
     * while the speed and sensitivity labels are rewritten on every refill.
     */
    private TextView mFilterTextInfo;
    private TextView mSpeedTextInfo;
    private TextView mSensitivityTextInfo;
    //二次回放界面的视图
    private LinkageHScrollView mLinkageHS12Second;    //12导滚动view
    private Cardiograph12ViewStatic mCardiograph12ViewSecond;//12导view
    private Cardiograph12ViewStaticBG mCardiograph12ViewBGSecond;//背景
    private int mControlViewID12Second[];//12导00.3mV图标
    private Handler mHandler26;

    private Cardiograph261ViewStatic mCardiograph26ViewStatic1Second;
    private int[] mControlViewID261Second;
    private Cardiograph261ViewStaticBG mCardiograph261ViewStaticBGSecond;
    private View mTop261BGSecond;
    private LinkageHScrollView m261LinkageSHViewSecond;

    private Cardiograph262ViewStatic mCardiograph26ViewStatic2Second;
    private int[] mControlViewID262Second;
    private Cardiograph262ViewStaticBG mCardiograph262ViewStaticBGSecond;
    private View mBottom262BGSecond;
    private LinkageHScrollView m262LinkageSHViewSecond;

    /**
     * Copied from the comparisonStatus argument only after both files have been read.
     * show12CardView and show26CardView use it to force the second panel visible, and
     * startSetPrintArea refuses to start while it is true.
     */
    private boolean mComparisonStatus;

    private Handler mHandler341;
    private View mLayout341;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticVSelected;
    private Cardiograph341ViewStatic Cardiograph341ViewStatic1;
    private Cardiograph341ViewStatic Cardiograph341ViewStatic2;
    private Cardiograph341ViewStatic Cardiograph341ViewStatic3;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticAVR;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticAVL;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticAVF;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV1;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV2;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV3;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV4;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV5;
    private Cardiograph341ViewStatic Cardiograph341ViewStaticV6;


    private View mLayout341BG;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticVBGSelected;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBG1;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBG2;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBG3;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGAVR;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGAVL;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGAVF;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV1;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV2;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV3;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV4;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV5;
    private Cardiograph341ViewStaticBG Cardiograph341ViewStaticBGV6;

    private View mLayout341Second;
    private View mLayout341BGSecond;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticVSelectedSecond;
    private Cardiograph341ViewStatic mCardiograph341ViewStatic1Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStatic2Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStatic3Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticAVRSecond;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticAVLSecond;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticAVFSecond;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticV1Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticV2Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticV3Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticV4Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticV5Second;
    private Cardiograph341ViewStatic mCardiograph341ViewStaticV6Second;

    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticVBGSelectedSecond;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBG1Second;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBG2Second;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBG3Second;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGAVRSecond;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGAVLSecond;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGAVFSecond;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV1Second;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV2Second;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV3Second;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV4Second;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV5Second;
    private Cardiograph341ViewStaticBG mCardiograph341ViewStaticBGV6Second;

    /**
     * Shared PlayBackTools instance taken in initial. It holds the filter switches and does all
     * file reading and max/min computation, so initial must run before any get_AnalysisData_Notify
     * call.
     */
    private PlayBackTools mPlaybackTools;

    //第一次回放的属性
    private List<Point> oneGuidePoints = new ArrayList<Point>();
    /**
     * Together with oneGuidePoints above, these twelve lists are rebuilt from scratch by each
     * HANDLER_341_SINGLE message, by concatenating every packet's data for one lead. destory
     * clears them and sets them to null.
     */
    private List<Point> twoGuidePoints = new ArrayList<Point>();
    private List<Point> threeGuidePoints = new ArrayList<Point>();
    private List<Point> avrGuidePoints = new ArrayList<Point>();
    private List<Point> avlGuidePoints = new ArrayList<Point>();
    private List<Point> avfGuidePoints = new ArrayList<Point>();
    private List<Point> v1GuidePoints = new ArrayList<Point>();
    private List<Point> v2GuidePoints = new ArrayList<Point>();
    private List<Point> v3GuidePoints = new ArrayList<Point>();
    private List<Point> v4GuidePoints = new ArrayList<Point>();
    private List<Point> v5GuidePoints = new ArrayList<Point>();
    private List<Point> v6GuidePoints = new ArrayList<Point>();

    /**
     * mLeadCount_default comes from initial, and 12 and 18 are the values the parsing code
     * branches on. mLeadCount_compared is overwritten by the longer get_AnalysisData_Notify
     * overloads. A leadNum of 1 switches the 12-lead area to the single II view.
     */
    private int mLeadCount_default = 12;
    private int mLeadCount_compared = 12;
    private int leadNum = 12;
    /**
     * Per-lead rows built by PlayBackTools for the first file. Column 2 of each row is read as an
     * int by the 341 refill and copied into mResultOfDealFirstArray by setDealArray, so the table
     * needs a row for every lead that is drawn.
     */
    private float[][] mLeadsMaxMinArrays;
    /**
     * Width factor read from PlayBackTools after the first file is parsed. It is passed to every
     * first-panel view and background.
     */
    private float mViewWidthParam;
    /**
     * Paper speed, labelled in mm/s by getSpeedText. A value at or below zero is replaced by 25
     * when the first file is read. 25 is the only speed the label does not paint red.
     */
    private float mUnit = 25;
    /**
     * Set from the caller's calibration argument after parsing, and forwarded unchanged to every
     * view and background.
     */
    private float mCalibrationScale;
    /**
     * Pixel size of one small grid cell. Besides going to the views, it is the text size of all
     * three info labels, and together with mUnit it turns a scroll offset into the value returned
     * by confirmPrintArea.
     */
    private float mSmallGridWidth = 10;
    /**
     * Parsed packets of the first file. The 12 and 26 views receive the list itself, while the 341
     * refill splits it per lead. Its size also picks the max/min routine: 75 packets or fewer use
     * the Origin variant.
     */
    private List<BasePointData> mListEffectivePoint = new ArrayList<BasePointData>();
    /**
     * Handed to PlayBackTools together with the first file, and to every first-panel view
     * alongside the points.
     */
    private List<Integer> mLostPackageIndex = new ArrayList<Integer>();
    /**
     * Result of getMaxDistanceOfEachArray on mLeadsMaxMinArrays. All twelve 341 lead views receive
     * it.
     */
    private float mMaxDistance;
    private int mLeadModelDefault = -1;//当前模式， 默认-1， 1-MasonLikar， 2-Wilson
    private int mLeadModelCompared = -1;
    /**
     * Passed as the last argument when the first file is read. It stays 1 unless the longest
     * overload or a PlaybackConfig supplies another value.
     */
    private int mLeadTranspositionConfig = 1;

    /**
     * Lead-type codes forwarded to the view methods that take one. They are set only by the
     * longest overload and the PlaybackConfig overload, and otherwise stay at 0.
     */
    private int leadsType_default;
    private int leadsType_compared;
    /**
     * Initial scale of each panel. Overloads that take a scale string replace it only for the
     * strings "1/320" and "400/32767", so any other string keeps the value from an earlier call.
     */
    private float mInitialScale_default = 0.03125f;
    private float mInitialScale_compared = 0.03125f;

    /**
     * Second-file equivalents of the first-file fields, filled by get_AnalysisSecondDataFromSDCard
     * only when comparison is requested. Until then mSecondListEffectivePoint and the arrays stay
     * null, so compare refills need that read first.
     */
    private float mSecondCard12MaxMinArrays[][];
    private List<BasePointData> mSecondListEffectivePoint;
    private float mSecondViewWidthParam;
    private float mSecondMaxDistance;
    private List<Integer> mSecondLostPackageIndex = new ArrayList<Integer>();
    /**
     * Heart-rate tags over the two panels. setSplitViewBG shows both only while a comparison is
     * actually on screen.
     */
    private TextView mCurrentHeartRateViewTag;
    private TextView mPreviousHeartRateViewTag;
//第二次回放属性
    private String mFilePath;
    private View mSplitLine;//中分线
    /**
     * Number of 341 scrollers per panel: twelve leads plus the selected row. It sizes both id
     * arrays and bounds the sync loop in onScrollChanged.
     */
    private int ALL_VIEW = 13;
    /**
     * Row-by-row merge built by setDealArray: columns 0 and 1 come from the second file and column
     * 2 from the first. Only HANDLER_12_COMPARE uses it, for the first-panel 12-lead view and its
     * background.
     */
    private float mResultOfDealFirstArray[][];
    /**
     * Remembered so that a later call with a null path rereads the same second file. mFilePath
     * plays the same role for the first file.
     */
    private String mSecondFilePath;

    /**
     * Notice text and marker line for choosing a print area. initialPropertiesOfSetPrintArea looks
     * them up, and the three print-area methods show and hide them.
     */
    private TextView mPrintAreaTvNotice;
    private View mPrintLineSignal;


    private TextView mTvLeadModelDefault;
    private TextView mTvLeadModelCompared;


    /**
     * Static, so it is shared by all instances and overwritten by every initial call. The initial
     * overloads without a countdown set it to 0.
     */
    public static long countDownTime;
    // 滤波器参数
    private boolean mBaseLineSwitch;
    private boolean mFreLineSwitch;
    /**
     * Low-pass selector. 0 is off and 1..7 pick the frequencies listed in getFilterText; any other
     * value shows an empty low-pass entry.
     */
    private int mMuscleLineSwitch;
    private boolean mBandPassFilter;// 带通滤波

    /**
     * Builds the three Handlers. Only mHandler12 uses the given Looper. mHandler26 and mHandler341
     * use the no-argument Handler constructor, which binds them to the Looper of the thread
     * running this constructor, so that thread must already have one, normally the main thread, or
     * construction throws.
     */
    public NotifyChange(Looper looper) {
        // Refills the 12-lead area for whichever code is posted. It only reads fields, so the
        // points, tables and settings must be stored before the message is sent.
        mHandler12 = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Single mode: only the first panel is filled, using its own max/min table.
                if (msg.what == HANDLER_12_SINGLE) {
                    // With a leadNum of 1, the II view and its background are filled instead of
                    // the 12-lead view. Only the 12-lead path also passes the lead-type code.
                    if (leadNum == 1) {
                        mCardiographViewII.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView,
                                mViewWidthParam, mLeadsMaxMinArrays, mControlViewID12, 1, mUnit, mCalibrationScale, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, mLeadCount_default);
                        // The sensitivity callback is attached only while the 12-lead scroller is
                        // visible. This stops a refill of a hidden layout from overwriting the
                        // sensitivity label that belongs to the visible one.
                        mCardiograph12ViewStaticBGII.setBGWidth_Calibration(mViewWidthParam, mLeadsMaxMinArrays, mUnit, mCalibrationScale, mLinkageHS12.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                            @Override
                            public void sensitivityInfoReady(int sensitivity) {
                                mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                                mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                            }
                        } : null, mSmallGridWidth, mInitialScale_default, mLeadCount_default);
                    } else {
                        mCardiograph12View.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView, mViewWidthParam, mLeadsMaxMinArrays, mControlViewID12, 1, mUnit, mCalibrationScale, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, mLeadCount_default, leadsType_default);
                        Log.i("lyj","-------------run tools to set data");
                        mCardiograph12ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, mLeadsMaxMinArrays, mUnit, mCalibrationScale, mLinkageHS12.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                            @Override
                            public void sensitivityInfoReady(int sensitivity) {
                                mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                                mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                            }
                        } : null, mSmallGridWidth, mInitialScale_default, mLeadCount_default, leadsType_default);
                    }

                    // The lead-model labels and the filter and speed labels are refreshed after
                    // the views, so they show the same fields that were used for this fill.
                    setLeadModel();
                    refreshViewOfFilter_Speed();
                } else if (msg.what == HANDLER_12_COMPARE) {
                    // Compare mode draws the first panel with mResultOfDealFirstArray rather than
                    // its own table. Columns 0 and 1 of that table come from the second file and
                    // column 2 from the first, so both panels share the same column 0 and 1
                    // values.
                    mCardiograph12View.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView,
                            mViewWidthParam, mResultOfDealFirstArray, mControlViewID12, 1,
                            mUnit, mCalibrationScale, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, mLeadCount_default,leadsType_default);
                    mCardiograph12ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, mResultOfDealFirstArray, mUnit, mCalibrationScale, mLinkageHS12.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int sensitivity) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                        }
                    } : null, mSmallGridWidth, mInitialScale_default, mLeadCount_default, leadsType_default);

                    // In this argument position, first-panel calls pass 1 and second-panel calls
                    // pass 2. The second panel uses its own points, lost-package list and width
                    // parameter, with the compared lead model, scale, lead count and lead type.
                    mCardiograph12ViewSecond.setDataSet12Leads(mSecondListEffectivePoint, mSecondLostPackageIndex,
                            mRootView, mSecondViewWidthParam, mSecondCard12MaxMinArrays, mControlViewID12Second,
                            2, mUnit, mCalibrationScale, mSmallGridWidth, mLeadModelCompared, mInitialScale_compared, mLeadCount_compared, leadsType_compared);
                    // The second background gets a null callback, so while comparing only the
                    // first panel updates the sensitivity label.
                    mCardiograph12ViewBGSecond.setBGWidth_Calibration(mSecondViewWidthParam, mSecondCard12MaxMinArrays,
                            mUnit, mCalibrationScale, null, mSmallGridWidth, mInitialScale_compared, mLeadCount_compared, leadsType_compared);
                    Log.i("lyj","width 12:"+mCardiograph12View.getLayoutParams().width + ", second 12 width:"+mCardiograph12ViewSecond.getLayoutParams().width + ", width 12 get:"+mCardiograph12View.getWidth());
                    setLeadModel();
                    refreshViewOfFilter_Speed();
                } else if (msg.what == HANDLER_12_SECOND) {
                    // Second-panel-only refill through the shorter overloads, using the first
                    // file's max/min table. setLeadModel is not called on this path.
                    mCardiograph12ViewSecond.setDataSet12Leads(mSecondListEffectivePoint, mSecondLostPackageIndex,
                            mRootView, mSecondViewWidthParam, mLeadsMaxMinArrays, mControlViewID12Second,
                            2, mUnit, mCalibrationScale, mSmallGridWidth);
                    mCardiograph12ViewBGSecond.setBGWidth_Calibration(mSecondViewWidthParam, mLeadsMaxMinArrays, mUnit,
                            mCalibrationScale, mLinkageHS12Second.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int sensitivity) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                        }
                    } : null, mSmallGridWidth);

                    refreshViewOfFilter_Speed();
                }
            }
        };

        //第一次回放中26的句柄
        mHandler26 = new Handler() {
            // Every message refills both pages of the 26 layout, whichever page is showing, so
            // flipping pages afterwards finds both views already filled.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Single mode fills the upper view, with the six control ids in mControlViewID261,
                // and the lower view, with mControlViewID262, in the first panel. Each background
                // gets a callback only while its own scroller is visible, so only the page on
                // screen writes the sensitivity label.
                if (msg.what == HANDLER_26_SINGLE) {
                    Log.i("lyj", "------handler 26 single");
                    cardiograph26ViewStatic1.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView,
                            mViewWidthParam, mLeadsMaxMinArrays, mControlViewID261,
                            1, mUnit, mCalibrationScale, mSmallGridWidth, mLeadModelDefault, mInitialScale_default);
                    cardiograph261ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, mLeadsMaxMinArrays, mUnit,
                            mCalibrationScale, m261LinkageSHView.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int sensitivity) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                            Log.i("blb", "-----------handler261 BG's text ready");
                        }
                    } : null, mSmallGridWidth, mInitialScale_default);

                    cardiograph26ViewStatic2.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView,
                            mViewWidthParam, mLeadsMaxMinArrays, mControlViewID262,
                            1, mUnit, mCalibrationScale, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    cardiograph262ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, mLeadsMaxMinArrays, mUnit, mCalibrationScale,
                            m262LinkageSHView.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                                @Override
                                public void sensitivityInfoReady(int sensitivity) {
                                    mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                                    mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                                    Log.i("blb", "-----------handler262 BG's text ready");
                                }
                            } : null, mSmallGridWidth, mInitialScale_default, leadsType_default);

                } else if (msg.what == HANDLER_26_COMPARE) {
                    // Compare mode repeats the first-panel fill, then fills both pages of the
                    // second panel with its own data and the compared lead model and scale.
                    Log.i("lyj", "-------handler 26 compare");
                    cardiograph26ViewStatic1.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView,
                            mViewWidthParam, mLeadsMaxMinArrays, mControlViewID261,
                            1, mUnit, mCalibrationScale, mSmallGridWidth, mLeadModelDefault, mInitialScale_default);
                    cardiograph261ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, mLeadsMaxMinArrays, mUnit,
                            mCalibrationScale, m261LinkageSHView.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int sensitivity) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                            Log.i("blb", "-----------handler261 BG's text ready");
                        }
                    } : null, mSmallGridWidth, mInitialScale_default);


                    cardiograph26ViewStatic2.setDataSet12Leads(mListEffectivePoint, mLostPackageIndex, mRootView,
                            mViewWidthParam, mLeadsMaxMinArrays, mControlViewID262,
                            1, mUnit, mCalibrationScale, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    cardiograph262ViewStaticBG.setBGWidth_Calibration(mViewWidthParam, mLeadsMaxMinArrays, mUnit, mCalibrationScale,m262LinkageSHView.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int sensitivity) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                            Log.i("blb", "-----------handler262 BG's text ready");
                        }
                    } : null, mSmallGridWidth, mInitialScale_default, leadsType_default);

                    // Second-panel backgrounds in compare mode get null callbacks, which leaves
                    // the sensitivity label to the first panel.
                    mCardiograph26ViewStatic1Second.setDataSet12Leads(mSecondListEffectivePoint,
                            mSecondLostPackageIndex, mRootView, mSecondViewWidthParam, mSecondCard12MaxMinArrays,
                            mControlViewID261Second, 2, mUnit,
                            mCalibrationScale, mSmallGridWidth, mLeadModelCompared, mInitialScale_compared);
                    mCardiograph261ViewStaticBGSecond.setBGWidth_Calibration(mSecondViewWidthParam,
                            mSecondCard12MaxMinArrays, mUnit, mCalibrationScale, null, mSmallGridWidth, mInitialScale_compared);

                    mCardiograph26ViewStatic2Second.setDataSet12Leads(mSecondListEffectivePoint,
                            mSecondLostPackageIndex, mRootView, mSecondViewWidthParam, mSecondCard12MaxMinArrays,
                            mControlViewID262Second, 2, mUnit,
                            mCalibrationScale, mSmallGridWidth, mLeadModelCompared, mInitialScale_compared, leadsType_compared);
                    mCardiograph262ViewStaticBGSecond.setBGWidth_Calibration(mSecondViewWidthParam,
                            mSecondCard12MaxMinArrays, mUnit, mCalibrationScale,null, mSmallGridWidth, mInitialScale_compared, leadsType_compared);
                } else if (msg.what == HANDLER_26_SECOND) {
                    // Second-panel-only refill through the shorter overloads. Here the second
                    // backgrounds do attach a callback while their own scroller is visible.
                    Log.i("lyj","-----second points size:"+mSecondListEffectivePoint.size() + ", widthparam:"+mSecondViewWidthParam);
                    mCardiograph26ViewStatic1Second.setDataSet12Leads(mSecondListEffectivePoint,
                            mSecondLostPackageIndex, mRootView, mSecondViewWidthParam, mSecondCard12MaxMinArrays,
                            mControlViewID261Second, 2, mUnit,
                            mCalibrationScale, mSmallGridWidth);
                    mCardiograph261ViewStaticBGSecond.setBGWidth_Calibration(mSecondViewWidthParam,
                            mSecondCard12MaxMinArrays, mUnit, mCalibrationScale,
                            m261LinkageSHViewSecond.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int sensitivity) {
                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                        }
                    } : null, mSmallGridWidth);

                    mCardiograph26ViewStatic2Second.setDataSet12Leads(mSecondListEffectivePoint,
                            mSecondLostPackageIndex, mRootView, mSecondViewWidthParam, mSecondCard12MaxMinArrays,
                            mControlViewID262Second, 2, mUnit,
                            mCalibrationScale, mSmallGridWidth);
                    mCardiograph262ViewStaticBGSecond.setBGWidth_Calibration(mSecondViewWidthParam,
                            mSecondCard12MaxMinArrays, mUnit, mCalibrationScale,
                            m262LinkageSHViewSecond.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                        @Override
                        public void sensitivityInfoReady(int sensitivity) {

                            mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                            mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                        }
                    } : null, mSmallGridWidth);
                }
                // These calls sit after the if-chain, so any message reaching mHandler26 refreshes
                // the labels, including a code that no branch handles.
                setLeadModel();
                refreshViewOfFilter_Speed();
            }
        };

        //初始化：第一次回放中341的句柄
        mHandler341 = new Handler() {
            // Acts only on HANDLER_341_SINGLE. The 341 grid has no compare refill here, because
            // show341CardView always hides the second panel.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANDLER_341_SINGLE) {
                    // The lists are cleared first because the loop below only appends. Without the
                    // clear, each refill would add the whole recording again to the end of each
                    // list.
                    oneGuidePoints.clear();
                    twoGuidePoints.clear();
                    threeGuidePoints.clear();
                    avrGuidePoints.clear();
                    avlGuidePoints.clear();
                    avfGuidePoints.clear();
                    v1GuidePoints.clear();
                    v2GuidePoints.clear();
                    v3GuidePoints.clear();
                    v4GuidePoints.clear();
                    v5GuidePoints.clear();
                    v6GuidePoints.clear();
                    // Concatenates each packet's per-lead data in packet order. For example, 3
                    // packets holding 250 lead-1 points each give oneGuidePoints 750 points, which
                    // the lead-1 view receives as one continuous list.
                    for (int i = 0; i < mListEffectivePoint.size(); i++) {
                        final BasePointData tempPt = mListEffectivePoint.get(i);
                        oneGuidePoints.addAll(tempPt.getOneGuideData());
                        twoGuidePoints.addAll(tempPt.getTwoGuideData());
                        threeGuidePoints.addAll(tempPt.getThreeGuideData());
                        avrGuidePoints.addAll(tempPt.getAVRGuideData());
                        avlGuidePoints.addAll(tempPt.getAVLGuideData());
                        avfGuidePoints.addAll(tempPt.getAVFGuideData());
                        v1GuidePoints.addAll(tempPt.getV1GuideData());
                        v2GuidePoints.addAll(tempPt.getV2GuideData());
                        v3GuidePoints.addAll(tempPt.getV3GuideData());
                        v4GuidePoints.addAll(tempPt.getV4GuideData());
                        v5GuidePoints.addAll(tempPt.getV5GuideData());
                        v6GuidePoints.addAll(tempPt.getV6GuideData());
                    }
                    // Each lead view gets its own list, a lead index from 0 up to 11, the shared
                    // max distance, the selected-row view ids, its own background id and column 2
                    // of its row in mLeadsMaxMinArrays cast to int. The table therefore needs at
                    // least twelve rows. Only this first view passes a sensitivity callback, and
                    // only while the 341 layout is visible.
                    Cardiograph341ViewStatic1
                            .setDataSet12Leads(oneGuidePoints, mLostPackageIndex, 0, mMaxDistance, R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view3411BG, mRootView,
                                    mViewWidthParam, mUnit, (int) mLeadsMaxMinArrays[0][2], mCalibrationScale, mLayout341.getVisibility() == View.VISIBLE ? new SensitivityInfoCallBack() {
                                @Override
                                public void sensitivityInfoReady(int sensitivity) {
                                    mSensitivityTextInfo.setTextSize(mSmallGridWidth);
                                    mSensitivityTextInfo.setText(getSensitivityText(sensitivity));
                                    Log.i("blb", "341 view sensitivity");
                                }
                            } : null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    // The remaining eleven views repeat the same call with their own list, index
                    // and background id, and a null callback.
                    Cardiograph341ViewStatic2
                            .setDataSet12Leads(twoGuidePoints, mLostPackageIndex, 1, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view3412BG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[1][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    Cardiograph341ViewStatic3
                            .setDataSet12Leads(threeGuidePoints, mLostPackageIndex, 2, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view3413BG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[2][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    Cardiograph341ViewStaticAVR
                            .setDataSet12Leads(avrGuidePoints, mLostPackageIndex, 3, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view341AVRBG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[3][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    Cardiograph341ViewStaticAVL
                            .setDataSet12Leads(avlGuidePoints, mLostPackageIndex, 4, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view341AVLBG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[4][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    Cardiograph341ViewStaticAVF
                            .setDataSet12Leads(avfGuidePoints, mLostPackageIndex, 5, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view341AVFBG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[5][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    Cardiograph341ViewStaticV1
                            .setDataSet12Leads(v1GuidePoints, mLostPackageIndex, 6, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view341V1BG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[6][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    Cardiograph341ViewStaticV2
                            .setDataSet12Leads(v2GuidePoints, mLostPackageIndex, 7, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view341V2BG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[7][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    Cardiograph341ViewStaticV3
                            .setDataSet12Leads(v3GuidePoints, mLostPackageIndex, 8, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view341V3BG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[8][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    Cardiograph341ViewStaticV4
                            .setDataSet12Leads(v4GuidePoints, mLostPackageIndex, 9, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view341V4BG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[9][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    Cardiograph341ViewStaticV5
                            .setDataSet12Leads(v5GuidePoints, mLostPackageIndex, 10, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view341V5BG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[10][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    Cardiograph341ViewStaticV6
                            .setDataSet12Leads(v6GuidePoints, mLostPackageIndex, 11, mMaxDistance,R.id.static341ViewSelected,
                                    R.id.view341SelectedBG, R.id.view341V6BG,
                                    mRootView, mViewWidthParam, mUnit,
                                    (int) mLeadsMaxMinArrays[11][2], mCalibrationScale, null, mSmallGridWidth, mLeadModelDefault, mInitialScale_default, leadsType_default);
                    setLeadModel();
                    refreshViewOfFilter_Speed();
                }
            }
        };
    }

    /**
     * Gives the 12 and 26 backgrounds of both panels the split drawable, and shows the divider and
     * both heart-rate tags, only when comparing and the second panel is actually visible; the 341
     * layout hides that panel. Otherwise resource 0 removes the backgrounds, and the divider and
     * tags are set GONE.
     */
    private void setSplitViewBG() {
        if (mComparisonStatus && mSecondRootView.getVisibility() == View.VISIBLE) {
            mCardiograph12ViewStaticBG.setBackgroundResource(R.drawable.blb_customview341bg);
            mCardiograph12ViewBGSecond.setBackgroundResource(R.drawable.blb_customview341bg);
            cardiograph261ViewStaticBG.setBackgroundResource(R.drawable.blb_customview341bg);
            cardiograph262ViewStaticBG.setBackgroundResource(R.drawable.blb_customview341bg);
            mCardiograph261ViewStaticBGSecond.setBackgroundResource(R.drawable.blb_customview341bg);
            mCardiograph262ViewStaticBGSecond.setBackgroundResource(R.drawable.blb_customview341bg);

            mSplitLine.setVisibility(View.VISIBLE);
            mCurrentHeartRateViewTag.setVisibility(View.VISIBLE);
            mPreviousHeartRateViewTag.setVisibility(View.VISIBLE);
        } else {
            mCardiograph12ViewStaticBG.setBackgroundResource(0);
            mCardiograph12ViewBGSecond.setBackgroundResource(0);
            cardiograph261ViewStaticBG.setBackgroundResource(0);
            cardiograph262ViewStaticBG.setBackgroundResource(0);
            mCardiograph261ViewStaticBGSecond.setBackgroundResource(0);
            mCardiograph262ViewStaticBGSecond.setBackgroundResource(0);

            mSplitLine.setVisibility(View.GONE);
            mCurrentHeartRateViewTag.setVisibility(View.GONE);
            mPreviousHeartRateViewTag.setVisibility(View.GONE);
        }

    }

    /**
     * 锁定view的接口
     *
     * @param isLock
     *            解锁或锁定
     */
    public void lockViewAction(boolean isLock) {
        // 锁定才进行锁定操作
        if (isLock) {
            // Locking applies only while both panels are showing. Each first-panel scroller and
            // its second-panel twin get the same listener, which mirrors and clamps their
            // scrolling. When the second panel is not visible nothing is changed, and the request
            // is not stored for later.
            if (mSecondRootView.getVisibility() == View.VISIBLE) {
                mLinkageHS12.setOnScrollViewListener(m12ViewLockListener);
                mLinkageHS12Second.setOnScrollViewListener(m12ViewLockListener);
                m261LinkageSHView.setOnScrollViewListener(m261ViewLockListener);
                m261LinkageSHViewSecond.setOnScrollViewListener(m261ViewLockListener);
                m262LinkageSHView.setOnScrollViewListener(m262ViewLockListener);
                m262LinkageSHViewSecond.setOnScrollViewListener(m262ViewLockListener);

            }
        } else {// 否则进行解锁
            // Unlocking removes the listeners from all six scrollers so each panel scrolls on its
            // own. Again this happens only while the second panel is visible.
            if (mSecondRootView.getVisibility() == View.VISIBLE) {
                mLinkageHS12.setOnScrollViewListener(null);
                mLinkageHS12Second.setOnScrollViewListener(null);
                m261LinkageSHView.setOnScrollViewListener(null);
                m261LinkageSHViewSecond.setOnScrollViewListener(null);
                m262LinkageSHView.setOnScrollViewListener(null);
                m262LinkageSHViewSecond.setOnScrollViewListener(null);
            }
        }
    }

    /**
     * Switches to the upper 26 page: hides the 341 and 12-lead layouts, shows the upper scroller
     * and its background, and hides the lower page. When the second panel is visible, it makes the
     * same choice there.
     */
    public void show26CardView() {

        mLayout341.setVisibility(View.INVISIBLE);
        mLayout341BG.setVisibility(View.INVISIBLE);
        mLinkageHS12.setVisibility(View.INVISIBLE);
        mCardiograph12ViewStaticBG.setVisibility(View.INVISIBLE);
        m261LinkageSHView.setVisibility(View.VISIBLE);
        mTop261BG.setVisibility(View.VISIBLE);
        m262LinkageSHView.setVisibility(View.INVISIBLE);
        mBottom262BG.setVisibility(View.INVISIBLE);

        // With comparison on, the second panel is made visible here. This undoes an earlier switch
        // to the 341 layout, which had set it GONE.
        if (mComparisonStatus)
            mSecondRootView.setVisibility(View.VISIBLE);
        if (mSecondRootView.getVisibility() == View.VISIBLE) {
            mLayout341Second.setVisibility(View.INVISIBLE);
            mLayout341BGSecond.setVisibility(View.INVISIBLE);
            mLinkageHS12Second.setVisibility(View.INVISIBLE);
            mCardiograph12ViewBGSecond.setVisibility(View.INVISIBLE);
            m261LinkageSHViewSecond.setVisibility(View.VISIBLE);
            mTop261BGSecond.setVisibility(View.VISIBLE);
            m262LinkageSHViewSecond.setVisibility(View.INVISIBLE);
            mBottom262BGSecond.setVisibility(View.INVISIBLE);
        }
        // Only VISIBLE or GONE posts a message, so an INVISIBLE second panel posts none.
        // Print-area selection is cancelled because startSetPrintArea allows it only on the
        // 12-lead layout.
        if (mSecondRootView.getVisibility() == View.VISIBLE)
            mHandler26.sendEmptyMessage(HANDLER_26_COMPARE);
        else if (mSecondRootView.getVisibility() == View.GONE)
            mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
        cancelSetPrintArea();
        setSplitViewBG();
    }

    /**
     * The 341 layout is shown for the first panel only. The second panel is always set GONE, which
     * also makes setSplitViewBG drop the split backgrounds and tags, and only the single 341
     * refill is posted.
     */
    public void show341CardView() {
        mSecondRootView.setVisibility(View.GONE);
        mLayout341.setVisibility(View.VISIBLE);
        mLayout341BG.setVisibility(View.VISIBLE);
        mLinkageHS12.setVisibility(View.INVISIBLE);
        mCardiograph12ViewStaticBG.setVisibility(View.INVISIBLE);

        m261LinkageSHView.setVisibility(View.INVISIBLE);
        mTop261BG.setVisibility(View.INVISIBLE);

        m262LinkageSHView.setVisibility(View.INVISIBLE);
        mBottom262BG.setVisibility(View.INVISIBLE);
        mHandler341.sendEmptyMessage(HANDLER_341_SINGLE);
        cancelSetPrintArea();
        setSplitViewBG();
    }

    /**
     * Shows the 12-lead scroller and background and hides the 26 and 341 layouts in the first
     * panel. When comparison makes the second panel visible, it makes the same choice there.
     */
    public void show12CardView() {
        mLinkageHS12.setVisibility(View.VISIBLE);
        mCardiograph12ViewStaticBG.setVisibility(View.VISIBLE);

        m261LinkageSHView.setVisibility(View.INVISIBLE);
        mTop261BG.setVisibility(View.INVISIBLE);

        m262LinkageSHView.setVisibility(View.INVISIBLE);
        mBottom262BG.setVisibility(View.INVISIBLE);

        mLayout341BG.setVisibility(View.INVISIBLE);
        mLayout341.setVisibility(View.INVISIBLE);

        if (mComparisonStatus)
            mSecondRootView.setVisibility(View.VISIBLE);
        if (mSecondRootView.getVisibility() == View.VISIBLE) {
            mLinkageHS12Second.setVisibility(View.VISIBLE);
            mCardiograph12ViewBGSecond.setVisibility(View.VISIBLE);
            m261LinkageSHViewSecond.setVisibility(View.INVISIBLE);
            mTop261BGSecond.setVisibility(View.INVISIBLE);
            m262LinkageSHViewSecond.setVisibility(View.INVISIBLE);
            mBottom262BGSecond.setVisibility(View.INVISIBLE);
            mLayout341BGSecond.setVisibility(View.INVISIBLE);
            mLayout341Second.setVisibility(View.INVISIBLE);
        }
        // arg1 and arg2 carry the default and compared lead counts. If the second panel is neither
        // VISIBLE nor GONE, what stays 0 and no branch of mHandler12 matches. Unlike the other two
        // show methods, this one leaves print-area selection as it is.
        Message msg = Message.obtain();
        msg.arg1 = mLeadCount_default;
        if (mSecondRootView.getVisibility() == View.VISIBLE) {
            msg.arg2 = mLeadCount_compared;
            msg.what = HANDLER_12_COMPARE;
        } else if (mSecondRootView.getVisibility() == View.GONE) {
            msg.what = HANDLER_12_SINGLE;
        }
        mHandler12.sendMessage(msg);
        setSplitViewBG();
    }

    /**
     * Must run before any other public method, because it looks up every view the rest of the
     * class dereferences. The activity must already contain the views named by rootViewId and
     * maincardiographviewId.
     */
    public void initial(Activity activity, int rootViewId, int maincardiographviewId, long countdowntime, int mLeadCount_default, int leadCount_top) {
        mPlaybackTools = PlayBackTools.getInstance();
        mRootView = activity.findViewById(rootViewId);
        mLayoutInflater = LayoutInflater.from(activity);
        mMainCardiographView = activity.findViewById(maincardiographviewId);
        // Inflation order matters. The comparison layout is attached first because it contains
        // compareView1 and compareView2, into which the two playback layouts are then inflated;
        // looking up those two ids before this line would return null.
        mLayoutInflater.inflate(R.layout.blb_comare_two, (ViewGroup) mMainCardiographView, true);
        mFirstRootView = activity.findViewById(R.id.compareView1);
        mLayoutInflater.inflate(R.layout.blb_playback_total, (ViewGroup) mFirstRootView, true);
        mSecondRootView = activity.findViewById(R.id.compareView2);
        mLayoutInflater.inflate(R.layout.blb_playback_total_second, (ViewGroup) mSecondRootView, true);
        mSplitLine = activity.findViewById(R.id.spitLine);
        mCurrentHeartRateViewTag = (TextView) activity.findViewById(R.id.heartRateFlagCurrent);
        mPreviousHeartRateViewTag = (TextView) activity.findViewById(R.id.heartRateFlagPrevious);

        // mLeadCount_default and leadNum are stored before the view lookups because
        // initial12ViewId reads both. It uses them to choose between the 12-lead and II views and
        // to turn on the six extra control views.
        countDownTime = countdowntime;
        this.mLeadCount_default = mLeadCount_default;
        this.leadNum = leadCount_top;

        mTvLeadModelDefault = (TextView) activity.findViewById(R.id.tv_lead_model_default);
        mTvLeadModelCompared = (TextView) activity.findViewById(R.id.tv_lead_model_compared);

        // The lookup helpers fetch views and wire listeners. The lock listeners can be built
        // afterwards because they read the scroller fields only when a scroll happens.
        initial12ViewId(activity);
        initial341ViewId(activity);
        initial26ViewId(activity);
        initial12Second(activity);
        initial341Second(activity);
        initial26Second(activity);
        initialLockViewListeners();
        initialBottomInfoTextView(activity);

        initialPropertiesOfSetPrintArea(activity);
        // clearSource is called only after every view is wired, as the last step of setup.
        GlobalResource.clearSource();
    }

    /**
     * Convenience overloads. Missing values default to countdown 0, 12 default leads and a leadNum
     * of 12, so the II view is chosen only through the full form.
     */
    public void initial(Activity activity, int rootViewId, int maincardiographviewId) {
        initial(activity, rootViewId, maincardiographviewId, 0, 12, 12);
    }

    public void initial(Activity activity, int rootViewId, int maincardiographviewId, int mLeadCount_default) {
        initial(activity, rootViewId, maincardiographviewId, 0, mLeadCount_default,12);
    }

    public void initial(Activity activity, int rootViewId, int maincardiographviewId, long countdowntime) {
        initial(activity, rootViewId, maincardiographviewId, countdowntime, 12,12);
    }

    /**
     * Label views used by the handlers' sensitivity callbacks and by refreshViewOfFilter_Speed.
     * They must exist before any message is handled.
     */
    private void initialBottomInfoTextView(Activity activity) {
        mFilterTextInfo = (TextView) activity.findViewById(R.id.horizontalFilterInfo);
        mSpeedTextInfo = (TextView) activity.findViewById(R.id.horizontalSpeedInfo);
        mSensitivityTextInfo = (TextView) activity.findViewById(R.id.horizontalSensitivityInfo);
    }

    /**
     * Builds the three pair listeners. Each one computes how far each scroller of the pair can
     * scroll, as its child's measured width minus its own, and keeps the smaller of the two as a
     * shared limit.
     */
    private void initialLockViewListeners() {
        m12ViewLockListener = new ScrollViewListener() {

            @Override
            public void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldX,
                                        int oldY) {
                if (scrollView == mLinkageHS12) {
                    // Worked example: first content 3000 px in a 1000 px viewport gives 2000;
                    // second content 2500 in 1000 gives 1500, so the limit is 1500. Dragging the
                    // first scroller to 1800 pins both at 1500, and dragging it to 900 moves the
                    // second to 900 too. Both panels therefore stay at one offset that each can
                    // reach.
                    int mCurrentLeftPos = mLinkageHS12.getChildAt(0).getMeasuredWidth()
                            - mLinkageHS12.getMeasuredWidth();
                    int mSecondLeftPos = mLinkageHS12Second.getChildAt(0).getMeasuredWidth()
                            - mLinkageHS12Second.getMeasuredWidth();
                    mCurrentLeftPos = mCurrentLeftPos > mSecondLeftPos ? mSecondLeftPos : mCurrentLeftPos;
                    if (x > mCurrentLeftPos) {
                        mLinkageHS12.scrollTo(mCurrentLeftPos, y);
                        mLinkageHS12Second.scrollTo(mCurrentLeftPos, y);
                    } else {
                        mLinkageHS12Second.scrollTo(x, y);
                    }
                } else if (scrollView == mLinkageHS12Second) {
                    // Mirror branch for a drag on the second-panel scroller: the same limit
                    // applies, with the roles of the two views swapped.
                    int mCurrentLeftPos = mLinkageHS12.getChildAt(0).getMeasuredWidth()
                            - mLinkageHS12.getMeasuredWidth();
                    int mSecondLeftPos = mLinkageHS12Second.getChildAt(0).getMeasuredWidth()
                            - mLinkageHS12Second.getMeasuredWidth();
                    mCurrentLeftPos = mCurrentLeftPos > mSecondLeftPos ? mSecondLeftPos : mCurrentLeftPos;
                    if (x > mCurrentLeftPos) {
                        mLinkageHS12Second.scrollTo(mCurrentLeftPos, y);
                        mLinkageHS12.scrollTo(mCurrentLeftPos, y);
                    } else {
                        mLinkageHS12.scrollTo(x, y);
                    }
                }
            }
        };

        // Applies the same clamp-and-mirror rule to the pair of upper 26 page scrollers.
        m261ViewLockListener = new ScrollViewListener() {
//26双导上view的滑动
            @Override
            public void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldX,
                                        int oldY) {
                if (scrollView == m261LinkageSHView) {
                    int mCurrentLeftPos = m261LinkageSHView.getChildAt(0).getMeasuredWidth()
                            - m261LinkageSHView.getMeasuredWidth();
                    int mSecondLeftPos = m261LinkageSHViewSecond.getChildAt(0).getMeasuredWidth()
                            - m261LinkageSHViewSecond.getMeasuredWidth();
                    mCurrentLeftPos = mCurrentLeftPos > mSecondLeftPos ? mSecondLeftPos : mCurrentLeftPos;
                    if (x > mCurrentLeftPos) {
                        m261LinkageSHView.scrollTo(mCurrentLeftPos, y);
                        m261LinkageSHViewSecond.scrollTo(mCurrentLeftPos, y);
                    } else {
                        m261LinkageSHViewSecond.scrollTo(x, y);
                    }
                } else if (scrollView == m261LinkageSHViewSecond) {
                    int mCurrentLeftPos = m261LinkageSHView.getChildAt(0).getMeasuredWidth()
                            - m261LinkageSHView.getMeasuredWidth();
                    int mSecondLeftPos = m261LinkageSHViewSecond.getChildAt(0).getMeasuredWidth()
                            - m261LinkageSHViewSecond.getMeasuredWidth();
                    mCurrentLeftPos = mCurrentLeftPos > mSecondLeftPos ? mSecondLeftPos : mCurrentLeftPos;
                    if (x > mCurrentLeftPos) {
                        m261LinkageSHViewSecond.scrollTo(mCurrentLeftPos, y);
                        m261LinkageSHView.scrollTo(mCurrentLeftPos, y);
                    } else {
                        m261LinkageSHView.scrollTo(x, y);
                    }
                }
            }
        };

        // Applies the same clamp-and-mirror rule to the pair of lower 26 page scrollers.
        m262ViewLockListener = new ScrollViewListener() {
//26双导下view的滑动
            @Override
            public void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldX,
                                        int oldY) {
                if (scrollView == m262LinkageSHView) {
                    int mCurrentLeftPos = m262LinkageSHView.getChildAt(0).getMeasuredWidth()
                            - m262LinkageSHView.getMeasuredWidth();
                    int mSecondLeftPos = m262LinkageSHViewSecond.getChildAt(0).getMeasuredWidth()
                            - m262LinkageSHViewSecond.getMeasuredWidth();
                    mCurrentLeftPos = mCurrentLeftPos > mSecondLeftPos ? mSecondLeftPos : mCurrentLeftPos;
                    if (x > mCurrentLeftPos) {
                        m262LinkageSHView.scrollTo(mCurrentLeftPos, y);
                        m262LinkageSHViewSecond.scrollTo(mCurrentLeftPos, y);
                    } else {
                        m262LinkageSHViewSecond.scrollTo(x, y);
                    }
                } else if (scrollView == m262LinkageSHViewSecond) {
                    int mCurrentLeftPos = m262LinkageSHView.getChildAt(0).getMeasuredWidth()
                            - m262LinkageSHView.getMeasuredWidth();
                    int mSecondLeftPos = m262LinkageSHViewSecond.getChildAt(0).getMeasuredWidth()
                            - m262LinkageSHViewSecond.getMeasuredWidth();
                    mCurrentLeftPos = mCurrentLeftPos > mSecondLeftPos ? mSecondLeftPos : mCurrentLeftPos;
                    if (x > mCurrentLeftPos) {
                        m262LinkageSHViewSecond.scrollTo(mCurrentLeftPos, y);
                        m262LinkageSHView.scrollTo(mCurrentLeftPos, y);
                    } else {
                        m262LinkageSHView.scrollTo(x, y);
                    }
                }
            }
        };
    }


    /**
     * Looks up the second panel's 26 views. Its two control-id arrays have six slots each, in the
     * same order as the first panel's arrays.
     */
    private void initial26Second(Activity mActivity) {
        mCardiograph26ViewStatic1Second = (Cardiograph261ViewStatic) mActivity
                .findViewById(R.id.playback261ViewStaticSecond);
        mCardiograph261ViewStaticBGSecond = (Cardiograph261ViewStaticBG) mActivity
                .findViewById(R.id.card261BGSecond);
        mTop261BGSecond = mActivity.findViewById(R.id.top261BGSecond);
        // Upper page ids are stored in the order 1, 2, 3, avr, avl, avf, and lower page ids in the
        // order v1 to v6, matching the first panel.
        mControlViewID261Second = new int[6];
        mControlViewID261Second[0] = R.id.extraControlView126Second;
        mControlViewID261Second[1] = R.id.extraControlView226Second;
        mControlViewID261Second[2] = R.id.extraControlView326Second;
        mControlViewID261Second[3] = R.id.extraControlViewavr26Second;
        mControlViewID261Second[4] = R.id.extraControlViewavl26Second;
        mControlViewID261Second[5] = R.id.extraControlViewavf26Second;

        m261LinkageSHViewSecond = (LinkageHScrollView) mActivity.findViewById(R.id.xScrollView261Second);

        mCardiograph26ViewStatic2Second = (Cardiograph262ViewStatic) mActivity
                .findViewById(R.id.playback262ViewStaticSecond);
        mCardiograph262ViewStaticBGSecond = (Cardiograph262ViewStaticBG) mActivity
                .findViewById(R.id.card262BGSecond);
        mBottom262BGSecond = mActivity.findViewById(R.id.bottom262BGSecond);
        mControlViewID262Second = new int[6];
        mControlViewID262Second[0] = R.id.extraControlViewv126Second;
        mControlViewID262Second[1] = R.id.extraControlViewv226Second;
        mControlViewID262Second[2] = R.id.extraControlViewv326Second;
        mControlViewID262Second[3] = R.id.extraControlViewv426Second;
        mControlViewID262Second[4] = R.id.extraControlViewv526Second;
        mControlViewID262Second[5] = R.id.extraControlViewv626Second;

        m262LinkageSHViewSecond = (LinkageHScrollView) mActivity.findViewById(R.id.xScrollView262Second);
    }

    /**
     * Besides the lookups, this wires the page buttons. Their listeners also touch the 341 and
     * 12-lead views, which initial looks up before this method runs.
     */
    private void initial26ViewId(Activity mActivity) {//26导视图和翻页按钮
        cardiograph26ViewStatic1 = (Cardiograph261ViewStatic) mActivity.findViewById(R.id.playback261ViewStatic);
        cardiograph261ViewStaticBG = (Cardiograph261ViewStaticBG) mActivity.findViewById(R.id.card261BG);
        mControlViewID261 = new int[6];
        mControlViewID261[0] = R.id.extraControlView126;
        mControlViewID261[1] = R.id.extraControlView226;
        mControlViewID261[2] = R.id.extraControlView326;
        mControlViewID261[3] = R.id.extraControlViewavr26;
        mControlViewID261[4] = R.id.extraControlViewavl26;
        mControlViewID261[5] = R.id.extraControlViewavf26;

        m261LinkageSHView = (LinkageHScrollView) mActivity.findViewById(R.id.xScrollView261);

        mTop261BG = mActivity.findViewById(R.id.top261BG);

        cardiograph26ViewStatic2 = (Cardiograph262ViewStatic) mActivity.findViewById(R.id.playback262ViewStatic);
        cardiograph262ViewStaticBG = (Cardiograph262ViewStaticBG) mActivity.findViewById(R.id.card262BG);
        mControlViewID262 = new int[6];
        mControlViewID262[0] = R.id.extraControlViewv126;
        mControlViewID262[1] = R.id.extraControlViewv226;
        mControlViewID262[2] = R.id.extraControlViewv326;
        mControlViewID262[3] = R.id.extraControlViewv426;
        mControlViewID262[4] = R.id.extraControlViewv526;
        mControlViewID262[5] = R.id.extraControlViewv626;

        m262LinkageSHView = (LinkageHScrollView) mActivity.findViewById(R.id.xScrollView262);

        mBottom262BG = mActivity.findViewById(R.id.bottom262BG);

        //下一页按钮的响应：由26导上--->26导下
        mActivity.findViewById(R.id.nextPage261).setOnClickListener(new View.OnClickListener() {
            // Switches to the lower page in the first panel, and in the second panel when it is
            // visible. It then posts a 26 refill whose kind follows the second panel's visibility.
            @Override
            public void onClick(View v) {
                //可视化窗口的切换
                mLayout341.setVisibility(View.INVISIBLE);
                mLayout341BG.setVisibility(View.INVISIBLE);
                mLinkageHS12.setVisibility(View.INVISIBLE);
                mCardiograph12ViewStaticBG.setVisibility(View.INVISIBLE);
                m261LinkageSHView.setVisibility(View.INVISIBLE);
                mTop261BG.setVisibility(View.INVISIBLE);
                m262LinkageSHView.setVisibility(View.VISIBLE);
                mBottom262BG.setVisibility(View.VISIBLE);

                if (mSecondRootView.getVisibility() == View.VISIBLE) {
                    mLayout341Second.setVisibility(View.INVISIBLE);
                    mLayout341BGSecond.setVisibility(View.INVISIBLE);
                    mLinkageHS12Second.setVisibility(View.INVISIBLE);
                    mCardiograph12ViewBGSecond.setVisibility(View.INVISIBLE);
                    m261LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                    mTop261BGSecond.setVisibility(View.INVISIBLE);
                    m262LinkageSHViewSecond.setVisibility(View.VISIBLE);
                    mBottom262BGSecond.setVisibility(View.VISIBLE);
                }

                if (mSecondRootView.getVisibility() == View.VISIBLE)
                    mHandler26.sendEmptyMessage(HANDLER_26_COMPARE);
                else if (mSecondRootView.getVisibility() == View.GONE)
                    mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
            }
        });

        //上一页按钮的响应：由26导下--->26导上
        mActivity.findViewById(R.id.previousPage262).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可视化窗口的切换
                mLayout341.setVisibility(View.INVISIBLE);
                mLayout341BG.setVisibility(View.INVISIBLE);
                mLinkageHS12.setVisibility(View.INVISIBLE);
                mCardiograph12ViewStaticBG.setVisibility(View.INVISIBLE);
                m261LinkageSHView.setVisibility(View.VISIBLE);
                mTop261BG.setVisibility(View.VISIBLE);
                m262LinkageSHView.setVisibility(View.INVISIBLE);
                mBottom262BG.setVisibility(View.INVISIBLE);

                // A single refill is posted before the visibility-based one. With the second panel
                // visible, both HANDLER_26_SINGLE and HANDLER_26_COMPARE therefore run on this
                // click, in that order.
                mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
                if (mSecondRootView.getVisibility() == View.VISIBLE) {
                    mLayout341Second.setVisibility(View.INVISIBLE);
                    mLayout341BGSecond.setVisibility(View.INVISIBLE);
                    mLinkageHS12Second.setVisibility(View.INVISIBLE);
                    mCardiograph12ViewBGSecond.setVisibility(View.INVISIBLE);
                    m261LinkageSHViewSecond.setVisibility(View.VISIBLE);
                    mTop261BGSecond.setVisibility(View.VISIBLE);
                    m262LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                    mBottom262BGSecond.setVisibility(View.INVISIBLE);
                }
                if (mSecondRootView.getVisibility() == View.VISIBLE)
                    mHandler26.sendEmptyMessage(HANDLER_26_COMPARE);
                else if (mSecondRootView.getVisibility() == View.GONE)
                    mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
            }
        });


    }

    /**
     * Mirrors initial341ViewId for the second panel. Each of these scrollers reports to this
     * instance's onScrollChanged, which moves the thirteen first-panel scrollers; none of them is
     * the source here, so all thirteen follow.
     */
    private void initial341Second(Activity mActivity) {
        mSecondAllLinkedID = new int[ALL_VIEW];
        mSecondAllLinkedID[0] = R.id.linkageHScrollView1Second;
        mSecondAllLinkedID[1] = R.id.linkageHScrollView2Second;
        mSecondAllLinkedID[2] = R.id.linkageHScrollView3Second;
        mSecondAllLinkedID[3] = R.id.linkageHScrollViewAVRSecond;
        mSecondAllLinkedID[4] = R.id.linkageHScrollViewAVLSecond;
        mSecondAllLinkedID[5] = R.id.linkageHScrollViewAVFSecond;
        mSecondAllLinkedID[6] = R.id.linkageHScrollViewV1Second;
        mSecondAllLinkedID[7] = R.id.linkageHScrollViewV2Second;
        mSecondAllLinkedID[8] = R.id.linkageHScrollViewV3Second;
        mSecondAllLinkedID[9] = R.id.linkageHScrollViewV4Second;
        mSecondAllLinkedID[10] = R.id.linkageHScrollViewV5Second;
        mSecondAllLinkedID[11] = R.id.linkageHScrollViewV6Second;
        mSecondAllLinkedID[12] = R.id.linkageHScrollViewSelectedSecond;
        mSecondLinkageHSView = new LinkageHScrollView[ALL_VIEW];
        // A missing id would make findViewById return null and the next line throw, so the
        // inflated second layout must contain all thirteen ids.
        for (int i = 0; i < mSecondLinkageHSView.length; i++) {
            mSecondLinkageHSView[i] = (LinkageHScrollView) mActivity.findViewById(mSecondAllLinkedID[i]);
            mSecondLinkageHSView[i].setHorizontalScrollBarEnabled(false);// 消除底部滚动view
            mSecondLinkageHSView[i].setOnScrollViewListener(this);
        }

        mLayout341Second = mActivity.findViewById(R.id.layout341Second);
        mLayout341BGSecond = mActivity.findViewById(R.id.layout341BGSecond);
        mCardiograph341ViewStaticVSelectedSecond = (Cardiograph341ViewStatic) mActivity
                .findViewById(R.id.static341ViewSelectedSecond);
        mCardiograph341ViewStatic1Second = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341View1Second);
        mCardiograph341ViewStatic2Second = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341View2Second);
        mCardiograph341ViewStatic3Second = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341View3Second);
        mCardiograph341ViewStaticAVRSecond = (Cardiograph341ViewStatic) mActivity
                .findViewById(R.id.static341ViewAVRSecond);
        mCardiograph341ViewStaticAVLSecond = (Cardiograph341ViewStatic) mActivity
                .findViewById(R.id.static341ViewAVLSecond);
        mCardiograph341ViewStaticAVFSecond = (Cardiograph341ViewStatic) mActivity
                .findViewById(R.id.static341ViewAVFSecond);
        mCardiograph341ViewStaticV1Second = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV1Second);
        mCardiograph341ViewStaticV2Second = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV2Second);
        mCardiograph341ViewStaticV3Second = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV3Second);
        mCardiograph341ViewStaticV4Second = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV4Second);
        mCardiograph341ViewStaticV5Second = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV5Second);
        mCardiograph341ViewStaticV6Second = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV6Second);
        mCardiograph341ViewStaticBG1Second = (Cardiograph341ViewStaticBG) mActivity
                .findViewById(R.id.view3411BGSecond);
        mCardiograph341ViewStaticBG2Second = (Cardiograph341ViewStaticBG) mActivity
                .findViewById(R.id.view3412BGSecond);
        mCardiograph341ViewStaticBG3Second = (Cardiograph341ViewStaticBG) mActivity
                .findViewById(R.id.view3413BGSecond);
        mCardiograph341ViewStaticBGAVRSecond = (Cardiograph341ViewStaticBG) mActivity
                .findViewById(R.id.view341AVRBGSecond);
        mCardiograph341ViewStaticBGAVLSecond = (Cardiograph341ViewStaticBG) mActivity
                .findViewById(R.id.view341AVLBGSecond);
        mCardiograph341ViewStaticBGAVFSecond = (Cardiograph341ViewStaticBG) mActivity
                .findViewById(R.id.view341AVFBGSecond);
        mCardiograph341ViewStaticBGV1Second = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V1BGSecond);
        mCardiograph341ViewStaticBGV2Second = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V2BGSecond);
        mCardiograph341ViewStaticBGV3Second = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V3BGSecond);
        mCardiograph341ViewStaticBGV4Second = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V4BGSecond);
        mCardiograph341ViewStaticBGV5Second = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V5BGSecond);
        mCardiograph341ViewStaticBGV6Second = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V6BGSecond);
        mCardiograph341ViewStaticVBGSelectedSecond = (Cardiograph341ViewStaticBG) mActivity
                .findViewById(R.id.view341SelectedBGSecond);
    }

    /**
     * The order of these ids fixes the lead index used throughout: 0..2 for 1, 2 and 3, 3..5 for
     * AVR, AVL and AVF, 6..11 for V1..V6, and 12 for the selected row.
     */
    private void initial341ViewId(Activity mActivity) {
        AllLinkageId = new int[ALL_VIEW];
        AllLinkageId[0] = R.id.linkageHScrollView1;
        AllLinkageId[1] = R.id.linkageHScrollView2;
        AllLinkageId[2] = R.id.linkageHScrollView3;
        AllLinkageId[3] = R.id.linkageHScrollViewAVR;
        AllLinkageId[4] = R.id.linkageHScrollViewAVL;
        AllLinkageId[5] = R.id.linkageHScrollViewAVF;
        AllLinkageId[6] = R.id.linkageHScrollViewV1;
        AllLinkageId[7] = R.id.linkageHScrollViewV2;
        AllLinkageId[8] = R.id.linkageHScrollViewV3;
        AllLinkageId[9] = R.id.linkageHScrollViewV4;
        AllLinkageId[10] = R.id.linkageHScrollViewV5;
        AllLinkageId[11] = R.id.linkageHScrollViewV6;
        AllLinkageId[12] = R.id.linkageHScrollViewSelected;
        AllLinkageHSView = new LinkageHScrollView[ALL_VIEW];
        // Scroll bars are hidden, and each scroller reports to onScrollChanged, which keeps all
        // thirteen rows at one horizontal offset.
        for (int i = 0; i < AllLinkageHSView.length; i++) {
            AllLinkageHSView[i] = (LinkageHScrollView) mActivity.findViewById(AllLinkageId[i]);
            AllLinkageHSView[i].setHorizontalScrollBarEnabled(false);// 消除底部滚动view
            AllLinkageHSView[i].setOnScrollViewListener(this);
        }

        mLayout341 = mActivity.findViewById(R.id.layout341);
        mLayout341BG = mActivity.findViewById(R.id.layout341BG);
        Cardiograph341ViewStaticVSelected = (Cardiograph341ViewStatic) mActivity
                .findViewById(R.id.static341ViewSelected);
        Cardiograph341ViewStatic1 = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341View1);
        Cardiograph341ViewStatic2 = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341View2);
        Cardiograph341ViewStatic3 = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341View3);
        Cardiograph341ViewStaticAVR = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewAVR);
        Cardiograph341ViewStaticAVL = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewAVL);
        Cardiograph341ViewStaticAVF = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewAVF);
        Cardiograph341ViewStaticV1 = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV1);
        Cardiograph341ViewStaticV2 = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV2);
        Cardiograph341ViewStaticV3 = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV3);
        Cardiograph341ViewStaticV4 = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV4);
        Cardiograph341ViewStaticV5 = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV5);
        Cardiograph341ViewStaticV6 = (Cardiograph341ViewStatic) mActivity.findViewById(R.id.static341ViewV6);
        Cardiograph341ViewStaticBG1 = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view3411BG);
        Cardiograph341ViewStaticBG2 = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view3412BG);
        Cardiograph341ViewStaticBG3 = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view3413BG);
        Cardiograph341ViewStaticBGAVR = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341AVRBG);
        Cardiograph341ViewStaticBGAVL = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341AVLBG);
        Cardiograph341ViewStaticBGAVF = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341AVFBG);
        Cardiograph341ViewStaticBGV1 = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V1BG);
        Cardiograph341ViewStaticBGV2 = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V2BG);
        Cardiograph341ViewStaticBGV3 = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V3BG);
        Cardiograph341ViewStaticBGV4 = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V4BG);
        Cardiograph341ViewStaticBGV5 = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V5BG);
        Cardiograph341ViewStaticBGV6 = (Cardiograph341ViewStaticBG) mActivity.findViewById(R.id.view341V6BG);
        Cardiograph341ViewStaticVBGSelected = (Cardiograph341ViewStaticBG) mActivity
                .findViewById(R.id.view341SelectedBG);

    }

    /**
     * Second-panel 12-lead lookups. Slots 0..11 of mControlViewID12Second are filled in the same
     * lead order as the first panel.
     */
    private void initial12Second(Activity mActivity) {
        mCardiograph12ViewSecond = (Cardiograph12ViewStatic) mActivity.findViewById(R.id.playback12ViewStaticSecond);
        mCardiograph12ViewBGSecond = (Cardiograph12ViewStaticBG) mActivity.findViewById(R.id.card12BGSecond);
        mControlViewID12Second = new int[18];
        mControlViewID12Second[0] = R.id.extraControlView1Second;
        mControlViewID12Second[1] = R.id.extraControlView2Second;
        mControlViewID12Second[2] = R.id.extraControlView3Second;
        mControlViewID12Second[3] = R.id.extraControlViewavrSecond;
        mControlViewID12Second[4] = R.id.extraControlViewavlSecond;
        mControlViewID12Second[5] = R.id.extraControlViewavfSecond;
        mControlViewID12Second[6] = R.id.extraControlViewv1Second;
        mControlViewID12Second[7] = R.id.extraControlViewv2Second;
        mControlViewID12Second[8] = R.id.extraControlViewv3Second;
        mControlViewID12Second[9] = R.id.extraControlViewv4Second;
        mControlViewID12Second[10] = R.id.extraControlViewv5Second;
        mControlViewID12Second[11] = R.id.extraControlViewv6Second;


        if (mLeadCount_compared == 18) {
            mControlViewID12[12] = R.id.extraControlViewV3R;
            mControlViewID12[13] = R.id.extraControlViewV4R;
            mControlViewID12[14] = R.id.extraControlViewV5R;
            mControlViewID12[15] = R.id.extraControlViewV7;
            mControlViewID12[16] = R.id.extraControlViewV8;
            mControlViewID12[17] = R.id.extraControlViewV9;
        }

        mLinkageHS12Second = (LinkageHScrollView) mActivity.findViewById(R.id.xScrollView12Second);
    }

    /**
     * Chooses between the full 12-lead view and the II view from leadNum, which initial has just
     * set. The unused pair is set GONE so that it takes no layout space.
     */
    private void initial12ViewId(Activity mActivity) {//12导句柄和12导开关；
        mCardiograph12View = (Cardiograph12ViewStatic) mActivity.findViewById(R.id.playback12ViewStatic);
        mCardiograph12ViewStaticBG = (Cardiograph12ViewStaticBG) mActivity.findViewById(R.id.card12BG);
        mCardiographViewII = (CardiographViewStaticII) mActivity.findViewById(R.id.playbackViewStaticII);
        mCardiograph12ViewStaticBGII = (CardiographViewStaticBGII) mActivity.findViewById(R.id.cardBGII);
        if (leadNum != 1) {
            mCardiograph12View.setVisibility(View.VISIBLE);
            mCardiograph12ViewStaticBG.setVisibility(View.VISIBLE);
            mCardiographViewII.setVisibility(View.GONE);
            mCardiograph12ViewStaticBGII.setVisibility(View.GONE);
        } else {
            mCardiograph12View.setVisibility(View.GONE);
            mCardiograph12ViewStaticBG.setVisibility(View.GONE);
            mCardiographViewII.setVisibility(View.VISIBLE);
            mCardiograph12ViewStaticBGII.setVisibility(View.VISIBLE);
        }


        // Index i in this array is the lead index that the views receive, in the same order as the
        // 341 scroller ids.
        mControlViewID12 = new int[18];
        mControlViewID12[0] = R.id.extraControlView1;
        mControlViewID12[1] = R.id.extraControlView2;
        mControlViewID12[2] = R.id.extraControlView3;
        mControlViewID12[3] = R.id.extraControlViewavr;
        mControlViewID12[4] = R.id.extraControlViewavl;
        mControlViewID12[5] = R.id.extraControlViewavf;
        mControlViewID12[6] = R.id.extraControlViewv1;
        mControlViewID12[7] = R.id.extraControlViewv2;
        mControlViewID12[8] = R.id.extraControlViewv3;
        mControlViewID12[9] = R.id.extraControlViewv4;
        mControlViewID12[10] = R.id.extraControlViewv5;
        mControlViewID12[11] = R.id.extraControlViewv6;

        // For 18-lead data, the six extra control ids are filled and those views made visible. For
        // any other count they keep the visibility given in the layout.
        if (mLeadCount_default == 18) {
            mControlViewID12[12] = R.id.extraControlViewV3R;
            mControlViewID12[13] = R.id.extraControlViewV4R;
            mControlViewID12[14] = R.id.extraControlViewV5R;
            mControlViewID12[15] = R.id.extraControlViewV7;
            mControlViewID12[16] = R.id.extraControlViewV8;
            mControlViewID12[17] = R.id.extraControlViewV9;
            for (int i = 12; i < 18; i++) {
                mActivity.findViewById(mControlViewID12[i]).setVisibility(View.VISIBLE);
            }
        }

        mLinkageHS12 = (LinkageHScrollView) mActivity.findViewById(R.id.xScrollView12);

    }

    // 解析第二次回放的数据
    private void get_AnalysisSecondDataFromSDCard(String filepath, float unit) {
        // A null path reuses mSecondFilePath from the last call, and a non-null one replaces it.
        // If both are null, nothing is read and the second-panel fields keep their old values.
        if (filepath == null) {
            filepath = mSecondFilePath;
        } else {
            mSecondFilePath = filepath;
        }
        String mFilePath = filepath;
        mUnit = unit;
        if (mFilePath != null) {
            // The read always uses mLeadCount_compared and transposition 1, and takes
            // mSmallGridWidth from the first file's read, so the first file must be processed
            // first.
            mSecondListEffectivePoint = mPlaybackTools.getSecondPointFromSDFileLeadsWithoutHeader(mFilePath, mUnit,
                    mSmallGridWidth, mSecondLostPackageIndex, mLeadCount_compared, 1);
            // 75 packets or fewer select getOriginMaxMin12 and more select getMaxMin12; for
            // example, 60 packets take the Origin variant and 76 take the other. The 12-lead
            // routines are used here whatever mLeadCount_compared holds.
            if (mSecondListEffectivePoint.size() <= 75) {
                mSecondCard12MaxMinArrays = mPlaybackTools.getOriginMaxMin12(mSecondListEffectivePoint);
            } else {
                mSecondCard12MaxMinArrays = mPlaybackTools.getMaxMin12(mSecondListEffectivePoint);
            }
            mSecondViewWidthParam = mPlaybackTools.getSecondScreenWidthParam();
            mSecondMaxDistance = mPlaybackTools.getMaxDistanceOfEachArray(mSecondCard12MaxMinArrays);
            // Builds the merged table for the first panel in compare mode. mLeadsMaxMinArrays must
            // already exist and have at least as many rows as the second table.
            mResultOfDealFirstArray = setDealArray(mLeadsMaxMinArrays, mSecondCard12MaxMinArrays);
        }
    }

    /**
     * Reads and measures the first file. mUnit and mSmallGridWidth get their fallback values here,
     * and every view, label and the later second-file read reuse them.
     */
    private void get_AnalysisDataFromSDCard(String filepath, float unit, float smallGridWidth,
                                            Activity mActivity, int mLeadCount_default, int mLeadTranspositionConfig) {
        // Same null-path rule as for the second file: null reuses the stored mFilePath, and
        // anything else replaces it.
        if (filepath == null) {
            filepath = mFilePath;
        } else {
            mFilePath = filepath;
        }
        String mFilePath = filepath;
        mUnit = unit;
        if (mUnit <= 0)
            mUnit = 25;
        mSmallGridWidth = smallGridWidth;
        // A non-positive grid width is derived from the display height as round(heightPixels /
        // 250). For example, 1920 px gives 7.68, which rounds to 8. A height under 125 px rounds
        // to 0, and the next check replaces that with 10.
        if (mSmallGridWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            mSmallGridWidth = Math.round(dm.heightPixels / 250f);
        }
        if (mSmallGridWidth <= 0)
            mSmallGridWidth = 10;
        Log.i("blb", "small grid width:" + mSmallGridWidth);
        if (mFilePath != null) {
            // The lead count and transposition come from the parameters, not the fields, so each
            // notify overload passes mLeadCount_default and its chosen transposition explicitly.
            mListEffectivePoint = mPlaybackTools.getPointFromSDFileLeadsWithoutHeader(mFilePath, unit,
                    mSmallGridWidth, mLostPackageIndex, mLeadCount_default, mLeadTranspositionConfig);
            Log.i("blb", "-----mListEffectivePoint size:" + mListEffectivePoint.size());

            // 12 and 18 leads select the matching max/min routine, with the same 75-packet split
            // as the second file. Any other count leaves mLeadsMaxMinArrays as it was.
            if (mLeadCount_default == 12) {
                if (mListEffectivePoint.size() <= 75) {
                    mLeadsMaxMinArrays = mPlaybackTools.getOriginMaxMin12(mListEffectivePoint);
                } else {
                    mLeadsMaxMinArrays = mPlaybackTools.getMaxMin12(mListEffectivePoint);
                }
            } else if (mLeadCount_default == 18) {
                if (mListEffectivePoint.size() <= 75) {
                    mLeadsMaxMinArrays = mPlaybackTools.getOriginMaxMin18Leads(mListEffectivePoint);
                } else {
                    mLeadsMaxMinArrays = mPlaybackTools.getMaxMin18Leads(mListEffectivePoint);
                }
            }

            // Both values are read after the table is built, so getMaxDistanceOfEachArray receives
            // the fresh table.
            mViewWidthParam = mPlaybackTools.getScreenWidthParam();
            mMaxDistance = mPlaybackTools.getMaxDistanceOfEachArray(mLeadsMaxMinArrays);
        }

    }

    /**
     * 数据刷新后重新填充view
     *
     * @param refreshCompare
     */
    public void refreshView(boolean refreshCompare) {
        // Reposts refills without rereading any file. Both branches post the single 341 refill;
        // true changes only the 12 and 26 codes to compare, which needs the second file to have
        // been read already.
        if (refreshCompare) {
            mHandler12.sendEmptyMessage(NotifyChange.HANDLER_12_COMPARE);
            mHandler26.sendEmptyMessage(NotifyChange.HANDLER_26_COMPARE);
            mHandler341.sendEmptyMessage(NotifyChange.HANDLER_341_SINGLE);
        } else {
            mHandler12.sendEmptyMessage(NotifyChange.HANDLER_12_SINGLE);
            mHandler26.sendEmptyMessage(NotifyChange.HANDLER_26_SINGLE);
            mHandler341.sendEmptyMessage(NotifyChange.HANDLER_341_SINGLE);
        }
    }

    // --------以下的接口是实现水平滚动左右view同步的--------//

    @Override
    public void onScrollChanged(LinkageHScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Moves every first-panel 341 scroller except the one that fired to the same offset. Both
        // the first-panel and second-panel 341 scrollers reach this method, since both sets
        // register this instance.
        for (int i = 0; i < ALL_VIEW; i++) {
            if (AllLinkageHSView[i] != scrollView) {
                AllLinkageHSView[i].scrollTo(x, y);
            }
        }
    }

    /**
     * Message codes for the three handlers, distinct across the groups. mHandler12 checks 1 to 3,
     * mHandler26 checks 4 to 6, and mHandler341 acts only on 7.
     */
    private static final int HANDLER_12_SINGLE = 1;
    private static final int HANDLER_12_COMPARE = 2;
    private static final int HANDLER_12_SECOND = 3;

    private static final int HANDLER_26_SINGLE = 4;
    private static final int HANDLER_26_COMPARE = 5;
    private static final int HANDLER_26_SECOND = 6;

    private static final int HANDLER_341_SINGLE = 7;
    private static final int HANDLER_341_COMPARE = 8;
    private static final int HANDLER_341_SECOND = 9;

    /**
     * The result has one row per row of mSecondArray and three columns. For example, a
     * second-table row {-1.2, 0.8, 7} and a first-table row {-2, 1.5, 40} give {-1.2, 0.8, 40}.
     * mLastArray needs at least as many rows, and every row at least three columns, or an
     * ArrayIndexOutOfBoundsException follows.
     */
    private float[][] setDealArray(float[][] mLastArray, float[][] mSecondArray) {
        float[][] result = new float[mSecondArray.length][3];
        for (int i = 0; i < mSecondArray.length; i++) {
            result[i][0] = mSecondArray[i][0];
            result[i][1] = mSecondArray[i][1];
            result[i][2] = mLastArray[i][2];
        }
        return result;
    }

    /**
     * Turns a downloaded file into a HeartRateBin_DigestInfo. A .bin becomes a record holding its
     * path, no header and a false flag. A .kcf archive is unpacked beside itself, its XML header
     * parsed and its .bin MD5 compared with the header. A missing file, another extension, an
     * unzip failure or a missing or unreadable XML gives null.
     */
    public HeartRateBin_DigestInfo getAbsolutePathFromDownloadFile(File file, String singlePsw) throws NullPointerException {
        if (file == null || !file.exists())
            return null;
        HeartRateBin_DigestInfo result = null;
        if (file.getName().endsWith(".bin")) {
            String filePath = file.getAbsolutePath();
            result = new HeartRateBin_DigestInfo(filePath, null, false);
            return result;
        } else if (file.getName().endsWith(".kcf")) {
            // Drops the four-character extension to name the extraction folder, so data/rec.kcf
            // unpacks into data/rec/. The folder is created when absent and reused when it already
            // exists.
            String zipPath = file.getName().substring(0, file.getName().length() - 4);
            File targetFile = new File(file.getParent() + "/" + zipPath + "/");
            String binFileAbsolutePath = null;
            String xmlFileAbsolutePath = null;

            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            try {
                // Unzips with the given password through CompressUtils. A ZipException is logged
                // and turns into a null result.
                CompressUtils.unZip(file, targetFile.getAbsolutePath() + "/", singlePsw);
                File compressFiles[] = targetFile.listFiles();
                // Only the top level of the folder is scanned. If several .bin or .xml files are
                // present, the last one listed wins, and File.listFiles gives no order guarantee.
                for (int i = 0; i < compressFiles.length; i++) {
                    if (compressFiles[i].getName().endsWith(".bin")) {
                        binFileAbsolutePath = compressFiles[i].getAbsolutePath();
                    }
                    if (compressFiles[i].getName().endsWith(".xml")) {
                        xmlFileAbsolutePath = compressFiles[i].getAbsolutePath();
                    }
                }
            } catch (ZipException e) {
                e.printStackTrace();
                return null;
            }
            // With no XML file, or when parsing fails, there is no header, and the method returns
            // null even if a .bin file was found.
            UserDigestInfo infoHeader = xmlFileAbsolutePath == null ? null : genXMLHeaderFromXmlFile(xmlFileAbsolutePath);
            if (infoHeader == null)
                return null;
            result = new HeartRateBin_DigestInfo(binFileAbsolutePath, infoHeader, true);
            boolean checkBinFileMD5 = false;
            // The hex comparison ignores case. If no .bin file was found, the computed digest is
            // null and the check comes out false.
            if (infoHeader.getFileInfo_BinFileMD5().equalsIgnoreCase(getBinFileMd5String(binFileAbsolutePath))) {
                checkBinFileMD5 = true;
            } else {
                checkBinFileMD5 = false;
            }
            result.setCheckFileResult(checkBinFileMD5);
            return result;
        }
        // Reached only for names ending in neither .bin nor .kcf, where result is still null.
        return result;
    }

    /**
     * 获取心电图的MD5
     *
     * @param filePath
     * @return 返回MD5字符串或者NULL
     */
    private String getBinFileMd5String(String filePath) {
        // Returns null for a missing file or any read or digest error. Otherwise it returns the
        // MD5 as 32 lowercase hex digits.
        File file = new File(filePath);
        if (!file.exists())
            return null;
        MessageDigest messageDigest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len = 0;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Feeds the file through in reads of up to 1024 bytes. len holds the count actually
            // read, so a short final block is digested correctly.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // The stream is closed in finally on every path, and a failure while closing is only
            // logged.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // BigInteger with signum 1 reads the digest as unsigned. %032x pads back leading zeros
        // that the number drops: a digest whose first byte is 0x0a would otherwise print as 31
        // digits.
        BigInteger bigInt = new BigInteger(1, messageDigest.digest());
        return String.format("%032x", bigInt);
    }

    /**
     * xml 文件反序列化
     *
     * @param xmlPath
     */
    private UserDigestInfo genXMLHeaderFromXmlFile(String xmlPath) {
        // Builds a UserDigestInfo from a header XML, returning null on any I/O or parse failure.
        // Each of seven sections is then taken as the first element with its tag anywhere below
        // the root. A missing section leaves the cast result null, and the following getChildNodes
        // throws, which nothing here catches.
        Document dom = null;
        File printFile = new File(xmlPath);
        Log.i("blb", "------- if file exist:" + printFile.exists());
        UserDigestInfo mUserDigestInfo = new UserDigestInfo();
        InputStream is = null;
        try {
            is = new FileInputStream(xmlPath);
            // A DocumentBuilderFactory with default settings parses the stream; the stream is
            // closed in finally whether or not parsing succeeds.
            DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            dom = db.parse(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Every section loop follows one pattern. Only element children count, and names match
        // ignoring case. The value is the first child's node value, normally its text, or for an
        // empty element the element's own node value, which DOM defines as null. Unknown names are
        // skipped, and a repeated name overwrites the earlier value.
        Element root = dom.getDocumentElement();

        // FileInfo supplies the version, the heart file name and the BinFileMD5 that
        // getAbsolutePathFromDownloadFile checks.
        Element fileInfoElement = (Element) root.getElementsByTagName(
                "FileInfo").item(0);
        NodeList fileInfos = fileInfoElement.getChildNodes();
        for (int i = 0; i < fileInfos.getLength(); i++) {
            if (fileInfos.item(i).getNodeType() == Element.ELEMENT_NODE) {
                if ("FileVersion".equalsIgnoreCase(fileInfos.item(i).getNodeName())) {
                    // hasChildNodes chooses between text and an empty element. An element whose
                    // first child is another element also yields null, since element nodes have no
                    // node value.
                    if (fileInfos.item(i).hasChildNodes()) {
                        mUserDigestInfo.setFileInfo_Version(fileInfos.item(
                                i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setFileInfo_Version(fileInfos.item(
                                i).getNodeValue());
                    }
                } else if ("HeartFileName".equalsIgnoreCase(fileInfos.item(i).getNodeName())) {
                    if (fileInfos.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setFileInfo_HeartFileName(fileInfos.item(i)
                                        .getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setFileInfo_HeartFileName(fileInfos.item(i)
                                        .getNodeValue());
                    }
                } else if ("BinFileMD5".equalsIgnoreCase(fileInfos.item(i)
                        .getNodeName())) {
                    if (fileInfos.item(i).hasChildNodes()) {
                        mUserDigestInfo.setFileInfo_BinFileMD5(fileInfos.item(
                                i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setFileInfo_BinFileMD5(fileInfos.item(
                                i).getNodeValue());
                    }
                    Log.i("blb",
                            "----------file info HeartFileName:"
                                    + mUserDigestInfo.getFileInfo_BinFileMD5());
                }
            }
        }

        // MemberInfo supplies the id, name, sex, birth date, race and pacemaker fields, using the
        // same text-or-null rule.
        Element MemberInfoElement = (Element) root.getElementsByTagName(
                "MemberInfo").item(0);
        NodeList MemberInfos = MemberInfoElement.getChildNodes();
        for (int i = 0; i < MemberInfos.getLength(); i++) {
            if (MemberInfos.item(i).getNodeType() == Element.ELEMENT_NODE) {
                if ("MemberID".equalsIgnoreCase(MemberInfos.item(i)
                        .getNodeName())) {
                    if (MemberInfos.item(i).hasChildNodes()) {
                        mUserDigestInfo.setMemberInfo_Id(MemberInfos.item(i)
                                .getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setMemberInfo_Id(MemberInfos.item(i)
                                .getNodeValue());
                    }
                    Log.i("blb",
                            "----------member id:"
                                    + MemberInfos.item(i).getNodeValue()
                                    + ", has child:"
                                    + MemberInfos.item(i).hasChildNodes());
                } else if ("Name".equalsIgnoreCase(MemberInfos.item(i)
                        .getNodeName())) {
                    Log.i("blb",
                            "----------member name:"
                                    + MemberInfos.item(i).getNodeValue()
                                    + ", has child:"
                                    + MemberInfos.item(i).hasChildNodes());
                    if (MemberInfos.item(i).hasChildNodes()) {
                        mUserDigestInfo.setMemberInfo_Name(MemberInfos.item(i)
                                .getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setMemberInfo_Name(MemberInfos.item(i)
                                .getNodeValue());
                    }
                } else if ("Sex".equalsIgnoreCase(MemberInfos.item(i)
                        .getNodeName())) {
                    if (MemberInfos.item(i).hasChildNodes()) {
                        mUserDigestInfo.setMemberInfo_Sex(MemberInfos.item(i)
                                .getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setMemberInfo_Sex(MemberInfos.item(i)
                                .getNodeValue());
                    }
                } else if ("BirthDate".equalsIgnoreCase(MemberInfos.item(i)
                        .getNodeName())) {
                    if (MemberInfos.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setMemberInfo_BirthDate(MemberInfos.item(i)
                                        .getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setMemberInfo_BirthDate(MemberInfos.item(i)
                                        .getNodeValue());
                    }
                } else if ("Race".equalsIgnoreCase(MemberInfos.item(i)
                        .getNodeName())) {
                    if (MemberInfos.item(i).hasChildNodes()) {
                        mUserDigestInfo.setMemberInfo_Race(MemberInfos.item(i)
                                .getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setMemberInfo_Race(MemberInfos.item(i)
                                .getNodeValue());
                    }
                } else if ("Pacemaker".equalsIgnoreCase(MemberInfos.item(i)
                        .getNodeName())) {
                    if (MemberInfos.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setMemberInfo_Pacemaker(MemberInfos.item(i)
                                        .getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setMemberInfo_Pacemaker(MemberInfos.item(i)
                                        .getNodeValue());
                    }
                }
            }
        }

        // DataTransmissionTerminalInfo supplies the terminal, app and transmission values, each
        // stored as the raw string from the XML.
        Element dataTransmissionTerminalInfoElement = (Element) root
                .getElementsByTagName("DataTransmissionTerminalInfo").item(0);
        NodeList dataTransmissionTerminalInfo = dataTransmissionTerminalInfoElement
                .getChildNodes();
        for (int i = 0; i < dataTransmissionTerminalInfo.getLength(); i++) {
            if (dataTransmissionTerminalInfo.item(i).getNodeType() == Element.ELEMENT_NODE) {
                if ("TerminalManufacturer"
                        .equalsIgnoreCase(dataTransmissionTerminalInfo.item(i)
                                .getNodeName())) {
                    if (dataTransmissionTerminalInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDTTI_TerminalManufacturer(dataTransmissionTerminalInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDTTI_TerminalManufacturer(dataTransmissionTerminalInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("TerminalType"
                        .equalsIgnoreCase(dataTransmissionTerminalInfo.item(i)
                                .getNodeName())) {
                    if (dataTransmissionTerminalInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDTTI_TerminalType(dataTransmissionTerminalInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDTTI_TerminalType(dataTransmissionTerminalInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("TerminalOS"
                        .equalsIgnoreCase(dataTransmissionTerminalInfo.item(i)
                                .getNodeName())) {
                    if (dataTransmissionTerminalInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDTTI_TerminalOS(dataTransmissionTerminalInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDTTI_TerminalOS(dataTransmissionTerminalInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("TerminalOSVersion"
                        .equalsIgnoreCase(dataTransmissionTerminalInfo.item(i)
                                .getNodeName())) {
                    if (dataTransmissionTerminalInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDTTI_TerminalOSVersion(dataTransmissionTerminalInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDTTI_TerminalOSVersion(dataTransmissionTerminalInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("TerminalAPPName"
                        .equalsIgnoreCase(dataTransmissionTerminalInfo.item(i)
                                .getNodeName())) {
                    if (dataTransmissionTerminalInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDTTI_TerminalAPPName(dataTransmissionTerminalInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDTTI_TerminalAPPName(dataTransmissionTerminalInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("TerminalAPPVersion"
                        .equalsIgnoreCase(dataTransmissionTerminalInfo.item(i)
                                .getNodeName())) {
                    if (dataTransmissionTerminalInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDTTI_TerminalAPPVersion(dataTransmissionTerminalInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDTTI_TerminalAPPVersion(dataTransmissionTerminalInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("TerminalDataProcessVersion"
                        .equalsIgnoreCase(dataTransmissionTerminalInfo.item(i)
                                .getNodeName())) {
                    if (dataTransmissionTerminalInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDTTI_TerminalDataProcessVersion(dataTransmissionTerminalInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDTTI_TerminalDataProcessVersion(dataTransmissionTerminalInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("DataSourcePTN"
                        .equalsIgnoreCase(dataTransmissionTerminalInfo.item(i)
                                .getNodeName())) {
                    if (dataTransmissionTerminalInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDTTI_DataSourcePTN(dataTransmissionTerminalInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDTTI_DataSourcePTN(dataTransmissionTerminalInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("DataReceivedPTN"
                        .equalsIgnoreCase(dataTransmissionTerminalInfo.item(i)
                                .getNodeName())) {
                    if (dataTransmissionTerminalInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDTTI_DataReceivedPTN(dataTransmissionTerminalInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDTTI_DataReceivedPTN(dataTransmissionTerminalInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("DataLength"
                        .equalsIgnoreCase(dataTransmissionTerminalInfo.item(i)
                                .getNodeName())) {
                    if (dataTransmissionTerminalInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo.setDTTI_DataLength(dataTransmissionTerminalInfo
                                .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setDTTI_DataLength(dataTransmissionTerminalInfo
                                .item(i).getNodeValue());
                    }
                }
            }
        }

        // DataAcquisitionDeviceInfo supplies the device identity and data-type strings in the same
        // way.
        Element dataAcquisitionDeviceInfoElement = (Element) root
                .getElementsByTagName("DataAcquisitionDeviceInfo").item(0);
        NodeList dataAcquisitionDeviceInfo = dataAcquisitionDeviceInfoElement
                .getChildNodes();
        for (int i = 0; i < dataAcquisitionDeviceInfo.getLength(); i++) {
            if (dataAcquisitionDeviceInfo.item(i).getNodeType() == Element.ELEMENT_NODE) {
                if ("DeviceManufacturer"
                        .equalsIgnoreCase(dataAcquisitionDeviceInfo.item(i)
                                .getNodeName())) {
                    if (dataAcquisitionDeviceInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDADI_DeviceManufacturer(dataAcquisitionDeviceInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDADI_DeviceManufacturer(dataAcquisitionDeviceInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("DeviceType"
                        .equalsIgnoreCase(dataAcquisitionDeviceInfo.item(i)
                                .getNodeName())) {
                    if (dataAcquisitionDeviceInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo.setDADI_DeviceType(dataAcquisitionDeviceInfo
                                .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setDADI_DeviceType(dataAcquisitionDeviceInfo
                                .item(i).getNodeValue());
                    }
                } else if ("DeviceHardwareVersion"
                        .equalsIgnoreCase(dataAcquisitionDeviceInfo.item(i)
                                .getNodeName())) {
                    if (dataAcquisitionDeviceInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDADI_DeviceHardwareVersion(dataAcquisitionDeviceInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDADI_DeviceHardwareVersion(dataAcquisitionDeviceInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("DeviceSoftwareVersion"
                        .equalsIgnoreCase(dataAcquisitionDeviceInfo.item(i)
                                .getNodeName())) {
                    if (dataAcquisitionDeviceInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDADI_DeviceSoftwareVersion(dataAcquisitionDeviceInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDADI_DeviceSoftwareVersion(dataAcquisitionDeviceInfo
                                        .item(i).getNodeValue());
                    }
                } else if ("DeviceSN"
                        .equalsIgnoreCase(dataAcquisitionDeviceInfo.item(i)
                                .getNodeName())) {
                    if (dataAcquisitionDeviceInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo.setDADI_DeviceSN(dataAcquisitionDeviceInfo
                                .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setDADI_DeviceSN(dataAcquisitionDeviceInfo
                                .item(i).getNodeValue());
                    }
                } else if ("DeviceMAC"
                        .equalsIgnoreCase(dataAcquisitionDeviceInfo.item(i)
                                .getNodeName())) {
                    if (dataAcquisitionDeviceInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo.setDADI_DeviceMAC(dataAcquisitionDeviceInfo
                                .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setDADI_DeviceMAC(dataAcquisitionDeviceInfo
                                .item(i).getNodeValue());
                    }
                } else if ("AcquisitionDataType"
                        .equalsIgnoreCase(dataAcquisitionDeviceInfo.item(i)
                                .getNodeName())) {
                    if (dataAcquisitionDeviceInfo.item(i).hasChildNodes()) {
                        mUserDigestInfo
                                .setDADI_AcquisitionDataType(dataAcquisitionDeviceInfo
                                        .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo
                                .setDADI_AcquisitionDataType(dataAcquisitionDeviceInfo
                                        .item(i).getNodeValue());
                    }
                }
            }
        }

        // Waveform supplies the sampling and lead description strings. Values stay text and are
        // not parsed into numbers here.
        Element WaveformElement = (Element) root.getElementsByTagName(
                "Waveform").item(0);
        NodeList Waveform = WaveformElement.getChildNodes();
        for (int i = 0; i < Waveform.getLength(); i++) {
            if (Waveform.item(i).getNodeType() == Element.ELEMENT_NODE) {
                if ("SamplingFreq".equalsIgnoreCase(Waveform.item(i)
                        .getNodeName())) {
                    if (Waveform.item(i).hasChildNodes()) {
                        mUserDigestInfo.setWaveform_SamplingFreq(Waveform
                                .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setWaveform_SamplingFreq(Waveform
                                .item(i).getNodeValue());
                    }
                } else if ("SamplingGain".equalsIgnoreCase(Waveform.item(i)
                        .getNodeName())) {
                    if (Waveform.item(i).hasChildNodes()) {
                        mUserDigestInfo.setWaveform_SamplingGain(Waveform
                                .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setWaveform_SamplingGain(Waveform
                                .item(i).getNodeValue());
                    }
                } else if ("GatherTimeStart".equalsIgnoreCase(Waveform.item(i)
                        .getNodeName())) {
                    if (Waveform.item(i).hasChildNodes()) {
                        mUserDigestInfo.setWaveform_GatherTimeStart(Waveform
                                .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setWaveform_GatherTimeStart(Waveform
                                .item(i).getNodeValue());
                    }
                } else if ("GatherTimeEnd".equalsIgnoreCase(Waveform.item(i)
                        .getNodeName())) {
                    if (Waveform.item(i).hasChildNodes()) {
                        mUserDigestInfo.setWaveform_GatherTimeEnd(Waveform.item(
                                i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setWaveform_GatherTimeEnd(Waveform.item(
                                i).getNodeValue());
                    }
                } else if ("StorageLeadCount".equalsIgnoreCase(Waveform.item(i)
                        .getNodeName())) {
                    if (Waveform.item(i).hasChildNodes()) {
                        mUserDigestInfo.setWaveform_StorageLeadCount(Waveform
                                .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setWaveform_StorageLeadCount(Waveform
                                .item(i).getNodeValue());
                    }
                } else if ("LeadOrderType".equalsIgnoreCase(Waveform.item(i)
                        .getNodeName())) {
                    if (Waveform.item(i).hasChildNodes()) {
                        mUserDigestInfo.setWaveform_LeadOrderType(Waveform.item(
                                i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setWaveform_LeadOrderType(Waveform.item(
                                i).getNodeValue());
                    }
                } else if ("LeadStorageType".equalsIgnoreCase(Waveform.item(i)
                        .getNodeName())) {
                    if (Waveform.item(i).hasChildNodes()) {
                        mUserDigestInfo.setWaveform_LeadStorageType(Waveform
                                .item(i).getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setWaveform_LeadStorageType(Waveform
                                .item(i).getNodeValue());
                    }
                } else if ("LeadNames".equalsIgnoreCase(Waveform.item(i)
                        .getNodeName())) {
                    if (Waveform.item(i).hasChildNodes()) {
                        mUserDigestInfo.setWaveform_LeadNames(Waveform.item(i)
                                .getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setWaveform_LeadNames(Waveform.item(i)
                                .getNodeValue());
                    }
                } else if ("LeadType".equalsIgnoreCase(Waveform.item(i)
                        .getNodeName())) {
                    if (Waveform.item(i).hasChildNodes()) {
                        mUserDigestInfo.setWaveform_LeadType(Waveform.item(i)
                                .getFirstChild().getNodeValue());
                    } else {
                        mUserDigestInfo.setWaveform_LeadType(Waveform.item(i)
                                .getNodeValue());
                    }
                }
            }
        }

        // ParsingInfo tests hasChildNodes before matching the name instead of after. The outcome
        // is the same as in the earlier sections.
        Element ParsingInfoElement = (Element) root.getElementsByTagName(
                "ParsingInfo").item(0);
        NodeList ParsingInfo = ParsingInfoElement.getChildNodes();
        for (int i = 0; i < ParsingInfo.getLength(); i++) {
            if (ParsingInfo.item(i).getNodeType() == Element.ELEMENT_NODE) {
                if (ParsingInfo.item(i).hasChildNodes()) {
                    if ("PRInt".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_PRInt(ParsingInfo.item(i)
                                .getFirstChild().getNodeValue());
                    } else if ("QRSInt".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_QRSInt(ParsingInfo.item(
                                i).getFirstChild().getNodeValue());
                    } else if ("QTInt".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_QTInt(ParsingInfo.item(i)
                                .getFirstChild().getNodeValue());
                    } else if ("QTCInt".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_QTCInt(ParsingInfo.item(i)
                                .getFirstChild().getNodeValue());
                    } else if ("PRTAxis".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_PRTAxis(ParsingInfo
                                .item(i).getFirstChild().getNodeValue());
                    } else if ("HeartRate".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_HeartRate(ParsingInfo
                                .item(i).getFirstChild().getNodeValue());
                    } else if ("AvgHeartRate".equalsIgnoreCase(ParsingInfo
                            .item(i).getNodeName())) {
                        mUserDigestInfo
                                .setParsingInfo_AvgHeartRate(ParsingInfo.item(i)
                                        .getFirstChild().getNodeValue());
                    }
                } else {
                    if ("PRInt".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_PRInt(ParsingInfo.item(i)
                                .getNodeValue());
                    } else if ("QRSInt".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_QRSInt(ParsingInfo.item(
                                i).getNodeValue());
                    } else if ("QTInt".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_QTInt(ParsingInfo.item(i)
                                .getNodeValue());
                    } else if ("QTCInt".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_QTCInt(ParsingInfo.item(i)
                                .getNodeValue());
                    } else if ("PRTAxis".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_PRTAxis(ParsingInfo
                                .item(i).getNodeValue());
                    } else if ("HeartRate".equalsIgnoreCase(ParsingInfo.item(i)
                            .getNodeName())) {
                        mUserDigestInfo.setParsingInfo_HeartRate(ParsingInfo
                                .item(i).getNodeValue());
                    } else if ("AvgHeartRate".equalsIgnoreCase(ParsingInfo
                            .item(i).getNodeName())) {
                        mUserDigestInfo.setParsingInfo_AvgHeartRate(ParsingInfo
                                .item(i).getNodeValue());
                    }
                }
            }
        }

        // DataEvaluationInfo uses the same check-children-first form as ParsingInfo.
        Element DataEvaluationInfoElement = (Element) root
                .getElementsByTagName("DataEvaluationInfo").item(0);
        NodeList DataEvaluationInfo = DataEvaluationInfoElement.getChildNodes();
        for (int i = 0; i < DataEvaluationInfo.getLength(); i++) {
            if (DataEvaluationInfo.item(i).getNodeType() == Element.ELEMENT_NODE) {
                if (DataEvaluationInfo.item(i).hasChildNodes()) {
                    if ("EvaluationResult".equalsIgnoreCase(DataEvaluationInfo
                            .item(i).getNodeName())) {
                        mUserDigestInfo.setDEI_EvaluationResult(DataEvaluationInfo
                                .item(i).getFirstChild().getNodeValue());
                    } else if ("EvaluationTime"
                            .equalsIgnoreCase(DataEvaluationInfo.item(i)
                                    .getNodeName())) {
                        mUserDigestInfo.setDEI_EvaluationTime(DataEvaluationInfo
                                .item(i).getFirstChild().getNodeValue());
                    } else if ("EvaluationDoctorID"
                            .equalsIgnoreCase(DataEvaluationInfo.item(i)
                                    .getNodeName())) {
                        mUserDigestInfo
                                .setDEI_EvaluationDoctorID(DataEvaluationInfo.item(
                                        i).getFirstChild().getNodeValue());
                    } else if ("VerifyResult".equalsIgnoreCase(DataEvaluationInfo
                            .item(i).getNodeName())) {
                        mUserDigestInfo.setDEI_VerifyResult(DataEvaluationInfo
                                .item(i).getFirstChild().getNodeValue());
                    } else if ("VerifyTime".equalsIgnoreCase(DataEvaluationInfo
                            .item(i).getNodeName())) {
                        mUserDigestInfo.setDEI_VerifyTime(DataEvaluationInfo.item(
                                i).getFirstChild().getNodeValue());
                    } else if ("VerifyDoctorID"
                            .equalsIgnoreCase(DataEvaluationInfo.item(i)
                                    .getNodeName())) {
                        mUserDigestInfo.setDEI_VerifyDoctorID(DataEvaluationInfo
                                .item(i).getFirstChild().getNodeValue());
                    }
                } else {
                    if ("EvaluationResult".equalsIgnoreCase(DataEvaluationInfo
                            .item(i).getNodeName())) {
                        mUserDigestInfo.setDEI_EvaluationResult(DataEvaluationInfo
                                .item(i).getNodeValue());
                    } else if ("EvaluationTime"
                            .equalsIgnoreCase(DataEvaluationInfo.item(i)
                                    .getNodeName())) {
                        mUserDigestInfo.setDEI_EvaluationTime(DataEvaluationInfo
                                .item(i).getNodeValue());
                    } else if ("EvaluationDoctorID"
                            .equalsIgnoreCase(DataEvaluationInfo.item(i)
                                    .getNodeName())) {
                        mUserDigestInfo
                                .setDEI_EvaluationDoctorID(DataEvaluationInfo.item(
                                        i).getNodeValue());
                    } else if ("VerifyResult".equalsIgnoreCase(DataEvaluationInfo
                            .item(i).getNodeName())) {
                        mUserDigestInfo.setDEI_VerifyResult(DataEvaluationInfo
                                .item(i).getNodeValue());
                    } else if ("VerifyTime".equalsIgnoreCase(DataEvaluationInfo
                            .item(i).getNodeName())) {
                        mUserDigestInfo.setDEI_VerifyTime(DataEvaluationInfo.item(
                                i).getNodeValue());
                    } else if ("VerifyDoctorID"
                            .equalsIgnoreCase(DataEvaluationInfo.item(i)
                                    .getNodeName())) {
                        mUserDigestInfo.setDEI_VerifyDoctorID(DataEvaluationInfo
                                .item(i).getNodeValue());
                    }
                }
            }
        }
        // Fields whose tags are absent keep whatever values UserDigestInfo starts with.
        return mUserDigestInfo;
    }

    /**
     * Shortest full form: it sets the filters, reads the first file and, when comparing, the
     * second, then calls notifyViewStatus. Lead models, scales, lead types and the stored
     * transposition keep their earlier values, and the first file is read with transposition 1.
     */
    public void get_AnalysisData_Notify(String firstFile, String secondFile, boolean comparisonStatus, float unit,
                                        float calibrationScale, boolean baseLineSwitch, boolean freLineSwitch,
                                        int muscleLineSwitch, boolean bandPassFilter, float smallGridWidth, Activity mActivity) throws Exception {

        // 设置滤波
        mBaseLineSwitch = baseLineSwitch;
        mFreLineSwitch = freLineSwitch;
        mMuscleLineSwitch = muscleLineSwitch;
        mBandPassFilter = bandPassFilter;

        // Band-pass excludes the other three filters. With bandPassFilter true, the others are
        // forced off whatever the arguments say, so the filter label never shows both.
        if (mBandPassFilter) { // 带通滤波与其余三种模式互斥
            mBaseLineSwitch = false;
            mFreLineSwitch = false;
            mMuscleLineSwitch = 0;
        }

        // The filter flags reach PlayBackTools before either file is read.
        mPlaybackTools.setBaseFilter(mBaseLineSwitch);
        mPlaybackTools.setFreFilter(mFreLineSwitch);
        mPlaybackTools.setMuscleFilter(mMuscleLineSwitch);
        mPlaybackTools.setBandPassFilter(mBandPassFilter);

        // The first file is mandatory. A null or missing path throws before any view is touched,
        // but by then the filter fields and tool settings have already changed.
        if (firstFile != null && new File(firstFile).exists()) {
            get_AnalysisDataFromSDCard(firstFile, unit, smallGridWidth, mActivity, mLeadCount_default, 1);
        } else {
            throw new Exception("first bin file not found exception");
        }
        // The second file is checked only when comparing. It is read with mUnit, which already
        // holds 25 if the given unit was not positive.
        if (comparisonStatus) {
            if (secondFile != null && new File(secondFile).exists()) {
                get_AnalysisSecondDataFromSDCard(secondFile, mUnit);
            } else {
                throw new Exception("second bin file not found exception");
            }
        }
        // The calibration and the comparison flag are committed only after both reads succeed.
        // notifyViewStatus then relies on the second-file fields when comparison is on.
        mCalibrationScale = calibrationScale;
        mComparisonStatus = comparisonStatus;
        notifyViewStatus();
    }

    /**
     * Adds lead models. Both scales are filled in as "1/320", the compared lead count as
     * mLeadCount_default, and the transposition and both lead types as 1.
     */
    public void get_AnalysisData_Notify(String firstFile, String secondFile, boolean comparisonStatus, float unit,
            float calibrationScale, boolean baseLineSwitch, boolean freLineSwitch,
            int muscleLineSwitch, boolean bandPassFilter, float smallGridWidth, Activity activity,
            int leadModeDefault, int leadModelCompared) throws Exception {
        get_AnalysisData_Notify(firstFile, secondFile, comparisonStatus, unit, calibrationScale, baseLineSwitch, freLineSwitch, muscleLineSwitch, bandPassFilter, smallGridWidth, activity, leadModeDefault, leadModelCompared, "1/320", "1/320", mLeadCount_default, 1, 1, 1);
    }

    /**
     * Same defaults as the overload above, but with scale strings supplied by the caller.
     */
    public void get_AnalysisData_Notify(String firstFile, String secondFile, boolean comparisonStatus, float unit,
                                        float calibrationScale, boolean baseLineSwitch, boolean freLineSwitch,
                                        int muscleLineSwitch, boolean bandPassFilter, float smallGridWidth, Activity mActivity,
                                        int leadModelDefault, int leadModeCompared, String initialScale_default, String initialScale_compared) throws Exception {
        get_AnalysisData_Notify(firstFile, secondFile, comparisonStatus, unit, calibrationScale, baseLineSwitch, freLineSwitch, muscleLineSwitch, bandPassFilter, smallGridWidth, mActivity, leadModelDefault, leadModeCompared,  initialScale_default, initialScale_compared, mLeadCount_default, 1, 1, 1);

    }

    /**
     * Full form. It also sets everything the shorter overloads leave alone: the compared lead
     * count, lead models, transposition, lead types and initial scales.
     */
    public void get_AnalysisData_Notify(String firstFile, String secondFile, boolean comparisonStatus, float unit,
                                        float calibrationScale, boolean baseLineSwitch, boolean freLineSwitch,
                                        int muscleLineSwitch, boolean bandPassFilter, float smallGridWidth, Activity mActivity,
                                        int leadModeDefault, int leadModeCompared, String initialScale_default, String initialScale_compared, int leadCount_compared, int leadTranspositionConfig, int leadstype_default, int leadstype_compared) throws Exception {

        // 设置滤波
        mBaseLineSwitch = baseLineSwitch;
        mFreLineSwitch = freLineSwitch;
        mMuscleLineSwitch = muscleLineSwitch;
        mBandPassFilter = bandPassFilter;
        // Stored before the first file is read; the compare refills and the second-file read use
        // it.
        mLeadCount_compared = leadCount_compared;

        if (mBandPassFilter) { // 带通滤波与其余三种模式互斥
            mBaseLineSwitch = false;
            mFreLineSwitch = false;
            mMuscleLineSwitch = 0;
        }

        mLeadModelDefault = leadModeDefault;
        mLeadModelCompared = leadModeCompared;

        mLeadTranspositionConfig = leadTranspositionConfig;

        leadsType_default = leadstype_default;
        leadsType_compared = leadstype_compared;
        // Only the two recognised strings change a scale. Null, empty or other strings keep the
        // current value, so "1/320" followed later by "abc" leaves the value set for "1/320".
        if(!TextUtils.isEmpty(initialScale_default)){
            if(initialScale_default.equals("1/320")){
                mInitialScale_default = 0.03125f;
            } else if("400/32767".equals(initialScale_default)){
                mInitialScale_default = 0.12207403f;
            }
        }
        if(!TextUtils.isEmpty(initialScale_compared)){
            if("1/320".equals(initialScale_compared)){
                mInitialScale_compared = 0.03125f;
            } else if("400/32767".equals(initialScale_compared)){
                mInitialScale_compared = 0.12207403f;
            }
        }

        mPlaybackTools.setBaseFilter(mBaseLineSwitch);
        mPlaybackTools.setFreFilter(mFreLineSwitch);
        mPlaybackTools.setMuscleFilter(mMuscleLineSwitch);
        mPlaybackTools.setBandPassFilter(mBandPassFilter);

        // The first file uses the field mLeadCount_default set by initial, because this signature
        // has no default lead count.
        if (firstFile != null && new File(firstFile).exists()) {
            get_AnalysisDataFromSDCard(firstFile, unit, smallGridWidth, mActivity, mLeadCount_default, leadTranspositionConfig);
        } else {
            throw new Exception("first bin file not found exception");
        }
        if (comparisonStatus) {
            if (secondFile != null && new File(secondFile).exists()) {
                get_AnalysisSecondDataFromSDCard(secondFile, mUnit);
            } else {
                throw new Exception("second bin file not found exception");
            }
        }
        mCalibrationScale = calibrationScale;
        mComparisonStatus = comparisonStatus;
        notifyViewStatus();
    }

    /**
     * Same sequence, driven by a PlaybackConfig. All switches, lead settings, scale strings,
     * paths, unit, grid width, calibration and the comparison flag come from its fields. In this
     * form band-pass does not switch the other filters off.
     */
    public void get_AnalysisData_Notify(PlaybackConfig config, Activity mActivity) throws Exception {
        final boolean mBaseLineReady = config.baseLineSwitch;
        final boolean mFreLineReady = config.freLineSwitch;
        final int mMuscleLineReady = config.muscleLineSwitch;
        final boolean mBandPassFilterReady = config.bandPassSwitch;

        mBaseLineSwitch = mBaseLineReady;
        mFreLineSwitch = mFreLineReady;
        mMuscleLineSwitch = mMuscleLineReady;
        mBandPassFilter = mBandPassFilterReady;
        mLeadCount_compared = config.leadCount_compared;
        mLeadModelDefault = config.leadModel_default;
        mLeadModelCompared = config.leadModel_compared;
        mLeadTranspositionConfig = config.leadTranspositionConfig;

        leadsType_default = config.leadsType_default;
        leadsType_compared = config.leadsType_compared;

        // Same scale-string rule as the long overload: unrecognised or empty strings keep the
        // previous scale.
        String initialScaleDefault = config.initialScale_default;
        if(!TextUtils.isEmpty(initialScaleDefault)){
            if(initialScaleDefault.equals("1/320")){
                mInitialScale_default = 0.03125f;
            } else if("400/32767".equals(initialScaleDefault)){
                mInitialScale_default = 0.12207403f;
            }
        }
        final String initialScaleCompared = config.initialScale_compared;
        if(!TextUtils.isEmpty(initialScaleCompared)){
            if("1/320".equals(initialScaleCompared)){
                mInitialScale_compared = 0.03125f;
            } else if("400/32767".equals(initialScaleCompared)){
                mInitialScale_compared = 0.12207403f;
            }
        }

        mPlaybackTools.setBaseFilter(mBaseLineSwitch);
        mPlaybackTools.setFreFilter(mFreLineSwitch);
        mPlaybackTools.setMuscleFilter(mMuscleLineSwitch);
        mPlaybackTools.setBandPassFilter(mBandPassFilter);


        String firstFile = config.firstEcgFilepath;
        float unit = config.unit;
        float smallGridWidth = config.smallGridWidth;
        int leadCount_compared = config.leadCount_compared;
        int leadTranspositionConfig = config.leadTranspositionConfig;
        // The first path is mandatory here too, and a failure leaves the filter and lead fields
        // already updated from the config.
        if (firstFile != null && new File(firstFile).exists()) {
            get_AnalysisDataFromSDCard(firstFile, unit, smallGridWidth, mActivity, mLeadCount_default, leadTranspositionConfig);
        } else {
            throw new Exception("first bin file not found exception");
        }

        boolean comparisonStatus = config.compareStatus;
        String secondFile = config.secondEcgFilepath;
        // The second file is read only when the config's compareStatus is true, and then it must
        // exist.
        if (comparisonStatus) {
            if (secondFile != null && new File(secondFile).exists()) {
                get_AnalysisSecondDataFromSDCard(secondFile, mUnit);
            } else {
                throw new Exception("second bin file not found exception");
            }
        }
        mCalibrationScale = config.calibrationScale;
        mComparisonStatus = comparisonStatus;
        notifyViewStatus();
    }

    /**
     * Picks the second panel's layout from whichever first-panel layout is visible, checked in the
     * order 12, upper 26, lower 26, 341. When comparing, the 341 case sets the second panel GONE,
     * and if none of the four is visible its visibility is left alone. All three handlers then get
     * a refill message, so every layout is redrawn, not only the visible one.
     */
    private void notifyViewStatus(){
        if (mComparisonStatus) {
            if (mLinkageHS12.getVisibility() == View.VISIBLE) {
                mSecondRootView.setVisibility(View.VISIBLE);
                mLinkageHS12Second.setVisibility(View.VISIBLE);
                mCardiograph12ViewBGSecond.setVisibility(View.VISIBLE);
                m261LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                mTop261BGSecond.setVisibility(View.INVISIBLE);

                m262LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                mBottom262BGSecond.setVisibility(View.INVISIBLE);

                mLayout341BGSecond.setVisibility(View.INVISIBLE);
                mLayout341Second.setVisibility(View.INVISIBLE);
            } else if (m261LinkageSHView.getVisibility() == View.VISIBLE) {
                mSecondRootView.setVisibility(View.VISIBLE);
                mLayout341Second.setVisibility(View.INVISIBLE);
                mLayout341BGSecond.setVisibility(View.INVISIBLE);
                mLinkageHS12Second.setVisibility(View.INVISIBLE);
                mCardiograph12ViewBGSecond.setVisibility(View.INVISIBLE);
                m261LinkageSHViewSecond.setVisibility(View.VISIBLE);
                mTop261BGSecond.setVisibility(View.VISIBLE);

                m262LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                mBottom262BGSecond.setVisibility(View.INVISIBLE);
            } else if (m262LinkageSHView.getVisibility() == View.VISIBLE) {
                mSecondRootView.setVisibility(View.VISIBLE);
                mLayout341Second.setVisibility(View.INVISIBLE);
                mLayout341BGSecond.setVisibility(View.INVISIBLE);
                mLinkageHS12Second.setVisibility(View.INVISIBLE);
                mCardiograph12ViewBGSecond.setVisibility(View.INVISIBLE);
                m261LinkageSHViewSecond.setVisibility(View.INVISIBLE);
                mTop261BGSecond.setVisibility(View.INVISIBLE);

                m262LinkageSHViewSecond.setVisibility(View.VISIBLE);
                mBottom262BGSecond.setVisibility(View.VISIBLE);
            }else if (mLayout341.getVisibility() == View.VISIBLE) {
                mSecondRootView.setVisibility(View.GONE);
            }
            mHandler12.sendEmptyMessage(HANDLER_12_COMPARE);
            mHandler26.sendEmptyMessage(HANDLER_26_COMPARE);
            mHandler341.sendEmptyMessage(HANDLER_341_SINGLE);
            // The filter label is hidden while comparing and shown otherwise.
            // refreshViewOfFilter_Speed writes it only while it is visible.
            mFilterTextInfo.setVisibility(View.INVISIBLE);
        } else {
            mSecondRootView.setVisibility(View.GONE);
            mHandler12.sendEmptyMessage(HANDLER_12_SINGLE);
            mHandler26.sendEmptyMessage(HANDLER_26_SINGLE);
            mHandler341.sendEmptyMessage(HANDLER_341_SINGLE);

            mFilterTextInfo.setVisibility(View.VISIBLE);
        }
        // Runs after the visibility decisions above, because it checks the second panel's final
        // visibility.
        setSplitViewBG();


    }

    /**
     * Allowed only in single mode on the 12-lead layout. In any other case it returns false and
     * changes nothing.
     */
    public boolean startSetPrintArea() {
        if (mComparisonStatus || mLinkageHS12.getVisibility() != View.VISIBLE)
            return false;
        mPrintAreaTvNotice.setVisibility(View.VISIBLE);
        mPrintLineSignal.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Hides the notice and marker. The 26 and 341 show methods call this because selection is
     * defined only on the 12-lead scroller.
     */
    public void cancelSetPrintArea() {
        mPrintAreaTvNotice.setVisibility(View.GONE);
        mPrintLineSignal.setVisibility(View.GONE);
    }

    public float confirmPrintArea() {
        float result = 0;
        mPrintAreaTvNotice.setVisibility(View.GONE);
        mPrintLineSignal.setVisibility(View.GONE);
        // Divides the 12-lead scroller's horizontal offset by mUnit times mSmallGridWidth. For
        // example, an offset of 1037 with 25 and 10 gives 1037 / 250 = 4.148.
        result = mLinkageHS12.getScrollX() / (mUnit * mSmallGridWidth);
        // Rounds to one decimal: 4.148 becomes round(41.48) = 41, divided by 10 gives 4.1.
        result = Math.round(result * 10) / 10f;
        Log.i("blb scroll num result", "scroll result:" + mLinkageHS12.getScrollX() + ", "
                + mCardiograph12View.getMeasuredWidth() + ", result:" + result);
        return result;
    }

    /**
     * Looks up the print-area views. It runs last in initial, and the show methods and
     * setStyleOfColor need these views to exist.
     */
    private void initialPropertiesOfSetPrintArea(Activity mActivity) {
        mPrintAreaTvNotice = (TextView) mActivity.findViewById(R.id.wr_select_print_area_start);
        mPrintLineSignal = mActivity.findViewById(R.id.wr_select_print_area);
    }

    /**
     * Builds the filter line as label|value pairs joined by commas and paints each OFF value red.
     * Each start offset is taken before its value is appended, and the end offset is set only on
     * the OFF path. Spans are also added only on that path, so an enabled filter never gets a span
     * ending at 0.
     */
    private CharSequence getFilterText() {

        StringBuilder builder = new StringBuilder("");

        builder.append("工频|");
        // Example: the first label is three characters long, so start is 3; appending OFF sets end
        // to 6, and characters 3 to 6 turn red.
        int start_freFilter_value = builder.length(), end_freFilter_value = 0;
        if (mFreLineSwitch) {
            builder.append("50Hz");
        } else {
            builder.append("OFF");
            end_freFilter_value = builder.length();
        }

        builder.append(",基线|");
        int start_baseFilter_value = builder.length(), end_baseFilter_value = 0;
        if (mBaseLineSwitch) {
            builder.append("0.5Hz");
        } else {
            builder.append("OFF");
            end_baseFilter_value = builder.length();
        }

        builder.append(",低通|");
        int start_muscleFilter_value = builder.length(), end_muscleFilter_value = 0;
        // 0 means off, and 1 to 7 map to the frequencies below, which are not in ascending order:
        // 3 gives 20Hz while 1 gives 25Hz.
        switch (mMuscleLineSwitch) {
            case 0:
                builder.append("OFF");
                end_muscleFilter_value = builder.length();
                break;
            case 1:
                builder.append("25Hz");
                break;
            case 2:
                builder.append("35Hz");
                break;
            case 3:
                builder.append("20Hz");
                break;
            case 4:
                builder.append("40Hz");
                break;
            case 5:
                builder.append("80Hz");
                break;
            case 6:
                builder.append("100Hz");
                break;
            case 7:
                builder.append("150Hz");
                break;
            // An unknown code appends nothing, leaving the low-pass entry empty and uncoloured.
            default:
                break;
        }

        builder.append(",带通|");
        int start_bandPassFilter_value = builder.length(), end_bandPassFilter_value = 0;
        if (mBandPassFilter) {
            builder.append("0.5-35Hz");
        } else {
            builder.append("OFF");
            end_bandPassFilter_value = builder.length();
        }


        // The spans are applied to a copy of the finished text, so all offsets refer to the
        // complete string.
        SpannableStringBuilder style = new SpannableStringBuilder(builder);

        if (!mFreLineSwitch) {
            style.setSpan(new ForegroundColorSpan(Color.RED), start_freFilter_value, end_freFilter_value,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!mBaseLineSwitch) {
            style.setSpan(new ForegroundColorSpan(Color.RED), start_baseFilter_value,
                    end_baseFilter_value, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (mMuscleLineSwitch == 0) {
            style.setSpan(new ForegroundColorSpan(Color.RED), start_muscleFilter_value,
                    end_muscleFilter_value, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!mBandPassFilter) {
            style.setSpan(new ForegroundColorSpan(Color.RED), start_bandPassFilter_value,
                    end_bandPassFilter_value, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        return style;
    }

    /**
     * The argument is printed as the sensitivity number. For example, 10 gives "10mm/mv" in the
     * default colour and 20 gives "20mm/mv" in red.
     */
    private CharSequence getSensitivityText(int layoutWidth) {
        StringBuilder builder = new StringBuilder("");

        builder.append(layoutWidth);
        builder.append("mm/mv");

        SpannableStringBuilder style = new SpannableStringBuilder(builder);

        // 10 is the only value left uncoloured; every other value spans the whole text in red.
        if (layoutWidth != 10) {
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return style;
    }

    private CharSequence getSpeedText(float mUnit) {

        StringBuilder builder = new StringBuilder("");

        int start_textView_value = builder.length();
        // Example: 25f prints as "25.0", which ends with "0", so the int cast gives "25mm/s".
        // 12.5f prints as "12.5" and is kept as it is. 10f also becomes "10mm/s" but is painted
        // red because it is not 25.
        if ((mUnit + "").endsWith("0")) {
            builder.append((int) mUnit + "mm/s");
        } else {
            builder.append(mUnit + "mm/s");
        }
        int end_textView_value = builder.length();

        SpannableStringBuilder style = new SpannableStringBuilder(builder);

        // Red marks any speed other than 25, whichever way the number was printed.
        if (mUnit != 25) {
            style.setSpan(new ForegroundColorSpan(Color.RED), start_textView_value, end_textView_value,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return style;
    }

    /**
     * Called at the end of every refill. The filter label is written only while visible, which
     * means single mode, and the speed label is always rewritten from mUnit.
     */
    private void refreshViewOfFilter_Speed() {
        if (mFilterTextInfo.getVisibility() == View.VISIBLE) {
            mFilterTextInfo.setText(getFilterText());
            mFilterTextInfo.setTextSize(mSmallGridWidth);
        }

        // mSmallGridWidth doubles as the text size, and TextView.setTextSize(float) reads it in
        // sp.
        mSpeedTextInfo.setTextSize(mSmallGridWidth);
        mSpeedTextInfo.setText(getSpeedText(mUnit));
    }

    /**
     * Stores the colours in GlobalResource and pushes the line styles to the 12, 26 and
     * first-panel 341 trace views, and the lead-fall colour to the backgrounds listed. It must
     * follow initial, since it dereferences those views. The three label colours go through
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
     */
    public void setStyleOfColor(String sGridColor, String gridColor, String lineColor, String backgroundColor, String leadFallColor, String filterTextBgColor, String calibrationTextColor, String paperSpeedTextColor) {
        GlobalResource.setsGridColor(sGridColor);
        GlobalResource.setGridColor(gridColor);
        GlobalResource.setLineColor(lineColor);
        GlobalResource.setBackgroundColor(backgroundColor);
        GlobalResource.setLeadFallColor(leadFallColor);
        GlobalResource.setFilterTextBgColor(filterTextBgColor);
        GlobalResource.setCalibrationTextColor(calibrationTextColor);
        GlobalResource.setPaperSpeedTextColor(paperSpeedTextColor);
        // The stored "other text" colour reuses lineColor.
        GlobalResource.setOtherTextColor(lineColor);

        mCardiograph12View.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        mCardiograph12ViewSecond.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);

        cardiograph26ViewStatic1.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        mCardiograph26ViewStatic1Second.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        cardiograph26ViewStatic2.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        mCardiograph26ViewStatic2Second.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);

        Cardiograph341ViewStaticVSelected.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStatic1.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStatic2.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStatic3.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStaticAVR.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStaticAVL.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStaticAVF.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStaticV1.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStaticV2.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStaticV3.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStaticV4.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStaticV5.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);
        Cardiograph341ViewStaticV6.setStyleOfLines(sGridColor, gridColor, lineColor, backgroundColor);


        mCardiograph12ViewStaticBG.setStyleOfColor(leadFallColor);
        mCardiograph12ViewBGSecond.setStyleOfColor(leadFallColor);

        cardiograph261ViewStaticBG.setStyleOfColor(leadFallColor);
        mCardiograph261ViewStaticBGSecond.setStyleOfColor(leadFallColor);
        cardiograph262ViewStaticBG.setStyleOfColor(leadFallColor);
        mCardiograph262ViewStaticBGSecond.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticVBGSelected.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBG1.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBG2.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBG3.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBGAVR.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBGAVL.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBGAVF.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBGV1.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBGV2.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBGV3.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBGV4.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBGV5.setStyleOfColor(leadFallColor);
        Cardiograph341ViewStaticBGV6.setStyleOfColor(leadFallColor);

        // Each info label gets its own colour string, separate from the grid and line colours.
        mSpeedTextInfo.setTextColor(Color.parseColor(paperSpeedTextColor));
        mFilterTextInfo.setTextColor(Color.parseColor(filterTextBgColor));
        mSensitivityTextInfo.setTextColor(Color.parseColor(calibrationTextColor));

        // The print-area notice is recoloured only when the stored background string equals
        // "#ffffff" exactly. The comparison is case-sensitive, so "#FFFFFF" leaves the notice as
        // it is.
        if (mPrintAreaTvNotice != null) {
            if ("#ffffff".equals(GlobalResource.getBackgroundColor())) {
                mPrintAreaTvNotice.setTextColor(Color.parseColor(GlobalResource.getOtherTextColor()));
            }
        }

    }

    /**
     * Clears the twelve per-lead lists and sets them to null. Any HANDLER_341_SINGLE that runs
     * afterwards, queued or new, would call clear on null, so call this only once no more 341
     * refills can run.
     */
    public void destory(){
        oneGuidePoints.clear();
        twoGuidePoints.clear();
        threeGuidePoints.clear();
        avrGuidePoints.clear();
        avlGuidePoints.clear();
        avfGuidePoints.clear();
        v1GuidePoints.clear();
        v2GuidePoints.clear();
        v3GuidePoints.clear();
        v4GuidePoints.clear();
        v5GuidePoints.clear();
        v6GuidePoints.clear();

        oneGuidePoints = null;
        twoGuidePoints = null;
        threeGuidePoints = null;
        avrGuidePoints = null;
        avlGuidePoints = null;
        avfGuidePoints = null;
        v1GuidePoints = null;
        v2GuidePoints = null;
        v3GuidePoints = null;
        v4GuidePoints = null;
        v5GuidePoints = null;
        v6GuidePoints = null;
    }

    /**
     * Sets the text and colour of each lead-model label for model 1 or 2. -1 and any other value
     * leave the label as it was, so a later call with -1 does not clear a model already shown.
     */
    private void setLeadModel(){

        // Raises both labels above their sibling views so the waveforms drawn by the refills do
        // not cover them.
        mTvLeadModelDefault.bringToFront();
        mTvLeadModelCompared.bringToFront();

        if(mLeadModelDefault != -1) {
            if (mLeadModelDefault == 1) {
                mTvLeadModelDefault.setText("Mason-Likar 改良导联体系");
                mTvLeadModelDefault.setTextColor(Color.parseColor("#319CFF"));
            } else if (mLeadModelDefault == 2) {
                mTvLeadModelDefault.setText("Wilson 导联体系");
                mTvLeadModelDefault.setTextColor(Color.parseColor("#FF2E00"));
            }
        }


        if(mLeadModelCompared != -1) {
            if (mLeadModelCompared == 1) {
                mTvLeadModelCompared.setText("Mason-Likar 改良导联体系");
                mTvLeadModelCompared.setTextColor(Color.parseColor("#319CFF"));
            } else if (mLeadModelCompared == 2) {
                mTvLeadModelCompared.setText("Wilson 导联体系");
                mTvLeadModelCompared.setTextColor(Color.parseColor("#FF2E00"));
            }
        }

    }

    /**
     * Returns the fixed version string declared below.
     */
    public String getPlaybackInformation(){
        return PLAYBACK_VERSION;
    }
    /**
     * Constant returned by getPlaybackInformation; nothing else in the class reads it.
     */
    private static final String PLAYBACK_VERSION = "0.3.1";
}
