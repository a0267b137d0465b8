/*
 * Checks the two time thresholds in SyncHelper against stored timestamps: a sync is due after 72
 * hours and a banner after 2 hours. Each test probes one minute either side of its threshold, and
 * with nothing stored both checks return true.
 */
package uk.co.solnoro.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncHelperTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void syncIsDueAfterThreeDays() {
        long now = new Date().getTime();
        assertTrue(SyncHelper.shouldSync(app));
        // 72 hours less a minute ago is still inside the window, so no sync is due; one minute
        // past it, a sync is due.
        SyncHelper.setLastSync(app, now - 72 * HOUR + MINUTE);
        assertFalse(SyncHelper.shouldSync(app));
        SyncHelper.setLastSync(app, now - 72 * HOUR - MINUTE);
        assertTrue(SyncHelper.shouldSync(app));
    }

    @Test
    public void bannerShowsAgainOnlyAfterTwoHours() {
        long now = new Date().getTime();
        assertTrue(SyncHelper.shouldShowBanner(app));
        // The same probe, one minute either side, applied to the 2-hour banner interval.
        SyncHelper.setLastBannerTime(app, now - 2 * HOUR + MINUTE);
        assertFalse(SyncHelper.shouldShowBanner(app));
        SyncHelper.setLastBannerTime(app, now - 2 * HOUR - MINUTE);
        assertTrue(SyncHelper.shouldShowBanner(app));
    }
}
