/*
 * Drives MainActivity under Robolectric to check three behaviours: when the rating dialog appears
 * and that it is not offered again, whether the fine-location permission is requested, and which
 * analytics lines clicks log. Each test first builds synced state with region 2 chosen through
 * TestSupport.synced. It then reads Robolectric shadows (latest dialog, started intents, last
 * permission request, log items) rather than app internals. tearDown clears the static state so
 * each test starts from a fresh database.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The rating prompt, the location permission and the analytics events. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Without this reset, the next test would see this test's open database helper and bus
        // registration.
        TestSupport.reset();
    }

    @Test
    public void theRatingPromptComesOnceAfterASyncFromTheThirdStart() throws Exception {
        TestSupport.synced(app, 2);
        // setup() is the first start and the stop/restart/resume below is the second, so the "from
        // the third start" condition is not met yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().restart().resume();
        // The sync menu item only records a service start; the test must run that intent itself
        // for the sync to happen.
        TestSupport.click(controller.get().findViewById(R.id.menu_sync));
        TestSupport.runService(shadowOf(app).getNextStartedService());
        controller.pause().resume();
        // After the sync the latest dialog is still a ProgressDialog, so no rating dialog has been
        // created at this point.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        // The third start after a completed sync must now put up the rating prompt instead.
        controller.pause().stop().restart().resume();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(rating instanceof ProgressDialog);
        assertTrue(rating.isShowing());
        // The positive button opens the store page as an activity intent, and its data string is
        // compared exactly.
        TestSupport.click(rating.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=uk.co.solnoro", store.getDataString());

        // A fourth start creates no new dialog: the latest one is still the same rating instance.
        controller.pause().stop().restart().resume();
        assertEquals(rating, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theLocationPermissionIsAskedForOnlyWhenMissing() throws Exception {
        TestSupport.synced(app, 2);
        // With the permission denied, starting main must request it; the code and permission name
        // come from the shadow's last recorded request.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = TestSupport.startMain();
        assertEquals(111, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Once it is granted, a freshly started activity records no request at all, so the null
        // result proves none was made.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(shadowOf(TestSupport.startMain()).getLastRequestedPermission());
    }

    @Test
    public void clicksAreReportedToTheAnalytics() throws Exception {
        TestSupport.synced(app, 2);
        MainActivity main = TestSupport.startMain();
        // Clicking home row 2 must log the category with id 20 together with its name.
        TestSupport.click(HomeTest.row(main, 2));
        TestSupport.click(main.findViewById(R.id.menu_fav));
        StringBuilder events = new StringBuilder();
        // Events are read back from the log under the "Answers" tag and joined one per line, in
        // the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            events.append(item.msg).append('\n');
        }
        // The expected text fixes both the order of the two events and their exact key=value
        // formatting.
        assertEquals("Category clicked {categoryId=20, categoryName=Restauracje}\n"
                + "Menu Clicked {event=favorites}\n", events.toString());
    }
}
