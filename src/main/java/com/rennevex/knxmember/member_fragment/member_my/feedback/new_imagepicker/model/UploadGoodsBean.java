package com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.model;

// one image slot of the AddHealthNotesActivity / OrderCPCACtivity picture grid (local path or net url; not parsed)
public class UploadGoodsBean {
    private String url;
    private boolean isNet;

    public UploadGoodsBean(String url, boolean isNet) {
        this.url = url;
        this.isNet = isNet;
    }

    public String getUrl() {
        return url;
    }

    public boolean getIsNet() {
        return isNet;
    }
}
