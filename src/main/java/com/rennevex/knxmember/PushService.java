/*
 * Empty subclass of JCommonService that gives the app a JPush service class of its own.
 */
package com.rennevex.knxmember;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
