/*
 * Exercises SplashActivity's first launch. With no stored data it starts SyncService flagged as a
 * first sync and shows progress, then offers a start button that opens MainActivity and finishes
 * the splash. The helpers check the recorded service start and the hand-off to main, and the tests
 * run the service themselves through TestSupport.runService because Robolectric only records the
 * start. With the backend stopped the sync fails and the splash shows an error and a retry button,
 * and retry requests another first sync. With data already stored, the splash skips syncing
 * entirely.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.solnoro.sync.SyncService;

/** The first launch. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Pops the next recorded service start and fails unless it targets SyncService with the
     * first-sync extra set; the false default makes a missing extra fail too.
     */
    private Intent nextSync() {
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra(SyncService.PARAM_FIRST_SYNC, false));
        return service;
    }

    private static int visibility(SplashActivity splash, int id) {
        return splash.findViewById(id).getVisibility();
    }

    /**
     * Checks that the next started activity is MainActivity and that the splash is finishing.
     */
    private void assertStartsMain(SplashActivity splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchSyncsThenTheStartButtonOpensMain() throws Exception {
        TestSupport.startBackend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, visibility(splash, R.id.loadingText));
        assertEquals(View.VISIBLE, visibility(splash, R.id.progressBar));

        // The views change only once the service has run, which happens here synchronously on the
        // test thread.
        TestSupport.runService(nextSync());

        assertEquals(View.VISIBLE, visibility(splash, R.id.startButton));
        // On success the progress bar becomes INVISIBLE, while on failure it is GONE (next test),
        // so the exact visibility value tells the two paths apart.
        assertEquals(View.INVISIBLE, visibility(splash, R.id.progressBar));
        TestSupport.click(splash.findViewById(R.id.startButton));
        assertStartsMain(splash);
    }

    @Test
    public void aFailedSyncShowsTheErrorAndRetrySyncsAgain() throws Exception {
        // Stopping the backend makes the sync fail, which drives the error state checked below.
        TestSupport.stopBackend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.runService(nextSync());

        TextView loading = (TextView) splash.findViewById(R.id.loadingText);
        assertEquals(app.getString(R.string.splash_loading_error), loading.getText().toString());
        assertEquals(View.VISIBLE, visibility(splash, R.id.retryButton));
        assertEquals(View.GONE, visibility(splash, R.id.progressBar));
        assertEquals(View.INVISIBLE, visibility(splash, R.id.startButton));

        // The backend is brought back before retry so that the second first-sync can succeed.
        TestSupport.startBackend();
        TestSupport.click(splash.findViewById(R.id.retryButton));
        assertEquals(View.VISIBLE, visibility(splash, R.id.progressBar));
        TestSupport.runService(nextSync());
        assertEquals(View.VISIBLE, visibility(splash, R.id.startButton));
    }

    @Test
    public void withDataStoredItGoesStraightToMain() throws Exception {
        // Synced data with no regions chosen is enough for the splash to skip the first sync.
        TestSupport.synced(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A null next service means no sync was started at all.
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertStartsMain(splash);
    }
}
