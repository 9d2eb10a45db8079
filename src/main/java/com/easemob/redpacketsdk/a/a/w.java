/*
 * Flattens a RedPacketInfo into a parameter map and hands it, with the stored String callback, to
 * a new helper of type x for a fixed endpoint. The info's toString is first passed under the tag
 * "SendPacketParams" to utils b_2.a.
 */
package com.easemob.redpacketsdk.a.a;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

import java.util.HashMap;

public class w implements com.easemob.redpacketsdk.a.w {

    private Context context;
    private RPValueCallback<String> callback;

    public w(Context context, RPValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void a(RedPacketInfo redPacketInfo) {
        com.easemob.redpacketsdk.utils.b_2.a("SendPacketParams", redPacketInfo.toString());
        com.easemob.redpacketsdk.b.x request = new com.easemob.redpacketsdk.b.x(context);
        request.a(callback);
        // The map is raw, so each value goes in as whatever type its field holds. Only Count is
        // turned into a string explicitly.
        HashMap params = new HashMap<>();
        params.put("ID", redPacketInfo.redPacketId);
        params.put("Amount", redPacketInfo.redPacketAmount);
        params.put("Message", redPacketInfo.redPacketGreeting);
        params.put("PayPwd", redPacketInfo.payPwd);
        // A null or empty nickname or avatar is replaced by a non-empty placeholder, so these two
        // keys are never empty.
        params.put("Nickname", TextUtils.isEmpty(redPacketInfo.fromNickName) ?
                "[unknown]" :
                redPacketInfo.fromNickName);
        params.put("Avatar", TextUtils.isEmpty(redPacketInfo.fromAvatarUrl) ?
                "none" :
                redPacketInfo.fromAvatarUrl);
        params.put("BillRef", redPacketInfo.tradeNo);
        // Any chatType other than 1 adds GroupId, Count and Type. With chatType 1 only Recipient
        // names the target. Count becomes a string through concatenation, so a totalCount of 5 is
        // sent as "5".
        if(redPacketInfo.chatType != 1 ) {
            params.put("GroupId", redPacketInfo.toGroupId);
            params.put("Count", redPacketInfo.totalCount + "");
            params.put("Type", redPacketInfo.groupMoneyType);
        }
        params.put("Recipient", redPacketInfo.toUserId);
        request.b("https://rpv2.easemob.com/api/hongbao/send", params);
    }
}
