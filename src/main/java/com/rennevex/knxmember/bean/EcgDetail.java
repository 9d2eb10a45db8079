/*
 * Holds one ECG detail reply as a status code, a message text and a nested DatasBean record whose
 * fields are all Strings. Values come in through the setters and go out unchanged through the
 * getters, with no checks, parsing or defaults beyond Java's own. Setting datas keeps the given
 * reference rather than a copy, so later changes to that DatasBean show through getDatas. Nothing
 * here ties code to msg, or either of them to whether datas is present.
 */
package com.rennevex.knxmember.bean;

public class EcgDetail {

    /**
     * Free text that travels with code; it is kept exactly as given, including null.
     */
    private String msg;
    /**
     * Stays null until setDatas is called, so calling getDatas().getEcg_id() on a fresh instance
     * throws a NullPointerException.
     */
    private DatasBean datas;
    /**
     * Being a primitive int, code reads 0 before any setter runs, and that cannot be told apart
     * from a 0 that was set on purpose.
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
     * Static nested, so it can be created on its own with new EcgDetail.DatasBean() and needs no
     * outer EcgDetail. Times, ids, flags and the signal text are all Strings, so any number or
     * date use needs parsing by the caller.
     */
    public static class DatasBean {

        /**
         * Kept as text; EcgParaBean has a field of the same name, and copying between the two is a
         * plain String assignment.
         */
        private String amplitude;
        private String exam_time;
        private String center_name;
        private String ai_ecg_id;
        private String text_default_doctor;
        private String med_history;
        private String doctor;
        private String name;
        private String hospital_name;
        private String dept_name;
        private String ecg_id;
        private String phys_sign;
        /**
         * The signal data is held as one String, so its size is bounded only by memory and it is
         * always read back whole.
         */
        private String ecg_data;
        private String member;
        private String base_ind;
        /**
         * diag_time, base_time, request_time, verify_time and exam_time are all unparsed text, so
         * comparing them as times needs a format agreed with whoever fills them.
         */
        private String diag_time;
        private String diagnosis;
        private String base_time;
        private String emergency;
        /**
         * A String here, while EcgUserInfo keeps pacemakerInd as an int, so moving the value
         * across needs a parse and a choice of what to do for null or non-numeric text.
         */
        private String pacemaker_ind;
        private String request_time;
        private String ecg_reason;
        private String status;
        private String verify_time;
        /**
         * Contact text is stored as passed, with no format or length check.
         */
        private String phone_number;
        private String member_name;
        /**
         * Raw text here; HolterUserInfo's setter limits its own sex to "1" or "2", but no such
         * rule applies in this class.
         */
        private String sex;
        private String birthday;
        private String avatar;
        private String visit_flag;

        /**
         * These age accessors sit above the age field they use; Java resolves fields whatever
         * their declaration order, so moving them changes nothing.
         */
        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        private String age;
        private String physiclal_status;
        private String image_name;

        public String getAmplitude() {
            return amplitude;
        }

        public void setAmplitude(String amplitude) {
            this.amplitude = amplitude;
        }

        public String getExam_time() {
            return exam_time;
        }

        public void setExam_time(String exam_time) {
            this.exam_time = exam_time;
        }

        public String getCenter_name() {
            return center_name;
        }

        public void setCenter_name(String center_name) {
            this.center_name = center_name;
        }

        public String getAi_ecg_id() {
            return ai_ecg_id;
        }

        public void setAi_ecg_id(String ai_ecg_id) {
            this.ai_ecg_id = ai_ecg_id;
        }

        public String getText_default_doctor() {
            return text_default_doctor;
        }

        public void setText_default_doctor(String text_default_doctor) {
            this.text_default_doctor = text_default_doctor;
        }

        public String getMed_history() {
            return med_history;
        }

        public void setMed_history(String med_history) {
            this.med_history = med_history;
        }

        public String getDoctor() {
            return doctor;
        }

        public void setDoctor(String doctor) {
            this.doctor = doctor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getEcg_id() {
            return ecg_id;
        }

        public void setEcg_id(String ecg_id) {
            this.ecg_id = ecg_id;
        }

        public String getPhys_sign() {
            return phys_sign;
        }

        public void setPhys_sign(String phys_sign) {
            this.phys_sign = phys_sign;
        }

        /**
         * Returns the stored reference; String is immutable, so callers cannot alter the held
         * value through it.
         */
        public String getEcg_data() {
            return ecg_data;
        }

        public void setEcg_data(String ecg_data) {
            this.ecg_data = ecg_data;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public String getBase_ind() {
            return base_ind;
        }

        public void setBase_ind(String base_ind) {
            this.base_ind = base_ind;
        }

        public String getDiag_time() {
            return diag_time;
        }

        public void setDiag_time(String diag_time) {
            this.diag_time = diag_time;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public String getBase_time() {
            return base_time;
        }

        public void setBase_time(String base_time) {
            this.base_time = base_time;
        }

        public String getEmergency() {
            return emergency;
        }

        public void setEmergency(String emergency) {
            this.emergency = emergency;
        }

        public String getPacemaker_ind() {
            return pacemaker_ind;
        }

        public void setPacemaker_ind(String pacemaker_ind) {
            this.pacemaker_ind = pacemaker_ind;
        }

        public String getRequest_time() {
            return request_time;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public String getEcg_reason() {
            return ecg_reason;
        }

        public void setEcg_reason(String ecg_reason) {
            this.ecg_reason = ecg_reason;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVerify_time() {
            return verify_time;
        }

        public void setVerify_time(String verify_time) {
            this.verify_time = verify_time;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getVisit_flag() {
            return visit_flag;
        }

        public void setVisit_flag(String visit_flag) {
            this.visit_flag = visit_flag;
        }

        public String getPhysiclal_status() {
            return physiclal_status;
        }

        public void setPhysiclal_status(String physiclal_status) {
            this.physiclal_status = physiclal_status;
        }

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }
    }
}
