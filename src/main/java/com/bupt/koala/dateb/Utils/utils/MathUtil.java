/*
 * Static number helpers: a shifted logarithm, checks for integer and decimal strings, and a
 * formatter that turns a count of seconds into hour, minute and second text.
 */
package com.bupt.koala.dateb.Utils.utils;

/**
 * 数据操作工具类
 */
public class MathUtil {

    /**
     * Change of base plus an offset: log(2, 1, 8) = ln 8 / ln 2 + 1 = 3 + 1 = 4. A value of 0
     * gives -Infinity, a negative value gives NaN, and base 1 divides by zero.
     */
    public static double log(double base, double fiducialValue, double value) {
        return Math.log(value) / Math.log(base) + fiducialValue;
    }


    public static boolean isInteger(String value) {
        boolean result = true;
        try {
            // parseInt throws NumberFormatException for null, empty, decimal or out-of-int-range
            // input such as 3000000000, and each of these ends as false.
            Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    public static boolean isDouble(String value) {
        boolean isDouble = false;
        try {
            // Rejects a trailing dot such as "5.", which parseDouble would accept. Empty or null
            // input throws here, and the catch turns that into false.
            if(!value.substring(value.length()- 1).equals(".")){
                Double.parseDouble(value);
                isDouble = true;
            }

        } catch (Exception e) {

        }
        return isDouble;
    }

    public static boolean isNumber(String value){
        return isInteger(value) || isDouble(value);
    }

    /**
     * 将秒转换为时、分和秒
     *
     * @param second
     * @return
     */
    public static String secondToMinutesAndSeconds(String second) {
        StringBuffer stringBuffer = new StringBuffer();
        // Non-numeric input returns an empty string. For 3725: 3725 / 3600 = 1 hour, 3725 % 3600 =
        // 125, 125 / 60 = 2 minutes, 125 % 60 = 5 seconds. Zero parts are left out, so 3600 gives
        // only the hour part. Zero or negative input gives empty text, and int casts drop
        // fractions, so 90.7 gives 1 minute 30 seconds.
        if (MathUtil.isNumber(second)) {
            Double doubleSecond = Double.parseDouble(second);
            if (doubleSecond >= 3600) {//有小时
                stringBuffer.append(String.valueOf((int) (doubleSecond / 3600)));
                stringBuffer.append("小时");
            }
            if (doubleSecond >= 60 && ((int) (doubleSecond % 3600) / 60) != 0) {//有分钟
                stringBuffer.append(String.valueOf((int) (doubleSecond % 3600) / 60));
                stringBuffer.append("分钟");
            }
            if (doubleSecond > 0 && ((int) (doubleSecond % 3600) % 60) != 0) {
                stringBuffer.append(String.valueOf((int) (doubleSecond % 3600) % 60));
                stringBuffer.append("秒");
            }
        }
        return stringBuffer.toString();
    }

}
