/*
 * Turns a span of minutes into a count followed by a localized unit word from string resources. It
 * picks the largest unit from minutes up to years, counting 30-day months and 360-day years.
 * getIntervalTime first derives that span from a seconds timestamp and the current clock.
 */
package com.bupt.koala.dateb.Utils;

import android.content.Context;

import com.bupt.koala.dateb.R;

public class IntervalUtils {

    /* 获取时间间隔 */
    public static String getInterval(long interval, Context context) {
        final String DATE = " ";
        String resultTime = "";
        // Values of one or less, negatives included, give the "just" string. For example, 90 gives
        // 1 with the hour unit, and 3000 gives 2 with the day unit.
        if (interval <= 1) {
            resultTime = context.getResources().getString(R.string.just);
        } else if (interval < 60) {
            resultTime = interval + DATE + context.getResources().getString(R.string.minute);
        } else if (interval < 24 * 60) {
            resultTime = interval / 60 + DATE + context.getResources().getString(R.string.hour);
        } else if (interval < 24 * 60 * 30) {
            resultTime = interval / 60 / 24 + DATE + context.getResources().getString(R.string.day);
        } else if (interval < 24 * 60 * 30 * 12) {
            // Months are whole 43200-minute blocks; e.g. 400000 divides to 16666, then 277, then
            // 9.
            resultTime = interval / 24 / 60 / 30 + DATE + context.getResources().getString(R.string.one_month);
        } else {
            resultTime = interval / 60 / 24 / 30 / 12 + DATE + context.getResources().getString(R.string.year);
        }

        return resultTime;
    }

    public static String getIntervalTime(long time, Context context){
        // Gives elapsed minutes since a seconds timestamp; e.g. 7200 seconds ago gives 120, shown
        // as 2 with the hour unit. A future timestamp goes negative and lands in the "just" case.
        long m = (System.currentTimeMillis()/1000 - time)/60 ;
        final String DATE = " ";
        String resultTime = "";
        if (m <= 1) {
            resultTime = context.getResources().getString(R.string.just);
        } else if (m < 60) {
            resultTime = m + DATE + context.getResources().getString(R.string.minute) ;
        } else if (m < 24 * 60) {
            resultTime = m / 60 + DATE + context.getResources().getString(R.string.hour);
        } else if (m < 24 * 60 * 30) {
            resultTime = m / 60 / 24 + DATE + context.getResources().getString(R.string.day);
        } else if (m < 24 * 60 * 30 * 12) {
            // Only the month and year results append the "ago" string.
            resultTime = m / 24 / 60 / 30 + DATE + context.getResources().getString(R.string.one_month) + " " + context.getResources().getString(R.string.ago);
        } else {
            resultTime = m / 60 / 24 / 30 / 12 + DATE + context.getResources().getString(R.string.year) + " " + context.getResources().getString(R.string.ago);
        }

        return resultTime;
    }
}
