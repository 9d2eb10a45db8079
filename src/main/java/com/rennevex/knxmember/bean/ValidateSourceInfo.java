/*
 * Static checks with no shared state, each taking one value and returning true or false, so
 * callers may run them in any order. String values are tested by length limits, by anchored
 * regular expressions through the private match helper, by integer parsing against small allowed
 * sets, or by strict yyyy-MM-dd date parsing. The int-parameter checks accept only 0 or 1. Several
 * length checks dereference their argument directly, so a null there throws NullPointerException
 * rather than returning false.
 */
package com.rennevex.knxmember.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateSourceInfo {


    /**
     * 只验证精确到日的时间格式
     */
    public static boolean isValidDate1(String str) {
        if (str == null) {
            return false;
        }
        boolean convertSuccess = true;
        // 指定日期格式为四位年/两位月份/两位日期，注意yyyy-MM-dd区分大小写；
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // 设置lenient为false.
            // 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
            format.setLenient(false);
            // parse(String) may stop before the end of the text, so trailing characters such as in
            // 2020-01-01abc are not rejected here.
            format.parse(str);

        } catch (ParseException e) {
            // 如果抛出java.text.ParseException，就说明格式不对
            convertSuccess = false;
        }
        return convertSuccess;
    }

    /**
     * 严格的验证时间格式 验证精确到日，和月份合法性，各段只能是数字
     *
     * @param str
     * @return
     */
    public static boolean isValidDate(String str) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            sdf.setLenient(false); // 测试时间格式
            sdf.parse(str);
            // Splitting on '-' catches what parse lets through: for 2020-01-01x the pieces are
            // 2020, 01 and 01x, and 01x fails the digits-only test.
            String[] split = str.split("-");
            for (String s : split) {
                if (!s.matches("[0-9]+")) {
                    return false;
                }
            }

        } catch (Exception e) {
            // Any exception, including the one raised for a null str, yields false.
            return false;
        }
        return true;
    }

    /**
     * --验证appId长度,格式: 1-20个字符 , 字母,数字 , 下划线_连号+=
     */
    public static boolean isValidAppIdformat(String appid) {
        // Accepts 1 to 20 characters from letters, digits, underscore, plus, equals and hyphen;
        // the hyphen sits last in the class, so it is literal.
        return match("^[a-zA-Z0-9_+=-]{1,20}$", appid);

    }

    private static boolean match(String regex, String str) {
        // Compiles the pattern on every call; a null str makes matcher throw NullPointerException.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 验证appId长度, 参数长度
     */

    public static boolean isValidAppIdoverlength(String id) {
        // Only an upper bound: an empty id passes, and null throws.
        return id.length() <= 20;
    }

    /**
     * 验证既往史长度
     */
    public static boolean isMed_historyoverlength(String med) {
        return med.length() <= 40;
    }

    /**
     * 验证appSecrect长度: 1-40个字符
     */
    public static boolean isValidAppSecret(String secret) {
        if (secret == null) {
            return false;
        }
        else return !(secret.length() == 0 || secret.length() > 40);
    }

    /**
     * 验证UserId的长度 : 1-20个字符
     */
    public static boolean isValidUserIdOverlength(String userId) {
        // Allows 1 to 20 characters while isValidUserIdFormat allows up to 30, so a 25-character
        // id passes the format check and fails this one.
        return !(userId.length() == 0 || userId.length() > 20);
    }

    /* 验证userid格式 */
    public static boolean isValidUserIdFormat(String userId) {
        return match("^[a-zA-Z0-9_+=-]{1,30}$", userId);
    }


    /**
     * 验证用户的真实姓名 , 长度: 1-20
     */

    public static boolean isValidUserName(String name) {
        if (name == null) {
            return false;
        }
        else return !(name.length() == 0 || name.length() > 20);
    }

    /**
     * --验证用户性别, 格式: 男: 1 女 2 长度: 否
     */

    public static boolean isValidSex(String sex) {
        if (sex == null) {
            return false;
        } else {
            try {
                // parseInt accepts a sign and leading zeros, so "01" and "+2" are accepted as 1
                // and 2.
                int t = Integer.parseInt(sex);
                return t == 1 || t == 2;
            } catch (NumberFormatException e) {
                return false;
            }
        }

    }

    /**
     * --验证手机号的长度, 最多11位
     */

    public static boolean isValidPhoneOverlength(String mobile) {
        return mobile.length() <= 11;
    }

    /**
     * 验证号码规则格式: 首位为1, 共11位数字
     *
     * @param mobile
     * @return
     */
    public static boolean isValidPhoneformat(String mobile) {
        // Exactly eleven digits starting with 1, which also satisfies the limit in
        // isValidPhoneOverlength; null throws from match.
        return match("^1[0-9]{10}$", mobile);

    }

    /**
     * 起搏器参数: -1,无数据; 0,无起搏器; 1,有起搏器; 空也合法
     */
    public static boolean isValidPaceMaker(String pacemaker) {
        // Unlike the flag checks below, null and empty mean no value and are accepted.
        if (pacemaker == null)
            return true;
        if (pacemaker.length() == 0)
            return true;
        try {
            int i = Integer.parseInt(pacemaker);

            return i == -1 || i == 0 || i == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 体征, 最多100个字符
     */
    public static boolean isValidPhysicSign(String physic_sign) {
        return physic_sign.length() <= 100;
    }

    /**
     * 验证身份证 长度为空 , 或等于 15 , 18
     */

    public static boolean isValidUserIdCard(String userIdcard) {
        if (userIdcard == null) {
            return true;
        }
        if (userIdcard.length() == 0) {
            return true;
        }
        // Only the length is tested: any 15 or 18 characters pass, digits or not.
        return userIdcard.length() == 15 || userIdcard.length() == 18;
    }

    /**
     * --验证心电风险评估参数 , 格式: 不同意:0 同意:1 空:否
     */

    public static boolean isValidUploadEcgDataParam(String upload_flag) {
        if (upload_flag == null) {
            return false;
        }
        if (upload_flag.length() == 0) {
            return false;
        }
        try {
            int i = Integer.parseInt(upload_flag);
            return i == 1 || i == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取心电模式参数 , 格式: 明文:1 密文:0 空:否
     */

    public static boolean isValidEcgMode(String mode) {
        if (mode == null) {
            return false;
        }
        if (mode.length() == 0) {
            return false;
        }
        try {
            int i = Integer.parseInt(mode);
            return i == 1 || i == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 生成本地心电报告参数 , 格式: 不生成:0 生成:1 空:否
     */

    public static boolean isValidGenLocalEcgReport(String flag) {
        if (flag == null) {
            return false;
        }
        if (flag.length() == 0) {
            return false;
        }
        try {
            int i = Integer.parseInt(flag);
            return i == 0 || i == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 验证身份证格式: 15位数字, 或17位数字加校验位
     *
     * @param idCard
     * @return
     */
    private static boolean verForm(String idCard) {
        // Either exactly 15 digits, or 17 digits followed by a digit or X in either case; on a
        // mismatch a message goes to standard output.
        String regex = "^\\d{15}$|^\\d{17}[0-9Xx]$";
        if (!idCard.matches(regex)) {
            System.out.println("Format Error!");
            return false;
        }
        return true;
    }

    /**
     * 验证设备号是否合法
     *
     * @param ecg_card_no
     * @return
     */
    public static boolean isValidEcgCardNo(String ecg_card_no) {
        // The null test short-circuits before length is read, so null returns false; otherwise 1
        // to 20 characters pass.
        return ecg_card_no != null && ecg_card_no.length() > 0 && ecg_card_no.length() <= 20;
    }


    /**
     * 绑卡秘钥
     */
    public static boolean isValidEcgCardKey(String ecg_card_key) {
        return ecg_card_key != null && ecg_card_key.length() > 0 && ecg_card_key.length() <= 40;
    }

    /**
     * app心电id ,长度
     */
    public static boolean isValidAppEcgIdOverlength(String ecgId) {
        return ecgId.length() <= 20;
    }

    /**
     * 上传心电数据报告, 心电编号 ,长度
     */
    public static boolean isValidEcgNoOverlength(String ecgNo) {
        return ecgNo.length() <= 20;
    }

    /**
     * 按加权和取模校验身份证最后一位校验码
     */
    private static boolean verify(char[] vs) {

        int[] weights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8,
                4, 2};
        // Indexed by the weighted sum modulo 11, which lies in 0 to 10 for a non-negative sum,
        // matching the 11 entries.
        char[] validateCode = new char[]{'1', '0', 'X', '9', '8', '7', '6',
                '5', '4', '3', '2'};
        int sum = 0;
        int mode = 0;
        // Weights every character but the last; vs[i] - 48 turns an ASCII digit into its value,
        // and more than 18 characters would run past the 17 weights and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < vs.length - 1; i++) {
            sum = sum + (vs[i] - 48) * weights[i];
        }

        // Example: a weighted sum of 100 gives 100 % 11 = 1, so the last character must be '0'.
        mode = sum % 11;
        char v = validateCode[mode];
        char last = vs[vs.length - 1];
        // Lower-case x is normalised so it compares equal to the table's 'X'.
        if (last == 'x') {
            last = 'X';
        }
        return last == v;

    }

    /**
     * 验证是否要修改个人信息成功 , 0: 不改, 1:改
     *
     * @param change_ok 参数值
     * @return 是否合法
     */
    public static boolean isValidEcgChangeInfo(int change_ok) {

        // This and the int checks below accept exactly 0 or 1; any other value, including a
        // negative one, returns false.
        return change_ok == 0 || change_ok == 1;
    }

    /**
     * 验证是否需要绑定设备 , 0:不绑定 1:绑定
     *
     * @param bind_ok 参数值
     * @return 是否合法
     */
    public static boolean isValidEcgDeviceBinding(int bind_ok) {
        return bind_ok == 0 || bind_ok == 1;
    }

    /**
     * 验证ECG机器手动消化模式
     *
     * @param ecg_ok 参数值
     * @return 是否合法
     */
    public static boolean isValidEcgDigestMode(int ecg_ok) {
        return ecg_ok == 0 || ecg_ok == 1;
    }

    public static boolean isValidSaveEcgData(int save_ok) {
        return save_ok == 0 || save_ok == 1;
    }
}
