/*
 * Checks an identity card number and returns an error message, or an empty string when the number
 * is valid. IDCardValidate runs its checks in a fixed order (length, digits, birth date, province
 * code, then check digit) and returns at the first failure, so the message names the earliest
 * problem. A 15-digit number is first widened into the same 17-digit body, so it goes through the
 * date and area checks too, but it is then rejected before the check-digit step.
 */
package com.sylerex.henancxt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验
 */
public class IDCard {

    /**
     * 省级行政区代码（号码前两位）
     */
    private static final String[] AREA_CODES = {
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82", "91"};

    /**
     * 前17位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 校验码：加权和除以11的余数 0..10 对应的字符
     */
    private static final char[] CHECK_CODES = {'1', '0', 'x', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验身份证号码（校验码 x 须为小写）。
     *
     * @return 有效时返回 ""，否则返回错误原因
     */
    public static String IDCardValidate(String IDStr) {
        // 1. 长度：15位或18位
        if (IDStr == null || (IDStr.length() != 15 && IDStr.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }

        // 2. 数字：18位号码前17位为数字，15位号码全为数字
        String body;
        if (IDStr.length() == 18) {
            // Only the first 17 characters must be digits; the 18th is the check character and may
            // be 'x'.
            body = IDStr.substring(0, 17);
        } else {
            // 15位旧号码的出生年份只有两位，补上"19"后按18位的前17位处理
            body = IDStr.substring(0, 6) + "19" + IDStr.substring(6, 15);
        }
        if (!isDigits(body)) {
            return "身份证号码15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }

        // 3. 出生日期：真实存在的日期，不晚于今天，且不早于150年前
        String birthday = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible dates such as February 30 instead of rolling them
        // over into March.
        format.setLenient(false);
        Date birthDate;
        try {
            birthDate = format.parse(birthday);
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        Calendar now = Calendar.getInstance();
        Calendar oldest = Calendar.getInstance();
        // The lower bound is 150 years before the current moment, so the accepted range moves with
        // the device clock.
        oldest.add(Calendar.YEAR, -150);
        if (birthDate.after(now.getTime()) || birthDate.before(oldest.getTime())) {
            return "身份证出生日期不在有效范围";
        }

        // 4. 地区码：前两位是省级行政区代码
        if (!isAreaCode(body.substring(0, 2))) {
            return "身份证地区编码错误";
        }

        // 5. 校验码：18位号码的最后一位
        // A 15-digit number has no check digit, and the caller reads the 17th digit for sex, so
        // only an 18-digit number is accepted.
        if (IDStr.length() == 15) {
            return "请输入18位身份证号码";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit character minus '0' gives 0..9, which is multiplied by the weight at the
            // same position.
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 100 gives 100 % 11 = 1, so the last character must be '0'.
        // The comparison is exact, so an uppercase 'X' fails.
        if (IDStr.charAt(17) != CHECK_CODES[sum % 11]) {
            return "身份证无效，不是合法的身份证号码";
        }
        // Valid means an empty string, so callers must test for emptiness, not for null.
        return "";
    }

    private static boolean isDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    private static boolean isAreaCode(String code) {
        // A linear scan over the 35 codes using String.equals.
        for (String areaCode : AREA_CODES) {
            if (areaCode.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
