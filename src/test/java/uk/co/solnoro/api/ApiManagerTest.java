/*
 * Tests ApiManager's banner check over an EventBus. The test class registers itself for Banner and
 * collects every posted one in received. ApiManager is built with the app and the bus, and each
 * check goes through checkBanners so its handling has finished before anything is asserted.
 * Setting the last banner time to -1 makes a banner due, while setting it to now must suppress the
 * next one.
 */
package uk.co.solnoro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.solnoro.TestSupport;
import uk.co.solnoro.bus.event.CheckBannersEvent;
import uk.co.solnoro.model.Banner;
import uk.co.solnoro.sync.SyncHelper;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on whichever thread the bus delivers Banner on; it is read only after the poster
     * thread has been joined.
     */
    private final List<Banner> received = new ArrayList<>();

    @Subscribe
    public void onBanner(Banner banner) {
        received.add(banner);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /** Posts the event from a worker thread, so the BACKGROUND subscriber runs before this returns. */
    private void checkBanners(EventBus bus) throws Exception {
        Thread poster = new Thread(() -> bus.post(new CheckBannersEvent()));
        poster.start();
        poster.join();
    }

    @Test
    public void postsOnlyAValidBannerOfAChosenRegionOnceAnInterval() throws Exception {
        TestSupport.startBackend();
        TestSupport.sync(app);
        TestSupport.choose(TestSupport.db(app), 2L);
        EventBus bus = new EventBus();
        bus.register(this);
        // The instance is not kept in a variable; the test relies only on how it reacts to events
        // on this bus.
        new ApiManager(app, bus);

        for (int i = 0; i < 5; i++) {
            // -1 puts the last banner time far in the past, so each of the five checks is due and
            // posts once.
            SyncHelper.setLastBannerTime(app, -1L);
            checkBanners(bus);
        }
        assertEquals(5, received.size());
        // Only banner 1 qualifies for region 2, so every one of the five posts is that banner.
        for (Banner b : received) {
            assertEquals(Long.valueOf(1L), b.getId());
        }

        // shown just now: nothing more within the interval
        SyncHelper.setLastBannerTime(app, new Date().getTime());
        checkBanners(bus);
        assertEquals(5, received.size());
    }

    @Test
    public void postsNothingWhenNoBannerQualifies() throws Exception {
        TestSupport.startBackend();
        TestSupport.sync(app);
        EventBus bus = new EventBus();
        bus.register(this);
        new ApiManager(app, bus);

        // No region is chosen here, so no banner qualifies even though the default last banner
        // time leaves a banner due.
        checkBanners(bus);
        assertTrue(received.isEmpty());
    }
}
