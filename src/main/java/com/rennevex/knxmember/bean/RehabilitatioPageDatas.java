/*
 * Is one read-only row of seven String fields.
 */
package com.rennevex.knxmember.bean;

// Urls.getTemplateList (/member/doctor/<uid>/template_list), item of RehabilitatioPageVo.datas, RehabilitationPageAdapter
public class RehabilitatioPageDatas {
    private String template_id;
    private String subject;
    private String objective;
    private String disease_name;
    /**
     * amount is text and needs parsing before it can be compared or added.
     */
    private String amount;
    /**
     * is_buy is text rather than a boolean, so a caller tests it by comparing strings and treats
     * null as a case of its own.
     */
    private String is_buy;
    private String img;

    public String getTemplate_id() {
        return template_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getObjective() {
        return objective;
    }

    public String getDisease_name() {
        return disease_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public String getImg() {
        return img;
    }
}
