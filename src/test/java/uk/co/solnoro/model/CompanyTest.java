/*
 * Checks that Company getters withhold fields according to the package level read from the
 * "package" key. Each test parses the same full set of fields and changes only the package, so any
 * null or missing photo comes from the package rule, not from the input. Basic keeps phone 1 and
 * location, and bronze adds contacts, description and one photo. Silver adds opening hours and a
 * second photo, and gold returns everything.
 */
package uk.co.solnoro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class CompanyTest {

    /**
     * Every field is filled, with four photos, so any null a getter returns was cut off by the
     * package level.
     */
    private static final String FIELDS = "\"phone\":\"p1\",\"phone2\":\"p2\",\"mail\":\"m1\",\"mail2\":\"m2\","
            + "\"www\":\"w1\",\"www2\":\"w2\",\"desc_pl\":\"opis\",\"thumb\":\"t\",\"lat\":51.5,\"lon\":-0.1,"
            + "\"photo1\":\"a\",\"photo2\":\"b\",\"photo3\":\"c\",\"photo4\":\"d\",\"oh_monday\":\"8-16\"";

    private static Company company(int pkg) {
        return new Gson().fromJson("{" + FIELDS + ",\"package\":" + pkg + "}", Company.class);
    }

    @Test
    public void basicShowsOnlyPhoneAndPlace() {
        Company c = company(Company.PACKAGE_BASIC);
        assertEquals("p1", c.getPhone1());
        assertEquals(51.5, c.getLat(), 0);
        assertNull(c.getPhone2());
        assertNull(c.getMail1());
        assertNull(c.getWww());
        assertNull(c.getDescription());
        assertNull(c.getThumb());
        // The photo list grows with the package: 0 for basic, 1 for bronze, 2 for silver and 4 for
        // gold.
        assertEquals(0, c.getPhotos().size());
    }

    @Test
    public void bronzeAddsContactsDescriptionAndOnePhoto() {
        Company c = company(Company.PACKAGE_BRONZE);
        assertEquals("p2", c.getPhone2());
        assertEquals("m2", c.getMail2());
        assertEquals("w1", c.getWww());
        assertEquals("opis", c.getDescription());
        // www2 is still withheld at bronze and silver and appears only at gold.
        assertNull(c.getWww2());
        assertNull(c.getOhMonday());
        assertEquals(1, c.getPhotos().size());
    }

    @Test
    public void silverAddsHoursAndASecondPhoto() {
        Company c = company(Company.PACKAGE_SILVER);
        assertEquals("8-16", c.getOhMonday());
        assertNull(c.getWww2());
        assertEquals(2, c.getPhotos().size());
    }

    @Test
    public void goldShowsEverything() {
        Company c = company(Company.PACKAGE_GOLD);
        assertEquals("w2", c.getWww2());
        assertEquals(4, c.getPhotos().size());
    }
}
