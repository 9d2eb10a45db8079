/*
 * Holds the app's configuration values and builds the request paths for its server calls. Static
 * fields, set once when the class initializes, hold message codes, a timer interval, the push tag,
 * a storage directory, the host, app identifiers and fixed paths. HOST takes the system property
 * knx.host when it is set and the literal fallback otherwise. Most static getters build a per-user
 * path by joining the version prefix V1, a resource segment, the value Sputil.get returns for the
 * "username" key and an action segment. Getters read V1 and the stored username at each call, so a
 * username saved after login shows up in later paths without any reset.
 */
package com.rennevex.knxmember.presenter;

import android.content.Context;
import android.os.Environment;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.utils.Sputil;

/**
 * Every member shown is static, so callers read fields and call getters on the class itself
 * without creating an instance, and all callers see the same field values.
 */
public class Urls {
    /**
     * Base for the app's custom message codes. SUCCESSFUL is computed from it during static
     * initialization as 10000 + 1 = 10001. Because that sum is stored, not recomputed, assigning a
     * new base at run time leaves SUCCESSFUL at 10001. The base must stay declared before
     * SUCCESSFUL, since static initializers run in textual order.
     */
    public static int CUSTOM_MESSAGE_BASE = 10000;
    /**    * 发送的第一种form表单文件上传....UpdatePatternTime分钟上传一次最后一条数据    */
    public static int UpdatePatternTime = 30;
    /**    * 极光推送推送过来的标示    */
    public static String sdkTag = "knx";
    /**    * 请求自定义状态码，此接口返回成功    */
    public static int SUCCESSFUL = CUSTOM_MESSAGE_BASE + 1;
    /**    * 项目路径。测试代码铺放在SD卡中的位置    */
    public static String fileDir = Environment.getExternalStorageDirectory() +
            "/doctor/";
    /**    * 外网地址 正式地址    */
    public static String HOST = System.getProperty("knx.host", "https://www.heartplatform.example");
    /**    * vip服务内容解释，外网地址    */
    public static String ContentExplain = "https://axd.heartplatform.example/term?content=";
    /**
     * These identifier and key strings, down to New_App_id, are public non-final static fields, so
     * any class can read them or replace them at run time. Nothing in this class reads them; they
     * are plain string literals set when the class loads.
     */
    public static String App_id = "YOUR_APP_ID";
    public static String App_secret = "YOUR_APP_SECRET";
    public static String app_id = "YOUR_SECOND_APP_ID";
    /**
     * Stored as an ordinary string, not a key object; this class does no encryption or decryption
     * with it.
     */
    public static String AESKEY = "YOUR_AES_KEY";
    public static String New_App_id = "YOUR_NEW_APP_ID";    //接口
    /**
     * Version prefix for the endpoint paths. It begins and ends with a slash, so a segment
     * appended to it should start without one: V1 + "member/login" gives "/v1_9_8/member/login".
     * The fixed path fields below copy its value once at class initialization, while the getters
     * concatenate it on every call, so reassigning V1 at run time changes only what the getters
     * return.
     */
    public static String V1 = "/v1_9_8/";
    /**
     * Fixed paths from here to Matecode carry no user segment, so they are the same whoever is
     * signed in.
     */
    public static String LOGIN = V1 + "member/login";//登录接口
    public static String VersionUpdating = V1 + "member/version";//版本更新接口
    public static String GetToken = V1 + "member/replace_token";//刷新token接口
    /**
     * Unlike the fields around it, this path is not prefixed with V1, so it stays
     * "/device/version/thread" whatever version prefix is set.
     */
    public static String UPGRADE_VERSION_URL_FORMAL = "/device/version/thread";//APP更新接口
    public static String Title = V1 + "/member/title";
    public static String Start_page = V1 + "member/start_page";
    public static String Banner = V1 + "member/banner";
    public static String AppLog = V1 + "member/app_log";
    public static String RegisterUser = V1 + "member/register/register_user";
    public static String Register_Info = V1 + "member/register/register_info";
    /**
     * Binding_Wx, PAYWAY1 and PAYWAY12 end in a slash with no action segment, for example
     * "/v1_9_8/member/register/". Any further segment joined to them should therefore start
     * without a slash, or the result will contain a doubled one.
     */
    public static String Binding_Wx = V1 + "member/register/";
    public static String PAYWAY1 = V1 + "member/callback/";
    public static String FORPAS = V1 + "member/forgotpassword";
    public static String PAYWAY12 = V1 + "member/service_buy/";
    public static String Verification = V1 + "member/verification";
    public static String Register_Member_Code = V1 + "member/sms_code";
    public static String Matecode = V1 + "member/matecode";
    /**
     * Worked example of the pattern most getters share: if Sputil.get returns "u42" for
     * "username", this yields "/v1_9_8/member/subscribe/u42/save". The third argument,
     * MainActivity.USERID turned into a string by + "", is the fallback handed to Sputil.get. The
     * returned path has no scheme or host.
     */
    public static String getMAKEANAPPOINTMENTPHONE(Context context){
        return V1 + "member/subscribe/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }
    /**
     * Same user segment as the save path above; only the last segment differs, cancel instead of
     * save.
     */
    public static String getCANCLENAPPOINTMENTPHONE(Context context){
        return V1 + "member/subscribe/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/cancel";
    }
    /**
     * This getter and getClassification both build under member/device/<username>/. They differ
     * only in the final segment, devicetype here and device there.
     */
    public static String getIntelligentWear(Context context){
        return V1 + "member/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/devicetype";
    }
    public static String getClassification(Context context){
        return V1 + "member/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/device";
    }
    /**
     * Ends right after the username with no action segment, for example
     * "/v1_9_8/member/feedback/u42".
     */
    public static String getFANKUI(Context context){
        return V1 + "member/feedback/" + Sputil.get(context, "username", MainActivity.USERID + "");
    }
    public static String getPHOTOlMAKE(Context context){
        return V1 + "member/task/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }
    /**
     * Builds exactly the same string as getPAY, member/order/<username>/save. They are separate
     * methods, so editing one leaves the other unchanged.
     */
    public static String getBUY(Context context){
        return V1 + "member/order/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }
    public static String getADDRESS(Context context){
        return V1 + "member/address/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }
    public static String getADDRESSREAD(Context context){
        return V1 + "member/address/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/read";
    }
    //订单详情页面
    public static String getBUYACTIIVTY1(Context context){
        // The path is built under member/address/; for username "u42" it is
        // "/v1_9_8/member/address/u42/thread".
        return V1 + "member/address/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/thread";
    }
    public static String getREHAB(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/thread";
    }
    /**
     * The rehab getters around here share member/rehab/<username>/ and differ only in the action.
     * This one ends in drug_save, while getNOWMedicine ends in plain save.
     */
    public static String getTakeMedicine(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/drug_save";
    }
    public static String getNOWMedicine(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }
    /**
     * getHealthSave further down returns the identical string member/rehab/<username>/health_save.
     */
    public static String getHealth_Save(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/health_save";
    }
    /**
     * Returns the same path as getbloodPressureUrl, member/rehab/<username>/measure_default. The
     * list and delete getters below swap only the last segment, to measure_list and measure_del.
     */
    public static String getMedicineNews(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/measure_default";
    }
    public static String getMedicineNewsList(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/measure_list";
    }
    public static String getMedicineDel(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/measure_del";
    }
    public static String getDIARY(Context context){
        // Diary paths use member/diary/<username>/. This one ends in diary_list; getWRITEDIARY
        // ends in save and getDiaryDate in diary_date.
        return V1 + "member/diary/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/diary_list";
    }
    //获取一条饮食内容
    public static String getREST(Context context){
        // The meal read and save paths differ only in their final segment: read here and save in
        // getEDITREST.
        return V1 + "member/meal/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/read";
    }
    //修改一条饮食内容
    public static String getEDITREST(Context context){
        return V1 + "member/meal/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }
    public static String getEDITPASSWORD(Context context){
        // Unlike most getters, the fallback here is the empty string rather than
        // MainActivity.USERID. If Sputil.get hands back that empty fallback, the path ends at
        // "/v1_9_8/member/password/" with no user segment and no action.
        return V1 + "member/password/" + Sputil.get(context, "username", "");
    }
    public static String getMYINFO(Context context){
        // The info getters share member/info/<username>/. thread here and save in getEDITMYINFO
        // are the two simplest actions under it.
        return V1 + "member/info/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/thread";
    }
    public static String getEDITMYINFO(Context context){
        return V1 + "member/info/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }
    public static String getfinish_trend(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/finish_trend";
    }
    public static String getWRITEDIARY(Context context){
        return V1 + "member/diary/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }
    public static String getRANK(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/ratio";
    }
    public static String getIMPEDANCE(Context context){
        // Ends in read under member/rehab/, giving "/v1_9_8/member/rehab/u42/read" for username
        // "u42".
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/read";
    }
    public static String getnoticeService(Context context){
        return V1 + "member/notice/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/service_list";
    }
    public static String getnoticeAssess(Context context){
        return V1 + "member/notice/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/assess_list";
    }
    public static String getdelpackage(Context context){
        // This getter also falls back to the empty string instead of MainActivity.USERID, so the
        // fallback case yields "/v1_9_8/member/delpackage/". Nothing follows the username in this
        // path.
        return V1 + "member/delpackage/" + Sputil.get(context, "username", "");
    }
    //获取图文咨询状态
    public static String getTUWENZIXUNZHUANGTAI(Context context){
        return V1 + "member/task/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/consult_type";
    }
    /**    * 心电上传地址    */
    public static String getEcgUpLoadUrl(Context context){
        // The ecg getters build under member/ecg/<username>/; this one ends in save, for example
        // "/v1_9_8/member/ecg/u42/save".
        return V1 + "member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }    /**    * 获得消息列表接口    */
    public static String getEcgMessageUrl(Context context){
        return V1 + "member/notice/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/notice_ecg";
    }    /**    * 点击具体消息列表接口    */
    public static String getEcgMessageVisitUrl(Context context){
        return V1 + "member/notice/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/notice_read";
    }    /**    * 绑定设备的接口    */
    public static String getbindDeviceUrl(Context context){
        // Builds under member/device/, whereas getBinding builds a separate binding path under the
        // device/device resource, so the two strings differ.
        return V1 + "member/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/binding";
    }    /**    * 默认设备详情接口    */
    /**
     * The same path as getDefault.
     */
    public static String getdeviceDetailsUrl(Context context){
        // Because this delegates instead of copying the string, any edit to getDefault carries
        // over here too.
        return getDefault(context);
    }    /**    * 解绑接口    */
    public static String getremoveDeviceUrl(Context context){
        return V1 + "member/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/remove";
    }    //任务统计
    public static  String getMIssionOVERVIEW(Context context){
        // Ends in statistics under member/rehab/, for example
        // "/v1_9_8/member/rehab/u42/statistics".
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/statistics";
    }
    public static String getPackageInfo(Context context){
        // getPackageInfo, getDEVICELIST and getPackageInfoYes share member/doctor/<username>/ and
        // differ only in their final segments: template, device and package.
        return V1 + "member/doctor/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/template"; //会员套餐标准内容
    }
    public static String getDEVICELIST(Context context){
        return V1 + "member/doctor/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/device"; //可用设备
    }
    public static String getPackageInfoYes(Context context){
        return V1 + "member/doctor/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/package";
    }
    public static String getPAY(Context context){
        // Identical string to getBUY. getPAYWAY and getOrderDetail keep the same
        // member/order/<username>/ prefix and end in pay and default.
        return V1 + "member/order/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }
    public static String getPAYWAY(Context context){
        return V1 + "member/order/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/pay";
    }
    public static String getOrderDetail(Context context){
        return V1 + "member/order/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/default";
    }
    //套餐订单列表
    public static String getTemplateList(Context context){
        // The package list sits under member/doctor/, but the cancel and delete getters below use
        // member/order/.
        return V1 + "member/doctor/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/template_list";
    }
    //上传套餐申请取消接口
    public static String getTemplateCancel(Context context){
        // For username "u42" this gives "/v1_9_8/member/order/u42/cancel", while getTemplateDelete
        // gives the same path ending in delete.
        return V1 + "member/order/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/cancel";
    }
    //删除套餐订单
    public static String getTemplateDelete(Context context){
        return V1 + "member/order/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/delete";
    }
    public static String getEDITADDRESS(Context context){
        // Ends in default under member/address/, so it shares a prefix with the address save, read
        // and del paths.
        return V1 + "member/address/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/default";
    }
    public static String getDELADDRESS(Context context){
        return V1 + "member/address/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/del";
    }
    /**    * 血压血糖上传地址    */
    public static String getbloodPressureUrl(Context context){
        // The same string as getMedicineNews, member/rehab/<username>/measure_default.
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/measure_default";
    }
    //获取代缴费列表
    public static String getPaymentOnBehalfOf(Context context){
        // Ends in orderlist under member/order/, next to the save, pay, default, cancel and delete
        // actions on that resource.
        return V1 + "member/order/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/orderlist";
    }    //上传图文资讯图片和说说
    public static String getTextSave(Context context){
        return V1 + "member/task/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/text_save";
    }    //获取图文问诊套餐医生列表
    public static String getDoctorService(Context context){
        return V1 + "member/doctor/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/doctor_service";
    }    //获取视频咨询列表
    public static String getVideoList(Context context){
        // Built under member/service/, giving "/v1_9_8/member/service/u42/video" for username
        // "u42".
        return V1 + "member/service/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/video";
    }    //健康教育元数据
    public static String getHealthSave(Context context){
        // Identical to getHealth_Save earlier in the class.
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/health_save";
    }    //获取病例列表接口
    public static String getMrlist(Context context){
        return V1 + "member/mr/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/mrlist";
    }    //病例列表中删除接口
    public static String getHealthDel(Context context){
        return V1 + "member/mr/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/health_del";
    }    //添加一项病例
    public static String getMrSave(Context context){
        return V1 + "member/mr/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/mr_save";
    }    //病例列表编辑接口
    public static String getMrsHealthSave(Context context){
        // Ends in health_save like getHealthSave, but under member/mr/ instead of member/rehab/,
        // so the two strings are different.
        return V1 + "member/mr/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/health_save";
    }    //心电加急原因提交接口
    public static String getReasonsSave(Context context){
        // The ecg action getters here share member/ecg/<username>/ and differ only in reason_save,
        // ecg_del and ecg_remind.
        return V1 + "member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/reason_save";
    }    /**    * 删除心电接口    */
    public static String getEcgDel(Context context){
        return V1 + "member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/ecg_del";
    }    /**    * 心电有没有查看的提醒    */
    public static String getEcgRemind(Context context){
        return V1 + "member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/ecg_remind";
    }    //首页顶部服务数量接口
    public static String getServiceNum(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/service_num";
    }    /**    * 获取家人列表    */
    public static String getFamily_List(Context context){
        // The family getters from here to getFamily_Modify use member/family/<username>/ followed
        // by the action, for example "/v1_9_8/member/family/u42/family_list".
        return V1 + "member/family/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/family_list";
    }    /**    * 获取家人所在的群列表    */
    public static String getfamily_group(Context context){
        return V1 + "member/family/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/family_group";
    }    /**    * 家人列表添加一个现有家人接口    */
    public static String getAdd_Family(Context context){
        return V1 + "member/family/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/add_family";
    }    /**    * 删除我的一个家人    */
    public static String getFamily_Delete(Context context){
        return V1 + "member/family/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/family_delete";
    }    /**    * 删除自己加入的群（我不是群主）    */
    public static String getFamily_Group_Out(Context context){
        return V1 + "member/family/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/family_group_out";
    }    /**    * 修改我的家人信息    */
    public static String getFamily_Modify(Context context){
        return V1 + "member/family/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/family_modify";
    }    /**    * 变更心电数据归属人    */
    public static String getEcg_Img(Context context){
        // Sits under member/ecg/ rather than member/family/, even though it relates ecg data to a
        // person; the action is ecg_img.
        return V1 + "member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/ecg_img";
    }    //通过扫码绑定
    public static String getBinding(Context context){
        return V1 + "/device/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/binding";
    }    //通过设备编号解绑
    public static String getunbundling(Context context){
        return V1 + "/device/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/unbundling";
    }    //设备默认选择接口,点进去默认的设备为此
    public static String getDefault(Context context){
        // getdeviceDetailsUrl returns this same string by calling this method, so a change here
        // changes both.
        return V1 + "/device/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/default";
    }    //套餐列表
    public static String getShopList(Context context){
        // The shop getters use member/shop/<username>/ and end in list, service_list or detail.
        return V1 + "member/shop/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/list";
    }    //首页会员服务图标
    public static String getShopServiceList(Context context){
        return V1 + "member/shop/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/service_list";
    }    //绑定新版云产品
    public static String getSnBelt(Context context){
        return V1 + "/device/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/sn_belt";
    }    //小米手环/心电等三方推送接口
    public static String getThirdPush(Context context){
        // Ends in third_push under member/ecg/, for example "/v1_9_8/member/ecg/u42/third_push".
        return V1 + "member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/third_push";
    }    //设备激活接口
    public static String getActivate(Context context){
        return V1 + "/device/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/activate";
    }    //激活设备时获取订单列表接口
    public static String getOrderActivate(Context context){
        // Shares the final activate segment with getActivate but sits under member/order/, so the
        // two return different paths.
        return V1 + "member/order/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/activate";
    }    //获取药物剂型
    public static String getDrugList(Context context){
        // getDrugList and getUsersaveDrug share member/drug/<username>/ and end in list and save.
        return V1 + "member/drug/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/list";
    }    /**    * 早晚睡提醒接口，用药提醒接口    */
    public static String getsaveDrug(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save_drug";
    }    //读取用户服药情况
    public static String getDrugRead(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/drug_read";
    }    //清空服药情况
    public static String getDeleteDrug(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/delete_drug";
    }    //获取用户用药列表接口
    public static String getUseDrugList(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/use_drug_list";
    }    //保存用户药物列表接口
    public static String getUsersaveDrug(Context context){
        return V1 + "member/drug/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save";
    }    //获取最近的一条服药提醒信息接口
    public static String getdrugList(Context context){
        // getdrugList and getDrugList differ only in letter case, yet build different paths:
        // notice drug_list here and drug list above.
        return V1 + "member/notice/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/drug_list";
    }    //用药历史
    public static String getuse_drug_history(Context context){
        // The history getter and the clean getter below share member/rehab/<username>/ and differ
        // only in use_drug_history versus clean_drug_history.
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/use_drug_history";
    }    //清除用药历史
    public static String getclean_drug_history(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/clean_drug_history";
    }    //清除用药后提醒记录
    public static String getdrug_delete(Context context){
        return V1 + "member/notice/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/drug_delete";
    }    //获取推荐药物
    public static String getdrugSuggest(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/drug_suggest";
    }    //套餐方案列表
    public static String getPackageSchemeList(Context context){
        // The scheme getters use member/scheme/<username>/ with package_scheme_list or
        // scheme_preview.
        return V1 + "member/scheme/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/package_scheme_list";
    }    //套餐方案预览
    public static String getSchemePreview(Context context){
        return V1 + "member/scheme/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/scheme_preview";
    }    //方案生成
    public static String getCreateResult(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/create_result";
    }    //家庭套餐数量，比例，描述，以及最小套餐内容
    public static String getFamilyThread(Context context){
        // Built under member/info/ rather than member/family/, ending in family_thread.
        return V1 + "member/info/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/family_thread";
    }    //判断是否加入了家庭套餐
    public static String getWhether_Join_Family(Context context){
        return V1 + "member/family/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/whether_join_family";
    }    //发起求助
    public static String getSeekHelp(Context context){
        // The ecg_network getters build member/ecg_network/<username>/ plus an action, for example
        // "/v1_9_8/member/ecg_network/u42/seek_help".
        return V1 + "member/ecg_network/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/seek_help";
    }    //查看求助事件接口
    public static String getTask_Detail(Context context){
        return V1 + "member/ecg_network/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/task_detail";
    }    //取消/删除心电求助接口
    public static String getCancel_Help(Context context){
        return V1 + "member/ecg_network/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/cancel_help";
    }    //查看医院详情接口
    public static String getHospital_Detail(Context context){
        return V1 + "member/ecg_network/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/hospital_detail";
    }    //医院列表接口
    public static String getHospital_List(Context context){
        return V1 + "member/ecg_network/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/hospital_list";
    }    //志愿者列表接口
    public static String getVolunteer_List(Context context){
        return V1 + "member/ecg_network/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/volunteer_list";
    }    //志愿者上报历史接口
    public static String getVolunteer_Histor(Context context){
        return V1 + "member/ecg_network/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/volunteer_histor";
    }    //医院上报历史接口
    public static String getHospital_Histor(Context context){
        return V1 + "member/ecg_network/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/hospital_histor";
    }    //查看心电详情接口
    public static String getEcg_Detail(Context context){
        return V1 + "member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/ecg_detail";
    }    //更新求助事件接口
    public static String getUpdate_Help(Context context){
        return V1 + "member/ecg_network/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/update_help";
    }    //手机号码修改
    public static String getSave_Phone_Number(Context context){
        // Ends in save_phone_number under member/info/; getUntie_Wechat swaps only the last
        // segment.
        return V1 + "member/info/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/save_phone_number";
    }    //解绑微信
    public static String getUntie_Wechat(Context context){
        return V1 + "member/info/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/untie_wechat";
    }    //健康套餐
    public static String getHealth_Package(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/health_package";
    }    //首页的健康教育小条
    public static String getHealth_Notice(Context context){
        return V1 + "member/rehab/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/health_notice";
    }    //城市列表接口
    public static String getCity(Context context){
        // The city list shares the ecg_network resource with the help and hospital getters.
        return V1 + "member/ecg_network/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/city";
    }    //消息提醒列表
    public static String getNotice_List(Context context){
        // The notice list and notice detail paths differ only in notice_list versus notice_detail;
        // getDelete ends in delete on the same prefix.
        return V1 + "member/notice/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/notice_list";
    }    //消息提醒详情
    public static String getNotice_Detail(Context context){
        return V1 + "member/notice/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/notice_detail";
    }    //获取病历分享列表接口
    public static String getHslist(Context context){
        return V1 + "member/mr/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/hslist";
    }    //统计报告数量
    public static String getEcgCount(Context context){
        // The count and list paths share member/ecg/<username>/, ending in ecg_count and
        // ecg_list_new.
        return V1 + "member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/ecg_count";
    }    //心电列表
    public static String getEcgListNew(Context context){
        return V1 + "member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/ecg_list_new";
    }    //设备编号接口
    public static String getSn(Context context){
        return V1 + "/device/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/sn";
    }    //删除消息
    public static String getDelete(Context context){
        return V1 + "member/notice/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/delete";
    }    //最新几天的数据
    public static String getDiaryDate(Context context){
        // Ends in diary_date, for example "/v1_9_8/member/diary/u42/diary_date".
        return V1 + "member/diary/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/diary_date";
    }    //心电结束接口
    public static String getEcg_End(Context context){
        return V1 + "/member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/ecg_end";
    }    //获取是否有推荐套餐
    public static String getRemind(Context context){
        return V1 + "/member/service/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/remind";
    }    //根据订单号获取服务列表
    public static String getActivate_List(Context context){
        return V1 + "/member/service/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/activate_list";
    }    //获取服务使用情况
    public static String getService_Use_List(Context context){
        return V1 + "/member/service/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/service_list";
    }    //家人信息
    public static String getFamily_Info(Context context){
        return V1 + "/member/family/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/family_info";
    }    /**    * (用于添加家庭成员数据之前)是否经行过第一次心电检测.    *需要调此接口来判断    */
    public static String getFirst_Ecg(Context context){
        return V1 + "/member/family/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/first_ecg";
    }    /**    * 图文问诊套餐给医生发消息    */
    public static String getText_Doctor(Context context){
        return V1 + "/member/task/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/text_doctor";
    }    /**    * 获取一条默认心电    */
    public static String getDefault_Ecg(Context context){
        return V1 + "/member/family/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/default_ecg";
    }    //APP获取联系方式
    public static String getUse_help(Context context){
        return V1 + "/member/service/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/use_help";
    }    /**    * 提交租借的设备信息    */
    public static String getrentDeviceBack(Context context){
        return V1 + "/device/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/rent_device_back";
    }    /**    * 获取租借的设备信息    */
    public static String getrentDeviceBackDetail(Context context){
        return V1 + "/device/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/rent_device_back_detail";
    }    /**    * 获取租借的设备最后心电充值时间    */
    public static String getrentDevice(Context context){
        return V1 + "/member/ecg/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/rent_device";
    }    /**    * 设备详情    */
    public static String getrentDetail(Context context){
        // Built under member/shop/ and ends in detail, giving "/v1_9_8/member/shop/u42/detail" for
        // username "u42".
        return V1 + "member/shop/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/detail";
    }    /**    * 首页页面数据    */
    public static String getPage(Context context){
        // Built under member/home/, giving "/v1_9_8/member/home/u42/page" for username "u42".
        return V1 + "member/home/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/page";
    }    /**    * 确认归还租借的设备    */
    public static String getrentDeviceBackConfirm(Context context){
        return V1 + "/device/device/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/rent_device_back_confirm";
    }
    // 注销用户接口
    public static String getlogOff(Context context){
        // Ends in logoff under member/info/, for example "/v1_9_8/member/info/u42/logoff".
        return V1 + "member/info/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/logoff";
    }
    // 注销用户接口
    public static String getlogOffV1(Context context){
        // Builds the same string as getlogOff. Both read V1 and the username at call time, so they
        // keep returning equal paths even after V1 is reassigned.
        return V1 + "member/info/" + Sputil.get(context, "username", MainActivity.USERID + "") + "/logoff";
    }

}
