// Stand-in for CmdMessage of the JPush push SDK: a command result (cmd code and its extras).
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {
    public int cmd;
    public Bundle extra;
}
