/*
 * Holds a list of hospital rows, each a mutable set of text fields with getters and setters, while
 * the outer holder exposes its list only through a getter. Every value, including the coordinates
 * and the distance, is kept as a String, so the caller parses anything it treats as a number.
 */
package com.rennevex.knxmember.bean;

import java.util.List;

// Urls.getHospital_List (/member/ecg_network/<uid>/hospital_list), ChestPainListActivity
public class NewSeekHelpOrderBeanListBean {
    /**
     * Stays null until something assigns it, because the class has neither a setter nor an
     * initializer. Callers check for null before iterating, and the getter hands back this same
     * list object, not a copy.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * Unlike the outer class, each row has setters, so its fields can change after it is built.
     * The setters store whatever they are given, null included, with no checks.
     */
    public static class DatasBean {
        private String address;
        private String cp_level;
        private String distance;
        private String hospital_code;
        private String hospital_name;
        private String hospital_status;
        /**
         * Latitude and longitude are separate Strings, so a caller building a coordinate has to
         * parse both. A null or non-numeric value in either must be handled first, since
         * Double.parseDouble throws on both.
         */
        private String latitude;
        private String logo;
        private String longitude;
        private String phone_number;
        private String task_id;
        private String vol_status;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCp_level() {
            return cp_level;
        }

        public void setCp_level(String cp_level) {
            this.cp_level = cp_level;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getHospital_code() {
            return hospital_code;
        }

        public void setHospital_code(String hospital_code) {
            this.hospital_code = hospital_code;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public String getHospital_status() {
            return hospital_status;
        }

        public void setHospital_status(String hospital_status) {
            this.hospital_status = hospital_status;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getVol_status() {
            return vol_status;
        }

        public void setVol_status(String vol_status) {
            this.vol_status = vol_status;
        }
    }
}
