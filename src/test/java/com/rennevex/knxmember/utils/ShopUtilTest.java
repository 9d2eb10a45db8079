package com.rennevex.knxmember.utils;

import static com.rennevex.knxmember.KnxServerRule.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.ShopSession;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopUtilTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** The web store opens in the app's web page at the server's store, for the signed-in member, without WeChat or Alipay installed. */
    @Test
    public void openTheWebStore() {
        ShopSession.signIn(rule.server, "10001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShopUtil.shop(from);
        InformationDetailsActivity page = open(from, InformationDetailsActivity.class);
        String url = Urls.HOST + "/web/knx_store/#/goods/list?app_id=YOUR_APP_ID&contract_no=20220325001&user_id=10001&sign=YOUR_SIGN&not_wx=1&not_alipay=1";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
