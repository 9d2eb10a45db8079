package com.rennevex.knxmember.utils;

/**
 * 心电采集次数：会员服务包剩余次数 + 所绑定设备自带（或租赁）的剩余次数
 */
public class KnxEcgNumUtils {

    /**
     * @param serviceNum 服务包次数（999 及以上为无限次）
     * @param deviceNum  设备次数，可能带 "次" 字
     * @return 合计次数（不带 "次"），任一方无限时为 "无限"
     */
    public static String getServiceNum(String serviceNum, String deviceNum) {
        int service = toNum(serviceNum);
        int device = toNum(deviceNum);
        if (service >= 999 || device >= 999) {
            return "无限";
        }
        return String.valueOf(service + device);
    }

    private static int toNum(String str) {
        if (str == null) {
            return 0;
        }
        String digits = str.trim().replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
