/*
 * Unit tests for three helpers: LanguageUtils's Polish plural of "firma", StringUtils's string and
 * URL rules, and OpeningHoursHelper. The opening-hours tests build Company objects from hand-made
 * JSON with Gson, so they need no database.
 */
package uk.co.solnoro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.Calendar;

import org.junit.Test;

import uk.co.solnoro.model.Company;

public class UtilsTest {

    @Test
    public void companiesPlural() {
        // The cases pin the plural rule: 1 gives "firma"; numbers ending in 2 to 4 give "firmy",
        // except 12 to 14; everything else, including 0, 12, 25 and 111, gives "firm".
        assertEquals("0 firm", LanguageUtils.getCompaniesPlural(0));
        assertEquals("1 firma", LanguageUtils.getCompaniesPlural(1));
        assertEquals("3 firmy", LanguageUtils.getCompaniesPlural(3));
        assertEquals("5 firm", LanguageUtils.getCompaniesPlural(5));
        assertEquals("12 firm", LanguageUtils.getCompaniesPlural(12));
        assertEquals("22 firmy", LanguageUtils.getCompaniesPlural(22));
        assertEquals("25 firm", LanguageUtils.getCompaniesPlural(25));
        assertEquals("111 firm", LanguageUtils.getCompaniesPlural(111));
    }

    @Test
    public void stringRules() {
        assertTrue(StringUtils.isEmptyOrNull(null));
        // The literal text "NULL" counts as empty, but a lone space does not.
        assertTrue(StringUtils.isEmptyOrNull("NULL"));
        assertFalse(StringUtils.isEmptyOrNull(" "));
        assertEquals("http://www.firma.example/a", StringUtils.normalizeUrl("www.firma .example/a"));
        assertEquals("https://firma.example", StringUtils.normalizeUrl("https://firma.example"));
        // Both the scheme and the trailing slash are removed.
        assertEquals("www.firma.example", StringUtils.removeHttpProtocol("http://www.firma.example/"));
        assertEquals("firma.example", StringUtils.removeHttpProtocol("https://firma.example"));
        assertTrue(StringUtils.isFacebookUrl("https://fb.com/firma"));
        assertFalse(StringUtils.isFacebookUrl("https://firma.example"));
        // Distances are cut down, not rounded: 850.7 gives "850 m" and 1999 gives "1 km". Anything
        // past 40 km shows as ">40 km".
        assertEquals("850 m", StringUtils.formatDistance(850.7f));
        assertEquals("1 km", StringUtils.formatDistance(1999f));
        assertEquals(">40 km", StringUtils.formatDistance(40001f));
    }

    private static final String[] DAYS = {"oh_sunday", "oh_monday", "oh_tuesday", "oh_wednesday",
            "oh_thursday", "oh_friday", "oh_saturday"};

    /**
     * Builds a silver-package Company where each day field holds its own key name as the hours
     * text, so the value getTodayHours returns can be matched against DAYS. The day named by
     * blankDay gets the text "null" instead.
     */
    private static Company week(String blankDay) {
        StringBuilder json = new StringBuilder("{\"package\":" + Company.PACKAGE_SILVER);
        for (String day : DAYS) {
            json.append(",\"").append(day).append("\":\"")
                    .append(day.equals(blankDay) ? "null" : day).append('"');
        }
        return new Gson().fromJson(json.append('}').toString(), Company.class);
    }

    @Test
    public void openingHoursNeedAllSevenDaysAndShowToday() {
        Company company = week(null);
        assertTrue(OpeningHoursHelper.shouldShowOpeningHours(company));
        // Calendar numbers the days 1 (Sunday) to 7 (Saturday), so subtracting one indexes DAYS,
        // which starts at oh_sunday.
        assertEquals(DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1],
                OpeningHoursHelper.getTodayHours(company));
        // A single blank day, here Friday, is enough to hide the opening hours.
        assertFalse(OpeningHoursHelper.shouldShowOpeningHours(week("oh_friday")));
        // below silver Monday is hidden, so the whole week is
        Company bronze = new Gson().fromJson("{\"package\":1,\"oh_monday\":\"8-16\"}", Company.class);
        assertFalse(OpeningHoursHelper.shouldShowOpeningHours(bronze));
    }
}
