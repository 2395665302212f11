/*
 * Converts the date shapes that arrive in JSON into Java dates: yyyy-MM-dd strings become a
 * Calendar, and epoch-millisecond strings and ISO-8601 timestamps become a Date. It also turns a
 * Date back into a JavaScript constructor expression.
 */
package com.valsafen.android.internal.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class DateUtil {
    public static Calendar parseSimpleDateStringToCalendar(String jsonDate) {
        if(jsonDate == null) {
            return null;
        }

        // SimpleDateFormat uses the default time zone, so the parsed day starts at local midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date finalDate = null;
        try {
            finalDate = dateFormat.parse(jsonDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(finalDate);
        return calendar;
    }

    /**
     * @param jsonDate ms since 1970 jan 1th
     */
    public static Date parseDate(String jsonDate) {
        if (jsonDate.equals("null")) {
            return null;
        }
        // Removing ".0" lets a number printed as a double, such as "1500.0", parse as the long
        // 1500. The literal string "null" maps to a null Date.
        long time = Long.parseLong(jsonDate.replace(".0", ""));
        return new Date(time);
    }

    public static Date extractEventDate(JSONObject eventData) {
        String date = new ExceptionPrintingJSONObject(eventData).getString("date");
        return createDate(date);
    }

    @Nullable
    public static Date createDate(@NonNull final String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {
            // The pattern letter Z expects an RFC 822 offset such as +0000, so the UTC designator
            // Z is rewritten first. A timestamp without milliseconds does not match the pattern
            // and yields null.
            return dateFormat.parse(date.replace("Z", "+0000"));
        } catch (ParseException e) {
            return null;
        }
    }

    public static String stringifyDate(Date date) {
        // Produces JavaScript source text; a Date at 1500 ms gives "new Date(1500)".
        return "new Date(" + date.getTime() + ")";
    }
}
