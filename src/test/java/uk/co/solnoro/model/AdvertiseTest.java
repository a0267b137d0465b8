/*
 * Checks Advertise.isValid on ads that Gson builds from JSON, for the base class and for its
 * CategoryAdvertise and Banner subtypes. The ad helper formats date_from and date_to with
 * Advertise.DATE_FORMAT at offsets from now, so an ad counts as valid only when now lies between
 * the two. A date that does not parse, or one that is missing, surfaces as a ParseException thrown
 * by isValid.
 */
package uk.co.solnoro.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class AdvertiseTest {

    private static final long HOUR = 3600 * 1000L;

    /**
     * The offsets are in ms from now; (-HOUR, HOUR) gives a window reaching one hour either side
     * of now.
     */
    private static Advertise ad(Class<? extends Advertise> type, long fromOffset, long toOffset) {
        SimpleDateFormat f = new SimpleDateFormat(Advertise.DATE_FORMAT, Locale.ENGLISH);
        long now = new Date().getTime();
        return new Gson().fromJson("{\"date_from\":\"" + f.format(new Date(now + fromOffset))
                + "\",\"date_to\":\"" + f.format(new Date(now + toOffset)) + "\"}", type);
    }

    @Test
    public void validOnlyInsideItsDateWindow() throws Exception {
        assertTrue(ad(Advertise.class, -HOUR, HOUR).isValid());
        assertFalse(ad(Advertise.class, -2 * HOUR, -HOUR).isValid());
        assertFalse(ad(Advertise.class, HOUR, 2 * HOUR).isValid());
        assertTrue(ad(CategoryAdvertise.class, -HOUR, HOUR).isValid());
        assertFalse(ad(Banner.class, -2 * HOUR, -HOUR).isValid());
    }

    @Test(expected = ParseException.class)
    public void aDateOutOfFormatThrows() throws Exception {
        // "jutro" does not fit the date format; Gson accepts it as a string, and the failure comes
        // only when isValid parses it.
        new Gson().fromJson("{\"date_from\":\"jutro\",\"date_to\":\"2099-01-01 00:00:00\"}", Banner.class).isValid();
    }

    @Test(expected = ParseException.class)
    public void aMissingDateThrows() throws Exception {
        // date_to is absent here, and isValid is still expected to throw ParseException rather
        // than return false.
        new Gson().fromJson("{\"date_from\":\"2020-01-01 00:00:00\"}", Advertise.class).isValid();
    }
}
