package com.rennevex.knxmember.utils;

import com.rennevex.knxmember.MemberApplication;

public class IpAddressUtils {

    /**
     * The signed-in member's id (the stored "username"), sent as the member of each record.
     */
    public static String getToken() {
        return MemberApplication.getInstace().getToken();
    }
}
