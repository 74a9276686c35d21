package com.common.lib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    private static final Pattern NUMBER = Pattern.compile("\\d[\\d,]*(\\.\\d+)?");

    /**
     * The first number in a price string, thousands commas dropped ("₩1,100" gives 1100.0,
     * "$0.99" gives 0.99); -1 when the string holds no number.
     */
    public static double getDoubleValue(String price) {
        if (price == null) {
            return -1;
        }
        Matcher matcher = NUMBER.matcher(price);
        if (!matcher.find()) {
            return -1;
        }
        return Double.parseDouble(matcher.group().replace(",", ""));
    }
}
