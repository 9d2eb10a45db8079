package com.rennevex.knxmember.utils;

import static com.rennevex.knxmember.KnxServerRule.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import knxserver.ShopApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopUtilTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * The web store opens in the app's web page at the server's store, for the signed-in member, without WeChat or
     * Alipay installed; the server answers that URL with a page of the store's goods.
     */
    @Test
    public void openTheWebStore() throws Exception {
        String member = rule.signIn("13900002062", "Abc12345", "张三");
        ShopApi.addItem(rule.server, "心电记录仪", "1个月", "30", "199");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShopUtil.shop(from);
        InformationDetailsActivity page = open(from, InformationDetailsActivity.class);
        String url = Urls.HOST + "/web/knx_store/#/goods/list?app_id=YOUR_APP_ID&contract_no=20220325001&user_id=" + member
                + "&sign=YOUR_SIGN&not_wx=1&not_alipay=1";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // what the WebView requests for it (the fragment stays in the browser)
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, get.getResponseCode());
        assertTrue(get.getContentType().startsWith("text/html"));
        try (InputStream in = get.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<li>心电记录仪 1个月 ¥199</li>"));
        }
    }
}
