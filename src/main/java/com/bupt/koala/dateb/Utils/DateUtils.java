/*
 * Converts between Date objects and whole-second timestamps. Formats either as short month-day or
 * hour-minute text using Calendar in the device's default time zone.
 */
package com.bupt.koala.dateb.Utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /*获取10位时间*/
    public static long getIntDate(Date date) {
        // Integer division drops the milliseconds; e.g. 1500 ms becomes 1.
        return date.getTime() / 1000;
    }

    public static Date getDate(long date) {
        // Expects seconds, not milliseconds, and multiplies back to milliseconds.
        return new Date(date * 1000);
    }

    public static String getFormatDate(Date date) {
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        // Calendar months start at 0, so one is added; e.g. March 5 gives 3-5 with no padding.
        return cale.get(Calendar.MONTH) + 1 + "-" + cale.get(Calendar.DAY_OF_MONTH);
    }
    public static String getFormatDate(long  date) {
        Calendar cale = Calendar.getInstance();
        cale.setTimeInMillis(date*1000);
        Calendar currentTime=Calendar.getInstance();
        // Only month and day-of-month are compared, so the same date in any year shows just the
        // time.
        if(currentTime.get(Calendar.DAY_OF_MONTH)==cale.get(Calendar.DAY_OF_MONTH)&&currentTime.get(Calendar.MONTH)==cale.get(Calendar.MONTH)){
            // The minute is padded to two digits in both branches, e.g. 9:05.
            return cale.get(Calendar.HOUR_OF_DAY)+":"+(cale.get(Calendar.MINUTE)<10?"0"+cale.get(Calendar.MINUTE):cale.get(Calendar.MINUTE));
        }else{
            return cale.get(Calendar.MONTH) + 1 + "-" + cale.get(Calendar.DAY_OF_MONTH)+" "+cale.get(Calendar.HOUR_OF_DAY)+":"+(cale.get(Calendar.MINUTE)<10?"0"+cale.get(Calendar.MINUTE):cale.get(Calendar.MINUTE));
        }
    }
}
