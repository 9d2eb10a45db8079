/*
 * Models a JSON reply read with Gson: a message, a numeric code and one nested datas object
 * describing a device record, which in turn nests a permission object of string values. Gson fills
 * the private fields by reflection from keys that match the field names, so renaming a field
 * changes which key it reads unless a SerializedName is added. Getters and setters only copy
 * references and validate or convert nothing. Each class's toString builds a readable dump,
 * nesting the inner object's own toString output.
 */
package com.rennevex.knxmember.bean;

import com.google.gson.annotations.SerializedName;

public class BindBean {

    /**
     * Gson leaves a String field null when its key is absent from the JSON, so callers should not
     * assume that msg or any nested value is present.
     */
    private String msg;
    private DatasBean datas;
    /**
     * A primitive int, so a reply with no code key reads as 0 rather than null and cannot be told
     * apart from a reply that sends 0.
     */
    private int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * String concatenation turns a null datas into the text null instead of throwing, so this is
     * usable on partially filled replies.
     */
    @Override
    public String toString() {
        return "BindBean{" +
                "msg='" + msg + '\'' +
                ", datas=" + datas +
                ", code=" + code +
                '}';
    }

    /**
     * Being static, it needs no enclosing BindBean instance and can be built on its own by Gson or
     * by hand. Every value, including counts such as ecg_num, is held as a String, and Gson's
     * String adapter also accepts JSON numbers. Callers parse as needed: for example,
     * Integer.parseInt(getEcg_num()) throws NumberFormatException on null or empty text.
     */
    public static class DatasBean {

        private String mac_addr;
        private String device_id;
        private String create_time;
        private String action;
        private String sn;
        private String sn_pack;
        private String sn_belt;
        private String device_code;
        /**
         * Null when the reply has no permission object, so check it before calling its getters.
         */
        private PermissionBean permission;
        private String brand;
        private String model;
        private String activate_status;
        private String activate_body;
        private String rent_device;
        private String rent_device_msg;
        private String size;
        /**
         * The rental dates arrive as plain text and are never parsed here, so their format is
         * whatever the server sends.
         */
        private String rent_start_date;
        private String rent_stop_date;
        private String rent_ecg_num;
        private String app_bind;
        private String ecg_num;
        private String ecg_service_days;

        public String getEcg_num() {
            return ecg_num;
        }

        public void setEcg_num(String ecg_num) {
            this.ecg_num = ecg_num;
        }

        public String getEcg_service_days() {
            return ecg_service_days;
        }

        public void setEcg_service_days(String ecg_service_days) {
            this.ecg_service_days = ecg_service_days;
        }

        public String getApp_bind() {
            return app_bind;
        }

        public void setApp_bind(String app_bind) {
            this.app_bind = app_bind;
        }

        public String getRent_start_date() {
            return rent_start_date;
        }

        public void setRent_start_date(String rent_start_date) {
            this.rent_start_date = rent_start_date;
        }

        public String getRent_stop_date() {
            return rent_stop_date;
        }

        public void setRent_stop_date(String rent_stop_date) {
            this.rent_stop_date = rent_stop_date;
        }

        public String getRent_ecg_num() {
            return rent_ecg_num;
        }

