/*
 * Carries one doctor's profile as loose string fields plus nested objects for fee, service flags,
 * templates, packages and group. A no-arg constructor supports filling it through setters, and
 * four positional constructors build it in one call. The positional constructors differ only in
 * whether doctor_id comes first and whether title and packages are appended. None of them sets
 * group, package_info, rating, service_count, is_concern, ecg, text, voice or video, which are
 * reached only through setters. Several fields have two accessor pairs spelled with different
 * capitalisation that read and write the same field. The class is Serializable and is the payload
 * of DoctorVo.
 */
package com.rennevex.knxmember.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every value here, including star, order and the other count-like fields, stays text; no parsing
 * happens in this class, so callers must convert them themselves.
 */
public class DoctorDatas implements Serializable {
    private String avatar,name,level,hospital_name,star,memo,username,dept_name,speciality;
    /**
     * Java serialization of a DoctorDatas also writes fee, service, templates, packages, group and
     * package_info, so each non-null object reached through them has to be serializable as well.
     */
    private DoctorFee fee;
    /**
     * ecg, text, voice and video share their names with DoctorService but are separate fields:
     * setting one here does not change the nested service object, and the reverse holds too.
     */
    private String bulletin,surplus,assess,order,rating,service_count,is_concern,ecg,text,voice,video;
    private DoctorService service;
    private String package_id;
    private String code;
    private String doctor_id;
    private String title;
    private ArrayList<Project> templates;
    private PackageIn packages;
    private Group group;
    /**
     * Unlike packages, which holds a single PackageIn, this list is filled only by setPackage_info
     * and is not printed by toString.
     */
    private ArrayList<PackageIn> package_info;

    public ArrayList<PackageIn> getPackage_info() {
        return package_info;
    }

    public void setPackage_info(ArrayList<PackageIn> package_info) {
        this.package_info = package_info;
    }

    public String getEcg() {
        return ecg;
    }

