package com.rennevex.knxmember.bean;

import java.io.Serializable;
import java.util.List;

// home menu entry kept by MenuManageActivity in the app's object store ("All", "Users", "UsersTemp"), not parsed from a reply
public class MenuEntity implements Serializable {
    private String id;
    private String title;
    private List<MenuEntity> childs;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MenuEntity> getChilds() {
        return childs;
    }

    public void setChilds(List<MenuEntity> childs) {
        this.childs = childs;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
