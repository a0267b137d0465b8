/*
 * Runs SyncService under Robolectric and checks two things: the reply it broadcasts, and the state
 * it leaves behind in the database and in SyncHelper's sync flags. TestSupport starts or stops the
 * backend before each sync. The tear-down resets that shared state after every test. The first
 * test syncs through TestSupport.sync. The second builds the IntentService itself, so it can set
 * the first-sync extra and see it returned in the reply.
 */
package uk.co.solnoro.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.solnoro.TestSupport;
import uk.co.solnoro.database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Both tests change the backend and the stored sync state through TestSupport, so this
        // reset runs after each one.
        TestSupport.reset();
    }

    /**
     * Robolectric's shadow application records every broadcast sent so far, and the newest one is
     * taken as the service's reply. If nothing was sent, get(-1) throws and the test fails.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(SyncService.ACTION_RESP, last.getAction());
        return last;
    }

    @Test
    public void syncStoresTheBackendDataAndReportsSuccess() throws Exception {
        TestSupport.startBackend();
        assertTrue(SyncHelper.shouldSyncFirstTime(app));

        TestSupport.sync(app);

        assertTrue(lastBroadcast().getBooleanExtra(SyncService.SERVICE_RESULT, false));
        DatabaseHelper db = TestSupport.db(app);
        assertEquals(3, db.getRegionDao().countOf());
        assertEquals(5, db.getCategoryDao().countOf());
        assertEquals(8, db.getCompanyDao().countOf());
        assertEquals(3, db.getAdvertiseDao().countOf());
        assertEquals(3, db.getCategoryAdvertiseDao().countOf());
        assertEquals("Hydro-Pol", db.getCompanyById(101L).getName());
        // A successful sync clears both the first-sync flag and the regular sync flag.
        assertFalse(SyncHelper.shouldSyncFirstTime(app));
        assertFalse(SyncHelper.shouldSync(app));
    }

    @Test
    public void syncWithTheBackendDownReportsFailureAndKeepsTheLastSync() throws Exception {
        TestSupport.stopBackend();
        // The intent is handled synchronously here, so the reply has been broadcast by the time
        // the next line reads it.
        Robolectric.buildIntentService(SyncService.class,
                new Intent(app, SyncService.class).putExtra(SyncService.PARAM_FIRST_SYNC, true))
                .create().handleIntent();

        Intent result = lastBroadcast();
        assertFalse(result.getBooleanExtra(SyncService.SERVICE_RESULT, true));
        assertTrue(result.getBooleanExtra(SyncService.PARAM_FIRST_SYNC, false));
        // A failed sync leaves the last-sync time at 0, so the first sync is still pending
        // afterwards.
        assertEquals(0L, (long) SyncHelper.getLastSync(app));
        assertTrue(SyncHelper.shouldSyncFirstTime(app));
    }
}