        public void setRent_ecg_num(String rent_ecg_num) {
            this.rent_ecg_num = rent_ecg_num;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getRent_device() {
            return rent_device;
        }

        public void setRent_device(String rent_device) {
            this.rent_device = rent_device;
        }

        public String getRent_device_msg() {
            return rent_device_msg;
        }

        public void setRent_device_msg(String rent_device_msg) {
            this.rent_device_msg = rent_device_msg;
        }

        public String getMac_addr() {
            return mac_addr;
        }

        public void setMac_addr(String mac_addr) {
            this.mac_addr = mac_addr;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getSn_pack() {
            return sn_pack;
        }

        public void setSn_pack(String sn_pack) {
            this.sn_pack = sn_pack;
        }

        public String getSn_belt() {
            return sn_belt;
        }

        public void setSn_belt(String sn_belt) {
            this.sn_belt = sn_belt;
        }

        public String getDevice_code() {
            return device_code;
        }

        public void setDevice_code(String device_code) {
            this.device_code = device_code;
        }

        public PermissionBean getPermission() {
            return permission;
        }

        public void setPermission(PermissionBean permission) {
            this.permission = permission;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getActivate_status() {
            return activate_status;
        }

        public void setActivate_status(String activate_status) {
            this.activate_status = activate_status;
        }

        public String getActivate_body() {
            return activate_body;
        }

        public void setActivate_body(String activate_body) {
            this.activate_body = activate_body;
        }

        /**
         * Lists the fields from mac_addr through rent_ecg_num in declaration order and nests
         * permission's own toString. app_bind, ecg_num and ecg_service_days are not printed, so a
         * field added to the class appears here only if it is also added to this chain.
         */
        @Override
        public String toString() {
            return "DatasBean{" +
                    "mac_addr='" + mac_addr + '\'' +
                    ", device_id='" + device_id + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", action='" + action + '\'' +
                    ", sn='" + sn + '\'' +
                    ", sn_pack='" + sn_pack + '\'' +
                    ", sn_belt='" + sn_belt + '\'' +
                    ", device_code='" + device_code + '\'' +
                    ", permission=" + permission +
                    ", brand='" + brand + '\'' +
                    ", model='" + model + '\'' +
                    ", activate_status='" + activate_status + '\'' +
                    ", activate_body='" + activate_body + '\'' +
                    ", rent_device='" + rent_device + '\'' +
                    ", rent_device_msg='" + rent_device_msg + '\'' +
                    ", size='" + size + '\'' +
                    ", rent_start_date='" + rent_start_date + '\'' +
                    ", rent_stop_date='" + rent_stop_date + '\'' +
                    ", rent_ecg_num='" + rent_ecg_num + '\'' +
                    '}';
        }

        /**
         * Each entry is kept as an opaque String. Nothing in this class interprets the values, so
         * any check against them happens in calling code.
         */
        public static class PermissionBean {

            private String member;
            private String spec;
            private String institution;
            private String ttxd;
            private String holter;
            private String ecg;
            private String monitor;
            /**
             * A Java identifier cannot begin with a digit, so this annotation maps the JSON key
             * 6mwt onto the field _$6mwt. Without it, Gson would look for a key named _$6mwt and
             * the value would stay null.
             */
            @SerializedName("6mwt")
            private String _$6mwt;

            /**
             * Getter order differs from field order only in layout; Gson binds by name, not
             * position.
             */
            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getMember() {
                return member;
            }

            public void setMember(String member) {
                this.member = member;
            }

            public String getInstitution() {
                return institution;
            }

            public void setInstitution(String institution) {
                this.institution = institution;
            }

            public String getTtxd() {
                return ttxd;
            }

            public void setTtxd(String ttxd) {
                this.ttxd = ttxd;
            }

            public String getHolter() {
                return holter;
            }

            public void setHolter(String holter) {
                this.holter = holter;
            }

            public String getEcg() {
                return ecg;
            }

            public void setEcg(String ecg) {
                this.ecg = ecg;
            }

            public String getMonitor() {
                return monitor;
            }

            public void setMonitor(String monitor) {
                this.monitor = monitor;
            }

            /**
             * Accessor names follow the field name, so callers use get_$6mwt rather than a name
             * based on the JSON key.
             */
            public String get_$6mwt() {
                return _$6mwt;
            }

            public void set_$6mwt(String _$6mwt) {
                this._$6mwt = _$6mwt;
            }

            @Override
            public String toString() {
                // Prints the 6mwt value under the field name _$6mwt, not under its JSON key.
                return "PermissionBean{" +
                        "member='" + member + '\'' +
                        ", spec='" + spec + '\'' +
                        ", institution='" + institution + '\'' +
                        ", ttxd='" + ttxd + '\'' +
                        ", holter='" + holter + '\'' +
                        ", ecg='" + ecg + '\'' +
                        ", monitor='" + monitor + '\'' +
                        ", _$6mwt='" + _$6mwt + '\'' +
                        '}';
            }
        }
    }
}
