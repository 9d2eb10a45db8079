// Stand-in for CustomMessage of the JPush push SDK: a pushed custom message (the project only logs it).
package cn.jpush.android.api;

public class CustomMessage {
}
