package com.pridafen.paimai.utils;

/**
 * Writes a whole number in Chinese numerals, e.g. 1 as 一, 10 as 十, 21 as 二十一, 105 as 一百零五.
 */
public class NumberToChineseUtil {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static String intToChinese(int number) {
        if (number >= 10000) {
            int rest = number % 10000;
            return intToChinese(number / 10000) + "万"
                    + (rest == 0 ? "" : (rest < 1000 ? "零" : "") + intToChinese(rest));
        }
        if (number == 0) {
            return DIGITS[0];
        }
        String s = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            int unit = s.length() - 1 - i;
            if (d != 0) {
                // A leading 1 before 十 is not written: 十一, not 一十一.
                if (!(d == 1 && unit == 1 && i == 0)) {
                    sb.append(DIGITS[d]);
                }
                sb.append(UNITS[unit]);
            } else if (i + 1 < s.length() && s.charAt(i + 1) != '0') {
                sb.append(DIGITS[0]);
            }
        }
        return sb.toString();
    }
}
