/*
 * Keeps a Context and a WithdrawInfo callback. Each call to a() builds a new helper of type d from
 * the context, hands it the callback, then passes it a fixed endpoint address with no parameters.
 */
package com.easemob.redpacketsdk.a.a;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.WithdrawInfo;

public class b_2 implements com.easemob.redpacketsdk.a.b_2 {

    private Context context;
    private RPValueCallback<WithdrawInfo> callback;

    public b_2(Context context, RPValueCallback<WithdrawInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void a() {
        com.easemob.redpacketsdk.b.d request = new com.easemob.redpacketsdk.b.d(context);
        request.a(callback);
        request.b("https://rpv2.easemob.com/api/hongbao/payment/money");
    }
}
