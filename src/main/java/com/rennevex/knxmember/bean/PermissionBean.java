package com.rennevex.knxmember.bean;

// one permission explanation row (title, msg) that PermissionsInterceptor hands to SnackBarUtil / PermissionAdapter (not parsed)
public class PermissionBean {
    private String title;
    private String msg;

    public PermissionBean(String title, String msg) {
        this.title = title;
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
