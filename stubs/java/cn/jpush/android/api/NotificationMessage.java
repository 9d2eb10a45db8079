// Stand-in for NotificationMessage of the JPush push SDK: a pushed notification (the project only logs it).
package cn.jpush.android.api;

public class NotificationMessage {
}
