/*
 * Holds an order-detail reply: msg, code and tag sit beside a nested DatasBean that carries every
 * order attribute as a String. Nothing here parses or checks values, so dates, amount, status and
 * flags stay as text and callers convert them. Several DatasBean fields have two accessor pairs,
 * one capitalised and one lower-case. Both pairs read and write the same field, so a write through
 * either name is seen by both.
 */
package com.rennevex.knxmember.bean;

/**
 * @描述 订单详情实体类
 */
public class OrderDetailsBean {

    private String msg;
    /**
     * Null until set. Every order attribute is reached through it, so callers must check it before
     * calling DatasBean getters.
     */
    private DatasBean datas;
    /**
     * An int, so a reply whose setter never ran reads 0 rather than null, unlike msg and tag.
     */
    private int code;
    private String tag;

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Static, so it can be created without an OrderDetailsBean instance and attached later through
     * setDatas.
     */
    public static class DatasBean {

        /**
         * Stored exactly as given. Since no format is enforced, comparing it with start_date here
         * is plain string comparison.
         */
        private String end_date;
        private String hospital_name;
        private String tax_no;
        private String channel;
        private String time_paid;
        private String payment;
        private String order_no;
        private String buyer_msg;
        /**
         * A status kept as text, so callers compare it with equals and must allow for null.
         */
        private String pay_status;
        private String invoice_title;
        private String adr_name;
        /**
         * Kept as text. Arithmetic on it needs a parse that handles null and non-numeric input.
         */
        private String amount;
        /**
         * A flag held as a String rather than a boolean, so callers test its text.
         */
        private String is_device;
        private String duration;
        private String img;
        private String template_id;
        private String adr_phone;
        private String invoice_type;
        private String adr_body;
        private String start_date;
        private String create_time;
        /**
         * Stored as received and not computed from start_date or end_date in this class.
         */
        private String disparity_time;
        private String subject;
        private String objective;
        /**
         * A count kept as text, like duration below; neither is derived from the date fields.
         */
        private String days;
        private String disease_name;
        private String name;
        private String title;


        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public String getTax_no() {
            return tax_no;
        }

        public void setTax_no(String tax_no) {
            this.tax_no = tax_no;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getTime_paid() {
            return time_paid;
        }

        public void setTime_paid(String time_paid) {
            this.time_paid = time_paid;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        /**
         * Paired with getorder_no further down; both return this same order_no field.
         */
        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        /**
         * Shares adr_name with getadr_name, so the two always return the same value.
         */
        public String getAdr_name() {
            return adr_name;
        }

        public void setAdr_name(String adr_name) {
            this.adr_name = adr_name;
        }

        /**
         * Shares invoice_title with getinvoice_title.
         */
        public String getInvoice_title() {
            return invoice_title;
        }

        public void setInvoice_title(String invoice_title) {
            this.invoice_title = invoice_title;
        }

        /**
         * Shares pay_status with getpay_status.
         */
        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        /**
         * Shares buyer_msg with getbuyer_msg.
         */
        public String getBuyer_msg() {
            return buyer_msg;
        }

        public void setBuyer_msg(String buyer_msg) {
            this.buyer_msg = buyer_msg;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getIs_device() {
            return is_device;
        }

        public void setIs_device(String is_device) {
            this.is_device = is_device;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * A second getter for order_no that returns the same value as getOrder_no.
         */
        public String getorder_no() {
            return order_no;
        }

        /**
         * Overwrites whatever setOrder_no stored, because both setters write order_no. For
         * example, setOrder_no("A") then setorder_no("B") leaves "B".
         */
        public void setorder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }

        public String getAdr_phone() {
            return adr_phone;
        }

        public void setAdr_phone(String adr_phone) {
            this.adr_phone = adr_phone;
        }

        /**
         * A lower-case twin of getAdr_name over the same field.
         */
        public String getadr_name() {
            return adr_name;
        }

        /**
         * Writes the same adr_name that setAdr_name writes; the later call wins.
         */
        public void setadr_name(String adr_name) {
            this.adr_name = adr_name;
        }

        public String getInvoice_type() {
            return invoice_type;
        }

        public void setInvoice_type(String invoice_type) {
            this.invoice_type = invoice_type;
        }

        /**
         * A lower-case twin of getInvoice_title.
         */
        public String getinvoice_title() {
            return invoice_title;
        }

        /**
         * Writes the same invoice_title field as setInvoice_title.
         */
        public void setinvoice_title(String invoice_title) {
            this.invoice_title = invoice_title;
        }

        /**
         * A lower-case twin of getPay_status.
         */
        public String getpay_status() {
            return pay_status;
        }

        /**
         * Writes the same pay_status field as setPay_status.
         */
        public void setpay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getAdr_body() {
            return adr_body;
        }

        public void setAdr_body(String adr_body) {
            this.adr_body = adr_body;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * A lower-case twin of getBuyer_msg.
         */
        public String getbuyer_msg() {
            return buyer_msg;
        }

        /**
         * Writes the same buyer_msg field as setBuyer_msg.
         */
        public void setbuyer_msg(String buyer_msg) {
            this.buyer_msg = buyer_msg;
        }

        public String getDisparity_time() {
            return disparity_time;
        }

        public void setDisparity_time(String disparity_time) {
            this.disparity_time = disparity_time;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getObjective() {
            return objective;
        }

        public void setObjective(String objective) {
            this.objective = objective;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getDisease_name() {
            return disease_name;
        }

        public void setDisease_name(String disease_name) {
            this.disease_name = disease_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