    public void setEcg(String ecg) {
        this.ecg = ecg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getService_count() {
        return service_count;
    }

    public void setService_count(String service_count) {
        this.service_count = service_count;
    }

    public String getIs_concern() {
        return is_concern;
    }

    public void setIs_concern(String is_concern) {
        this.is_concern = is_concern;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Writes the same field that setNickname and the constructors' nickname argument write, and
     * that getName reads.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    /**
     * Used when fields are filled one by one through setters; every field starts null.
     */
    public DoctorDatas() {
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Parameters are positional and most are Strings, so swapping two arguments still compiles.
     * The nickname argument lands in name, and title and packages stay null.
     */
    public DoctorDatas(String doctor_id, String avatar, String nickname, String level, String hospital_name, String star, String memo, String username, String dept_name, String speciality, DoctorFee fee, String bulletin, String surplus, String assess, String order, DoctorService service, String package_id, ArrayList<Project> templates, String code) {
        this.doctor_id = doctor_id;
        this.avatar = avatar;
        this.name = nickname;
        this.level = level;
        this.hospital_name = hospital_name;
        this.star = star;
        this.memo = memo;
        this.username = username;
        this.dept_name = dept_name;
        this.speciality = speciality;
        this.fee = fee;
        this.bulletin = bulletin;
        this.surplus = surplus;
        this.assess = assess;
        this.order = order;
        this.service = service;
        this.package_id = package_id;
        this.templates = templates;
        this.code = code;
    }

    /**
     * Same as the previous constructor, with title added as the last argument.
     */
    public DoctorDatas(String doctor_id, String avatar, String nickname, String level, String hospital_name, String star, String memo, String username, String dept_name, String speciality, DoctorFee fee, String bulletin, String surplus, String assess, String order, DoctorService service, String package_id, ArrayList<Project> templates, String code, String title) {
        this.doctor_id = doctor_id;
        this.avatar = avatar;
        this.name = nickname;
        this.level = level;
        this.hospital_name = hospital_name;
        this.star = star;
        this.memo = memo;
        this.username = username;
        this.dept_name = dept_name;
        this.speciality = speciality;
        this.fee = fee;
        this.bulletin = bulletin;
        this.surplus = surplus;
        this.assess = assess;
        this.order = order;
        this.service = service;
        this.package_id = package_id;
        this.templates = templates;
        this.code = code;
        this.title=title;

    }


    /**
     * The widest constructor: the previous one plus packages, a single PackageIn, as the final
     * argument. group and package_info still stay null.
     */
    public DoctorDatas(String doctor_id, String avatar, String nickname, String level, String hospital_name, String star, String memo, String username, String dept_name, String speciality, DoctorFee fee, String bulletin, String surplus, String assess, String order, DoctorService service, String package_id, ArrayList<Project> templates, String code, String title, PackageIn packages) {
        this.doctor_id = doctor_id;
        this.avatar = avatar;
        this.name = nickname;
        this.level = level;
        this.hospital_name = hospital_name;
        this.star = star;
        this.memo = memo;
        this.username = username;
        this.dept_name = dept_name;
        this.speciality = speciality;
        this.fee = fee;
        this.bulletin = bulletin;
        this.surplus = surplus;
        this.assess = assess;
        this.order = order;
        this.service = service;
        this.package_id = package_id;
        this.templates = templates;
        this.code = code;
        this.title=title;
        this.packages=packages;
    }

    /**
     * Same argument list as the first constructor without the leading doctor_id, so doctor_id
     * stays null until setDoctor_id is called.
     */
    public DoctorDatas(String avatar, String nickname, String level, String hospital_name, String star, String memo, String username, String dept_name, String speciality, DoctorFee fee, String bulletin, String surplus, String assess, String order, DoctorService service, String package_id, ArrayList<Project> templates, String code) {

        this.avatar = avatar;
        this.name = nickname;
        this.level = level;
        this.hospital_name = hospital_name;
        this.star = star;
        this.memo = memo;
        this.username = username;
        this.dept_name = dept_name;
        this.speciality = speciality;
        this.fee = fee;
        this.bulletin = bulletin;
        this.surplus = surplus;
        this.assess = assess;
        this.order = order;
        this.service = service;
        this.package_id = package_id;
        this.templates = templates;
        this.code = code;
    }

    /**
     * Reads the same avatar field as getAvatar, so the lower-case pair and the camel-case pair are
     * interchangeable and each sees the other's writes.
     */
    public String getavatar() {
        return avatar;
    }

    public void setavatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores into name; there is no separate nickname field.
     */
    public void setNickname(String nickname) {
        this.name = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Uses the same field as getHospital_name and setHospital_name. Likewise, the lower-case memo,
     * dept_name and speciality accessors below mirror their camel-case versions above.
     */
    public String gethospital_name() {
        return hospital_name;
    }

    public void sethospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getmemo() {
        return memo;
    }

    public void setmemo(String memo) {
        this.memo = memo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getdept_name() {
        return dept_name;
    }

    public void setdept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getspeciality() {
        return speciality;
    }

    public void setspeciality(String speciality) {
        this.speciality = speciality;
    }

    public DoctorFee getFee() {
        return fee;
    }

    public void setFee(DoctorFee fee) {
        this.fee = fee;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public DoctorService getService() {
        return service;
    }

    public void setService(DoctorService service) {
        this.service = service;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public ArrayList<Project> getTemplates() {
        return templates;
    }

    public void setTemplates(ArrayList<Project> templates) {
        this.templates = templates;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }


    public PackageIn getPackages() {
        return packages;
    }

    public void setPackages(PackageIn packages) {
        this.packages = packages;
    }

    @Override
    public String toString() {
        return "DoctorDatas{" +
                "avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", level='" + level + '\'' +
                ", hospital_name='" + hospital_name + '\'' +
                ", star='" + star + '\'' +
                ", memo='" + memo + '\'' +
                ", username='" + username + '\'' +
                ", dept_name='" + dept_name + '\'' +
                ", speciality='" + speciality + '\'' +
                ", fee=" + fee +
                ", bulletin='" + bulletin + '\'' +
                ", surplus='" + surplus + '\'' +
                ", assess='" + assess + '\'' +
                ", order='" + order + '\'' +
                ", service=" + service +
                ", package_id='" + package_id + '\'' +
                ", templates=" + templates +
                ", code='" + code + '\'' +
                '}';
    }
}
