/*
 * Dates as the app uses them: the current date-time in the store's "yyyy-MM-dd HH:mm:ss" form
 * (sent as the special_to_date filter of the sale products), the "new" badge test on a
 * "yyyy-MM-dd" date, and the order date shown in the order history.
 */
package com.a2l.MultanSultan.Util.Others;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CurrentTimeAndDate {

    public static String currentDateAndTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * True only when the given "yyyy-MM-dd" date is after today; today itself, or a value that
     * cannot be read, gives false.
     */
    public static boolean isDateAfterCurrentDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date given = format.parse(date);
            Date today = format.parse(format.format(Calendar.getInstance().getTime()));
            return given.after(today);
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * "2020-01-05" becomes "05 Jan 2020"; a value that cannot be read is returned as it is.
     */
    public static String convertDateFormat(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(parsed);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }
}
