/*
 * Shows a web page whose address and title come from the launching Intent's "url" and "title"
 * extras, in a WebView with JavaScript and DOM storage turned on. Links clicked inside the page
 * load in the same WebView instead of leaving the activity. Both the on-screen return area and the
 * hardware back key step back through the WebView's history before closing the activity. A
 * separate finish control, shown only for certain titles, closes the page at once.
 */
package com.rennevex.knxmember.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;

public class KNXShopActivity extends Activity {
    private RelativeLayout relativeLayout;
    private WebView webView;
    // 跳转值
    private Intent intent;
    private TextView finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(KNXShopActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_informationdetails);

        ActivityCollectorUtil.addActivity(this);
        intent = getIntent();

        String url = intent.getStringExtra("url");
        Log.e("---------","-------" + url);

        String title = intent.getStringExtra("title");
        MyTextView view = findViewById(R.id.title);
        finish = findViewById(R.id.finish);

        // A missing title or the title "GETWEBVIEW" leaves the title view and the finish control
        // as the layout set them. Only the four titles checked below make the finish control
        // visible.
        if (title != null && !"GETWEBVIEW".equals(title)) {
            view.setText(title);
            if (title.equals("投保") || title.equals("保单") || title.equals("示例购物中心")|| title.equals("我的订单")) {
                finish.setVisibility(View.VISIBLE);
            }
        }
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        relativeLayout = findViewById(R.id.activity_informationdetails_return);
        webView = findViewById(R.id.webView);
        //支持js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //加载url
        webView.loadUrl(url);
        // Loading the requested URL and returning true keeps every navigation inside this WebView
        // rather than handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one page while history exists, so the activity only closes from the
                // first page loaded.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Consumes the back key only while there is history; otherwise the default handling runs,
     * which closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 让WebView支持返回历史界面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
