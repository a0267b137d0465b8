/*
 * Checks the dialog MainActivity shows when the last sync is older than three days, and what its
 * two buttons do. openStale builds synced state, backdates the last sync, starts main, and returns
 * the showing dialog after matching the start of its message. Update must show a progress dialog
 * and start SyncService, while not now must start no service.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.solnoro.sync.SyncHelper;
import uk.co.solnoro.sync.SyncService;

/** Data over three days old. */
@RunWith(RobolectricTestRunner.class)
public class StaleDataTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private AlertDialog openStale() throws Exception {
        TestSupport.synced(app, 2);
        // Four days back is 4 * 24 * 3600 * 1000 = 345,600,000 ms, well over the 259,200,000 ms of
        // three days.
        SyncHelper.setLastSync(app, new Date().getTime() - 4 * 24 * 3600 * 1000L);
        TestSupport.startMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the start of the message is compared, so text after its first sentence does not
        // affect the test.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Baza danych nie była aktualizowana od ponad 3 dni."));
        return dialog;
    }

    @Test
    public void updateStartsTheSync() throws Exception {
        TestSupport.click(openStale().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void notNowLeavesTheData() throws Exception {
        TestSupport.click(openStale().getButton(AlertDialog.BUTTON_NEGATIVE));
        // No recorded service start means the stale data is left as it is.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
