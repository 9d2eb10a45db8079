package com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.model;

import java.io.Serializable;

// a picked photo in AddHealthNotesActivity / OrderCPCACtivity, handed to the photo preview as "photos" (not parsed)
public class PhotoModel implements Serializable {
    private String originalPath;
    private boolean checked;
    private boolean is_Intent;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIs_Intent(boolean is_Intent) {
        this.is_Intent = is_Intent;
    }
}
