/*
 * Opens the in-app store page by building a goods-list URL that carries the stored username and
 * two installed-app flags, then starting InformationDetailsActivity with that URL and a fixed
 * title extra.
 */
package com.rennevex.knxmember.utils;

import android.content.Context;
import android.content.Intent;

import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;

public class ShopUtil {
    public static void shop(Context context){
        String not_wx;
        // not_wx is "0" when isWeixinAvilible.isWeixinAvilible(context) is true and "1" otherwise.
        // not_alipay follows the same rule using checkAliPayInstalled.
        if (isWeixinAvilible.isWeixinAvilible(context)){
            not_wx = "0";
        }else {
            not_wx = "1";
        }
        String not_alipay;
        if (isWeixinAvilible.checkAliPayInstalled(context)){
            not_alipay = "0";
        }else {
            not_alipay = "1";
        }


        Intent intent = new Intent(context, InformationDetailsActivity.class);

        // The query string depends on the host. The matching host gets Urls.App_id and no sign
        // parameter. Any other host gets fixed app_id and sign values and a different contract_no.
        // In both cases user_id is empty when no username is stored.
        if (Urls.HOST.equals("https://shop-host.example")){
            intent.putExtra("url",Urls.HOST+"/web/knx_store/#/goods/list?app_id="+Urls.App_id+"" +
                    "&contract_no=20220316001&user_id="+Sputil.get(context,"username","")+"&not_wx="+not_wx+"&not_alipay="+not_alipay+"");
        }else {
           intent.putExtra("url",Urls.HOST+"/web/knx_store/#/goods/list?app_id=YOUR_APP_ID" +
                    "&contract_no=20220325001&user_id="+Sputil.get(context,"username","")+"&sign=YOUR_SIGN&not_wx="+not_wx+"&not_alipay="+not_alipay+"");
        }

        intent.putExtra("title","GETWEBVIEWTILE");

        context.startActivity(intent);
    }
}
