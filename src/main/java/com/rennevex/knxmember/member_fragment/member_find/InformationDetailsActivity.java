/*
 * Shows the page named by the launching Intent's "url" extra inside a WebView. The header title
 * comes from the "title" extra, or from the loaded page when the extra is one of two marker
 * values. onCreate does all the setup: it shows a loading dialog, configures the WebView, and
 * installs a chrome client that sets the title and dismisses the dialog. It also installs a client
 * that sends certain link schemes to other apps and a download listener. Both the header's back
 * area and the hardware back key step back through WebView history before closing the activity,
 * and onResume/onPause pass lifecycle changes on to the WebView.
 */
package com.rennevex.knxmember.member_fragment.member_find;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.utils.isWeixinAvilible;
import com.rennevex.knxmember.widget.MyTextView;

/**
 * The intent is kept in a field because the chrome client reads the "title" extra again each time
 * a page title arrives.
 */
public class InformationDetailsActivity extends Activity {
    private Intent intent;
    private WebView webView;
    private RelativeLayout relativeLayout;
    private LoadingDialog mLoading;
    private TextView finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_informationdetails);
        ActivityCollectorUtil.addActivity(this);
        mLoading = new LoadingDialog(this);
        // The dialog is dismissed from onReceivedTitle, so it covers the screen until the page
        // reports a title.
        if (mLoading != null && !mLoading.isShowing()) mLoading.show();

        intent = getIntent();
        String url = intent.getStringExtra("url");
        Log.e("---------", "-------" + url);
        final String title = intent.getStringExtra("title");
        MyTextView t = (MyTextView) findViewById(R.id.title);
        finish = (TextView) findViewById(R.id.finish);
        // A real title is shown directly, and the two marker values are skipped because in that
        // case the title comes from the page instead; only the two listed titles also reveal the
        // finish button.
        if (title != null && !"GETWEBVIEW".equals(title) && !"GETWEBVIEWTILE".equals(title)) {
            t.setText(title);
            if (title.equals("投保") || title.equals("保单")) {
                finish.setVisibility(View.VISIBLE);
            }
        }
        // With the GETWEBVIEWTILE marker the page supplies the title and the finish button is
        // shown as well; GETWEBVIEW gets the page title without the button.
        if (title != null && "GETWEBVIEWTILE".equals(title)) {
            finish.setVisibility(View.VISIBLE);
        }
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_informationdetails_return);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);//打开JavaScript支持
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        // Pages with the three listed titles keep the WebView's default layout, while any other
        // non-null title fits the page to the screen width; a null title skips this block, so
        // those pages also keep the default layout.
        if (title != null && !"服务条款与隐私策略".equals(title) && !"康乃心隐私保护政策".equals(title) && !"康乃心服务协议".equals(title)) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title1) {
                WebHistoryItem webHistoryItem = webView.copyBackForwardList().getCurrentItem();
                // Because && binds tighter than ||, the page title is used when the extra is
                // GETWEBVIEW or GETWEBVIEWTILE; for any other extra the header keeps the text set
                // in onCreate.
                if (webHistoryItem != null && (intent.getStringExtra("title") != null && "GETWEBVIEW".equals(intent.getStringExtra("title")) || "GETWEBVIEWTILE".equals(intent.getStringExtra("title")))) {
                    t.setText(webHistoryItem.getTitle());
                }
                // Runs for every title received, including later pages reached through links, not
                // only the first load.
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
        webView.loadUrl(url);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url3) {
                Log.e("--------", "=-=====" + url3);
                // The link is handed to the system viewer, and the WebView does not load it.
                if (url3.endsWith(".apk")) {//如果结尾是.apk就直接跳转
                    Uri uri = Uri.parse(url3);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else {
                    // Any tel: link opens the dialer in a new task without placing the call, and
                    // the WebView does not load it.
                    if (url3.startsWith("tel:")) {//拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    } else if (url3.startsWith("mailto:")) {
                        return true;
                    } else if (url3.startsWith("baidu")) {
                        return true;
                    } else if (url3.startsWith("weixin://wap/pay?")) {
                        //判断微信是否安装
                        if (isWeixinAvilible.isWeixinAvilible(InformationDetailsActivity.this)) {
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url3));
                            startActivity(intent);
                            return true;
                        }
                    } else if (url3.startsWith("alipays://platformapi/startApp?")) {
                        //判断支付宝是否安装
                        if (isWeixinAvilible.checkAliPayInstalled(InformationDetailsActivity.this)) {
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url3));
                            startActivity(intent);
                            return true;
                        }
                    }

                }
                // Reached for ordinary links, and for the two payment schemes when the matching
                // app is not installed; the default WebViewClient result lets the WebView load the
                // URL itself.
                return super.shouldOverrideUrlLoading(view, url3);
            }
        });
        // The header back area behaves like the back key: it goes through WebView history first
        // and closes the activity only when there is no earlier page.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });
        // Any download the page starts is passed to an ACTION_VIEW intent, so the WebView itself
        // saves nothing.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    /**
     * Back goes to the previous page while history exists; otherwise the key gets the Activity's
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
