/*
 * Turns a card or payment record and an amount string into a map of string parameters. It hands
 * that map, with the stored String callback, to a new helper for one of two fixed endpoints. The
 * BankInfo overload fills six keys through helper b_2. The PayInfo overload uses helper ae and
 * adds the bill reference and the SMS code, for eight keys.
 */
package com.easemob.redpacketsdk.a.a;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.b.ae;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;

import java.util.HashMap;

public class n implements com.easemob.redpacketsdk.a.n {

    private Context context;
    private RPValueCallback<String> callback;

    public n(Context context, RPValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void a(BankInfo bankInfo, String amount) {
        com.easemob.redpacketsdk.b.b_2 request = new com.easemob.redpacketsdk.b.b_2(context);
        request.a(callback);
        // HashMap accepts null values, so an unset field goes into the map as null rather than
        // failing here. A null bankInfo throws NullPointerException at the first field read.
        HashMap<String, String> params = new HashMap<>();
        // The amount is stored exactly as given, with no format or range check in this method.
        params.put("Amount", amount);
        params.put("CardId", bankInfo.bankCardId);
        params.put("CardNo", bankInfo.cardNo);
        params.put("IDCard", bankInfo.IDNo);
        params.put("Realname", bankInfo.realName);
        params.put("Telephone", bankInfo.phoneNo);
        request.b("https://rpv2.easemob.com/api/hongbao/payment/recharge-request", params);
    }

    @Override
    public void a(PayInfo payInfo, String amount) {
        ae request = new ae(context);
        request.a(callback);
        HashMap<String, String> params = new HashMap<>();
        params.put("Amount", amount);
        params.put("BillRef", payInfo.billRef);
        params.put("CardId", payInfo.bankCardId);
        params.put("CardNo", payInfo.cardNo);
        params.put("IDCard", payInfo.IDNo);
        params.put("Realname", payInfo.realName);
        params.put("Telephone", payInfo.phoneNo);
        params.put("Captcha", payInfo.smsCode);
        request.b("https://rpv2.easemob.com/api/hongbao/payment/recharge-verify", params);
    }
}
