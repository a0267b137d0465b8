/*
 * Robolectric tests for the banner dialog fragment tagged "DIALOG" that MainActivity shows when it
 * starts. openWithBanner syncs one region, sets the last banner time to -1 and starts the activity
 * under the OpenHelperManager class lock. It then polls until the fragment exists and checks that
 * its dialog is showing. Each test taps the banner's image or close button, then starts a second
 * MainActivity to see whether the banner comes back.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.solnoro.sync.SyncHelper;

/** The banner shown when MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static DialogFragment banner(MainActivity main) {
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("DIALOG");
    }

    /**
     * The banner request waits on the database helper's lock until the activity has started, as
     * it waits for the network on a device.
     */
    private static MainActivity start() {
        synchronized (OpenHelperManager.class) {
            return TestSupport.startMain();
        }
    }

    private MainActivity openWithBanner(long region) throws Exception {
        TestSupport.synced(app, region);
        // Setting the last banner time to -1 makes the next start show the banner; the second test
        // sets it again before restarting for the same reason.
        SyncHelper.setLastBannerTime(app, -1L);
        MainActivity main = start();
        // The banner arrives only after start has returned and released the lock, so the check
        // polls instead of asserting at once.
        TestSupport.waitFor(() -> banner(main) != null);
        assertTrue(banner(main).getDialog().isShowing());
        return main;
    }

    @Test
    public void theBannerOpensItsCompanyAndComesBackOnlyAfterTheInterval() throws Exception {
        MainActivity main = openWithBanner(2);
        // Tapping the image dismisses the banner and opens the linked company's screen, whose name
        // then shows in the decor view.
        TestSupport.click(banner(main).getView().findViewById(R.id.image));
        assertNull(banner(main));
        assertEquals("Hydro-Pol", HomeTest.text(main.getWindow().getDecorView(), R.id.companyName));

        // The banner time is not reset here, so this start falls inside the interval; the sleep
        // and idle give any pending banner request time to land before the null check.
        MainActivity again = start();
        Thread.sleep(500);
        TestSupport.idle();
        assertNull(banner(again));
    }

    @Test
    public void aBannerWithOnlyAUrlOpensItAndCloseClosesIt() throws Exception {
        MainActivity main = openWithBanner(3);
        TestSupport.click(banner(main).getView().findViewById(R.id.image));
        // Region 3's banner has only a URL, so the tap starts a view of that URL instead of a
        // company screen.
        assertEquals("http://www.szkocja.example", shadowOf(app).getNextStartedActivity().getDataString());

        SyncHelper.setLastBannerTime(app, -1L);
        MainActivity again = start();
        TestSupport.waitFor(() -> banner(again) != null);
        TestSupport.click(banner(again).getView().findViewById(R.id.close_btn));
        assertNull(banner(again));
        // Close only dismisses the dialog; the activity keeps running.
        assertFalse(again.isFinishing());
    }
}
