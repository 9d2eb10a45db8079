/*
 * Sets the heading from the intent, configures a WebView with JavaScript and DOM storage enabled
 * and caching off, then loads either the task's URL or its HTML text. The on-screen back arrow and
 * the hardware back key both step back through the web view's history first and leave the screen
 * only when there is none left. The activity registers itself with ActivityCollectorUtil when
 * created.
 */
package com.rennevex.knxmember.member_fragment.member_my.followUp;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;

/**
 * One follow-up task (a questionnaire "量表" or a notice "须知") in a web view: the "title" extra
 * is the heading, the "url" extra the task's page; a task without a page shows its "task_content"
 * text instead.
 */
public class FolloeUpDetailsWebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_informationdetails);
        ActivityCollectorUtil.addActivity(this);
        findViewById(R.id.finish).setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((MyTextView) findViewById(R.id.title)).setText(title);
        }
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every visit fetch the page from the network instead of reusing a
        // cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A plain WebViewClient keeps link navigation inside this web view rather than handing
        // links to a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // An empty URL is treated the same as a missing one and falls through to the task text.
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        } else {
            String content = getIntent().getStringExtra("task_content");
            // Missing task text loads an empty page instead of failing.
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
        findViewById(R.id.activity_informationdetails_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history; otherwise default handling runs, which
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
