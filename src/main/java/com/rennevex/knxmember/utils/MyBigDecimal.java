package com.rennevex.knxmember.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MyBigDecimal {
    //加法
    public static String add(double v1, double v2) {
        // Result is formatted to two decimals, e.g. add(0.1, 0.2) gives "0.30". The decimal
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        // new BigDecimal(double) keeps the exact binary value of the double, e.g. 0.1 is slightly
        // above 0.1, and sub and mul carry that into the result.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        double v3 = b1.add(b2).doubleValue();
        return df.format(v3);
    }

    /**
     * 提供（相對）精確的減法運算。 * @param v1 被減數 * @param v2 減數 * @return 兩個參數的差
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供（相對）精確的乘法運算。 * @param v1 被乘數 * @param v2 乘數 * @return 兩個參數的積
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相對）精確的除法運算。 精確到
     * 小數點以後digit位，以後的數字四捨五入。
     *
     * @param v1 被除數
     * @param v2 除數
     * @param digit 小數點後保留幾位
     * @return 兩個參數的商
     */
    public static double div(double v1, double v2, int digit) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        // Throws ArithmeticException when v2 is 0. div(10, 3, 2) gives 3.33.
        return b1.divide(b2, digit, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精確的小數位四捨五入處理。 * @param v 需要四捨五入的數字
     *
     * @param digit 小數點後保留幾位
     * @return 四捨五入後的結果
     */
    public static double round(double v, int digit) {
        BigDecimal b = BigDecimal.valueOf(v);
        BigDecimal one = new BigDecimal(1);
        // Dividing by one only rescales with HALF_UP, e.g. round(1.125, 2) gives 1.13.
        return b.divide(one, digit, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
