/*
 * Robolectric tests for the drawer items in MainActivity. The main and favourites items swap the
 * shown fragment and move the selected state between them. Sync now shows a progress dialog and,
 * when the sync fails, an alert whose positive button starts a retry. The contact, web,
 * add-company and terms items start activities with the expected actions and URIs.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import uk.co.solnoro.sync.SyncService;

/** The drawer's items. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void screensAreOpenedAndHighlighted() throws Exception {
        TestSupport.synced(app, 2);
        MainActivity main = TestSupport.startMain();
        // On start the main item is the selected one.
        assertTrue(main.findViewById(R.id.menu_main).isSelected());

        TestSupport.click(main.findViewById(R.id.menu_fav));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("uk.co.solnoro.FavoritesFragment"));
        assertTrue(main.findViewById(R.id.menu_fav).isSelected());
        assertFalse(main.findViewById(R.id.menu_main).isSelected());

        TestSupport.click(main.findViewById(R.id.menu_main));
        // Choosing main again removes the favourites fragment instead of leaving it under the home
        // screen.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("uk.co.solnoro.FavoritesFragment"));
        assertTrue(main.findViewById(R.id.menu_main).isSelected());
    }

    @Test
    public void syncNowShowsProgressAndTheFailureDialogRetries() throws Exception {
        TestSupport.synced(app, 2);
        // An ActivityController is used here instead of startMain so the test can move the
        // activity through pause, stop, start and resume around the sync.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        MainActivity main = screen.get();

        TestSupport.click(main.findViewById(R.id.menu_sync));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The click only queues the service intent. runService executes it later, after the
        // backend is stopped, so this sync fails.
        Intent sync = shadowOf(app).getNextStartedService();
        TestSupport.stopBackend();
        // The sync ends while the app is in the background.
        screen.pause().stop();
        TestSupport.runService(sync);
        // Back in the foreground, the progress dialog is gone and the failure alert is showing, so
        // a result that ended while the activity was stopped still reaches the user.
        screen.start().resume();
        TestSupport.idle();

        assertFalse(progress.isShowing());
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        TestSupport.click(failed.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(progress.isShowing());
        Intent retry = shadowOf(app).getNextStartedService();
        // The retry runs as a first sync, flagged by PARAM_FIRST_SYNC.
        assertTrue(retry.getBooleanExtra(SyncService.PARAM_FIRST_SYNC, false));

        TestSupport.startBackend();
        TestSupport.runService(retry);
        // A successful retry closes the progress dialog and opens no new dialog, so the latest
        // dialog is still the progress one.
        assertFalse(progress.isShowing());
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    /**
     * Taps a drawer item and returns the intent of the activity it started, or null if none.
     */
    private Intent clicked(MainActivity main, int id) {
        TestSupport.click(main.findViewById(id));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void contactItemsAndTermsOpenTheirApps() throws Exception {
        TestSupport.synced(app, 2);
        MainActivity main = TestSupport.startMain();

        Intent mail = clicked(main, R.id.menu_mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@directory-app.example", mail.getDataString());
        Intent phone = clicked(main, R.id.menu_tel);
        assertEquals(Intent.ACTION_DIAL, phone.getAction());
        assertEquals("tel:+441632960001", phone.getDataString());
        assertEquals("http://www.directory-app.example", clicked(main, R.id.menu_www).getDataString());
        assertEquals("http://www.fb.com/directoryapp", clicked(main, R.id.menu_facebook).getDataString());
        assertEquals("http://www.directory-app.example/#/dodaj", clicked(main, R.id.menu_add_company).getDataString());
        // The terms item opens its page with ACTION_VIEW.
        Intent terms = clicked(main, R.id.regulamin);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://directory-app.example/regulamin.html", terms.getDataString());
    }
}
