/*
 * Holds fixed debug settings: a log tag string and a disabled flag.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

public class AppConfig {
    public static final String DEBUG_TAG = "wangxiaoming";

    public static final boolean DEBUG_ENABLE = false;
}
