/*
 * Holds one person's profile as plain strings: identity and contact details, emergency contact,
 * demographic fields, body weight and height, default_ecg, binding_wechat, role_ceb and two urls.
 * There are only getters, so reflection sets the values, and a value stays null when its key is
 * missing.
 */
package com.rennevex.knxmember.bean;

// Urls.getMYINFO (/member/info/<uid>/thread) AccountActivity, NewMyFragment, SportIntensityActivity; Urls.getFamily_Info NewsEcgDataBaseActivity; datas of MyInfoVo
public class MyInfoDatas {
    private String name;
    private String nickname;
    private String avatar;
    private String sex;
    private String age;
    private String birthday;
    private String phone;
    /**
     * id_card and phone are kept exactly as given, with no format check here.
     */
    private String id_card;
    private String address;
    private String urgen_name;
    private String urgen_phone;
    private String nation;
    private String marry_status;
    private String occupation;
    private String education;
    private String email;
    private String doctor;
    /**
     * Weight and height are strings with no unit or number type; code that computes with them must
     * parse them and handle blank values.
     */
    private String body_weight;
    private String body_height;
    private String default_ecg;
    /**
     * binding_wechat and role_ceb are kept as strings, not booleans, so callers decide what their
     * values mean and must also handle null.
     */
    private String binding_wechat;
    private String role_ceb;
    private String shop_url;
    private String order_url;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getId_card() {
        return id_card;
    }

    public String getAddress() {
        return address;
    }

    public String getUrgen_name() {
        return urgen_name;
    }

    public String getUrgen_phone() {
        return urgen_phone;
    }

    public String getNation() {
        return nation;
    }

    public String getMarry_status() {
        return marry_status;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getBody_weight() {
        return body_weight;
    }

    public String getBody_height() {
        return body_height;
    }

    public String getDefault_ecg() {
        return default_ecg;
    }

    public String getBinding_wechat() {
        return binding_wechat;
    }

    public String getRole_ceb() {
        return role_ceb;
    }

    public String getShop_url() {
        return shop_url;
    }

    public String getOrder_url() {
        return order_url;
    }
}
