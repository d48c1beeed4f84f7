/*
 * Converts between epoch milliseconds and date text with SimpleDateFormat, building a new
 * formatter on each call and using the device's default time zone and locale.
 */
package com.ixtano.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * A null timeStamp fails on unboxing with a NullPointerException.
     */
    public static String dateStr(Long timeStamp){
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new java.util.Date(timeStamp));
    }

    public static String dateStrDay(Long timeStamp){
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new java.util.Date(timeStamp));
    }

    public static String stampToDate(long timestamp, String dateFormat){
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(dateFormat);
        return sdf.format(new java.util.Date(timestamp));
    }

    /**
     * Reads text in the yyyy-MM-dd HH:mm:ss pattern in the default time zone and returns its epoch
     * milliseconds as a decimal string; text that does not match throws ParseException.
     */
    public static String dateToStamp(String date) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsedDate = simpleDateFormat.parse(date);
        return String.valueOf(parsedDate.getTime());
    }
}
