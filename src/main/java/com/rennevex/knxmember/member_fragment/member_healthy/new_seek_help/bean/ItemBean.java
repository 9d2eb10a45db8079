package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.bean;

// one row of the CitySelectActivity city index (a letter label or a city), built from Urls.getCity
public class ItemBean {
    private String itemName;
    private String itemType;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
