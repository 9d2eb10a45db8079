/*
 * Shows one health report page in a WebView and lets the user share its address to WeChat.
 * onCreate reads the "url" and "title" extras, creates and registers the WeChat API object in the
 * api field, sets up and loads the WebView, and wires the share icon to shareInfo. shareInfo opens
 * a bottom dialog whose two share rows call WebView_SEND_WXCircle with scene 0 or 1. That method
 * builds a webpage message titled with the title field and sends it through api, so registerWeChat
 * must run before any share.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class HealthDetailsActivity extends AutoLayoutActivity {

    private RelativeLayout relativeLayout;
    private WebView webView;
    /**
     * Address from the "url" extra; it keeps the first page's address even after links load other
     * pages in the WebView, and it is the address that gets shared.
     */
    private String url;
    /**
     * Title from the "title" extra, used as the header text and as both title and description of
     * the shared message.
     */
    private String title;
    private ImageView img;
    private ImageView iv_share;

    /**
     * Set by registerWeChat during onCreate; WebView_SEND_WXCircle uses it without a null check,
     * so it must exist before the share icon can be clicked.
     */
    public IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//这是你在微信平台申请的APPID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_health_details_web);
        registerWeChat(this);

        ActivityCollectorUtil.addActivity(this);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        Intent intent = getIntent();
        // A missing extra gives null here, and that null then reaches loadUrl and the share
        // message.
        url = intent.getStringExtra("url");
        Log.e("--------","-----"+url);
        title = intent.getStringExtra("title");

        MyTextView tv_title = (MyTextView) findViewById(R.id.title);
        tv_title.setText(title);

        relativeLayout = (RelativeLayout) findViewById(R.id.activity_informationdetails_return);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthDetailsActivity.this.finish();
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        //将图片调整到适合的大小
        webView.setInitialScale(100);
        // 支持js
        webView.getSettings().setJavaScriptEnabled(true);

//      对于 JavaScript 渲染的网页
        webView.getSettings().setDomStorageEnabled(true);
//      对于网络图片的处理
        webView.getSettings().setBlockNetworkImage(false);
//      让 WebView 能够缩放；
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport plus overview mode lay the page out at its own viewport width and show it
        // zoomed out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
//      开启混合内容为不安全内容
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // setMixedContentMode exists only from API 21, hence the version check; this setting
            // lets an https page load http sub-resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl(url);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        //设置网页在WebView上加载的时候
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the target in this same view and returning true keeps followed links
                // inside this screen instead of passing them to another app; the url field is not
                // updated.
                view.loadUrl(url);
                return true;
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the url field, so the first page's address is shared, not the page now
                // shown.
                shareInfo(url);
            }
        });
    }

    /**
     * 微信分享网页
     *
     * @param requestUrl 网页的地址
     * @param scene      分享的场景 0为分享到好友，1为分享到朋友朋友圈
     */
    private void WebView_SEND_WXCircle(String requestUrl, int scene) {
        // Checked before building anything, so no bitmap is decoded and no request is sent when
        // WeChat is absent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = requestUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = title;
        // The app logo is decoded again on every share call and set as the preview image.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.kangnaixin_logo);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as text, gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // 0 and 1 are the SDK's chat-session and timeline scenes, as chosen by the rows in
        // shareInfo.
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Creates the API object for APP_ID and registers that id; sharing works only after this has
     * run.
     */
    public void registerWeChat(Context context) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }


    /**
     * 分享信息
     */
    private void shareInfo(final String url) {
        //创建弹出对话框
        final Dialog dialog;
        //首先加载布局，实例化控件
        View dialogView = LayoutInflater.from(this).inflate(R.layout.share_info, null);
        // The share_info layout must contain these three ids, otherwise findViewById returns null
        // and setting the listeners fails.
        LinearLayout ll_firends = (LinearLayout) dialogView.findViewById(R.id.ll_firends);
        LinearLayout ll_fri_Circle = (LinearLayout) dialogView.findViewById(R.id.ll_firends_circle);
        Button info_cancle = (Button) dialogView.findViewById(R.id.info_cancle);
        //创建对话框
        dialog = new Dialog(this, R.style.common_dialog);
        //设置布局
        dialog.setContentView(dialogView);
        //对话框显示
        dialog.show();


        // One listener serves all three views and picks the action by view id; every branch
        // dismisses the dialog, the share branches only after the send request is made.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // 分享给朋友
                    case R.id.ll_firends:
                        WebView_SEND_WXCircle(url, 0);
                        dialog.dismiss();
                        break;

                    // 分享到朋友圈
                    case R.id.ll_firends_circle:
                        WebView_SEND_WXCircle(url, 1);
                        dialog.dismiss();
                        break;

                    // 取消
                    case R.id.info_cancle:
                        dialog.dismiss();
                        break;
                }

            }
        };

        info_cancle.setOnClickListener(l);
        ll_firends.setOnClickListener(l);
        ll_fri_Circle.setOnClickListener(l);

        //创建窗口及获取其参数
        Window window = dialog.getWindow();
        // Clearing the decor padding, together with the MATCH_PARENT width below, lets the dialog
        // span the full screen width, and BOTTOM gravity pins it to the lower edge.
        window.getDecorView().setPadding(0, 0, 0, 0);

        //设置属性
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//充满屏幕
        params.gravity = Gravity.BOTTOM;//显示底部
        // The attributes are written after show(), and setAttributes applies them to the window
        // already on screen.
        window.setAttributes(params);
    }
}
