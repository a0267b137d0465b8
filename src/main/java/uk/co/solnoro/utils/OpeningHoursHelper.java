/*
 * Reads a company's opening-hours strings, one per weekday. shouldShowOpeningHours checks that
 * every day has a value, and getTodayHours picks the current weekday's string using the device's
 * default calendar and time zone.
 */
package uk.co.solnoro.utils;

import java.util.Calendar;

import uk.co.solnoro.model.Company;

public class OpeningHoursHelper {
    public static boolean shouldShowOpeningHours(Company company) {
        // One missing day, or one holding the text "null", hides the hours for the whole week.
        return !StringUtils.isEmptyOrNull(company.getOhMonday())
                && !StringUtils.isEmptyOrNull(company.getOhTuesday())
                && !StringUtils.isEmptyOrNull(company.getOhWednesday())
                && !StringUtils.isEmptyOrNull(company.getOhThursday())
                && !StringUtils.isEmptyOrNull(company.getOhFriday())
                && !StringUtils.isEmptyOrNull(company.getOhSaturday())
                && !StringUtils.isEmptyOrNull(company.getOhSunday());
    }

    public static String getTodayHours(Company company) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK returns one of the seven Calendar weekday constants, so each branch below
        // maps to exactly one day.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek == Calendar.MONDAY) {
            return company.getOhMonday();
        } else if (dayOfWeek == Calendar.TUESDAY) {
            return company.getOhTuesday();
        } else if (dayOfWeek == Calendar.WEDNESDAY) {
            return company.getOhWednesday();
        } else if (dayOfWeek == Calendar.THURSDAY) {
            return company.getOhThursday();
        } else if (dayOfWeek == Calendar.FRIDAY) {
            return company.getOhFriday();
        } else if (dayOfWeek == Calendar.SATURDAY) {
            return company.getOhSaturday();
        } else {
            return company.getOhSunday();
        }
    }
}
