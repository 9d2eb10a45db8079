/*
 * Response envelope pairing an int status code and a message string with a list of DatasBean
 * entries, each a flat set of String fields describing one item. The outer class has only getters
 * and setters with no checks, and getDatas returns the stored list itself, so changes made through
 * it show up in the bean. Entries are built with the twelve-argument DatasBean constructor or
 * filled field by field afterwards.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

public class YaoPinKuBean {

    /**
     * Defaults to 0 until setCode is called, so an unset code cannot be told apart from an
     * explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so callers iterating it must check for null first.
     */
    private List<DatasBean> datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Static nested, so it can be created without an outer YaoPinKuBean instance.
     */
    public static class DatasBean {
        /**
         * Not covered by the constructor; only setTrade_name assigns it.
         */
        private String trade_name;
        private String administration;
        private String dose_per_unit;
        private String dose_units;
        private String drug_code;
        private String drug_form;
        private String drug_id;
        private String drug_name;
        private String drug_spec;
        private String firm_id;
        private String img;
        private String indication;
        private String units;

        /**
         * The only constructor, so Java generates no no-argument one and new DatasBean() does not
         * compile. It takes twelve Strings in positional order, administration first and units
         * last, and never sets trade_name, which stays null until setTrade_name is called.
         */
        public DatasBean(String administration, String dose_per_unit, String dose_units, String drug_code, String drug_form, String drug_id, String drug_name, String drug_spec, String firm_id, String img, String indication, String units) {
            this.administration = administration;
            this.dose_per_unit = dose_per_unit;
            this.dose_units = dose_units;
            this.drug_code = drug_code;
            this.drug_form = drug_form;
            this.drug_id = drug_id;
            this.drug_name = drug_name;
            this.drug_spec = drug_spec;
            this.firm_id = firm_id;
            this.img = img;
            this.indication = indication;
            this.units = units;
        }

        public String getTrade_name() {
            return trade_name;
        }

        public void setTrade_name(String trade_name) {
            this.trade_name = trade_name;
        }

        public String getAdministration() {
            return administration;
        }

        public void setAdministration(String administration) {
            this.administration = administration;
        }

        public String getDose_per_unit() {
            return dose_per_unit;
        }

        public void setDose_per_unit(String dose_per_unit) {
            this.dose_per_unit = dose_per_unit;
        }

        public String getDose_units() {
            return dose_units;
        }

        public void setDose_units(String dose_units) {
            this.dose_units = dose_units;
        }

        public String getDrug_code() {
            return drug_code;
        }

        public void setDrug_code(String drug_code) {
            this.drug_code = drug_code;
        }

        public String getDrug_form() {
            return drug_form;
        }

        public void setDrug_form(String drug_form) {
            this.drug_form = drug_form;
        }

        public String getDrug_id() {
            return drug_id;
        }

        public void setDrug_id(String drug_id) {
            this.drug_id = drug_id;
        }

        public String getDrug_name() {
            return drug_name;
        }

        public void setDrug_name(String drug_name) {
            this.drug_name = drug_name;
        }

        public String getDrug_spec() {
            return drug_spec;
        }

        public void setDrug_spec(String drug_spec) {
            this.drug_spec = drug_spec;
        }

        public String getFirm_id() {
            return firm_id;
        }

        public void setFirm_id(String firm_id) {
            this.firm_id = firm_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIndication() {
            return indication;
        }

        public void setIndication(String indication) {
            this.indication = indication;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }
    }
}
