/*
 * Robolectric test of the home screen's ad pager, with TestSupport seeding a synced database and
 * starting MainActivity. tap builds one page outside the pager, clicks it and reports where it
 * led: the data of a started browser Intent, or else the company name on the screen that opened,
 * after which it pops back to home. The test checks the page count, what each page opens, and that
 * the automatic page turn resumes after a touch ends in a cancel.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Taps on the home screen's ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Clears the state TestSupport sets up, so each test starts from scratch.
        TestSupport.reset();
    }

    /** Taps page i of the pager and tells where it led: a company's name or a browser's address. */
    static String tap(MainActivity main, ViewPager pager, int i) {
        PagerAdapter ads = pager.getAdapter();
        // A fresh page view is built in a throwaway FrameLayout and clicked directly, independent
        // of which page the pager currently shows.
        TestSupport.click((View) ads.instantiateItem(new FrameLayout(main), i));
        // getNextStartedActivity takes the next recorded Intent; null means the tap stayed inside
        // the app.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (browser != null) {
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            return browser.getDataString();
        }
        String company = ((TextView) main.findViewById(R.id.companyName)).getText().toString();
        // Returning to home and idling lets the next tap start from the same screen.
        main.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.idle();
        return company;
    }

    @Test
    public void anAdOpensItsCompanyOrItsUrlAndThePlaceholderOpensTheAppsOwnCompany() throws Exception {
        TestSupport.synced(app, 2);
        MainActivity main = TestSupport.startMain();
        ViewPager pager = (ViewPager) HomeTest.row(main, 0).findViewById(R.id.pager);
        // Three pages: two ads plus the placeholder page, which the subcategory pager drops.
        assertEquals(3, pager.getAdapter().getCount());

        // Compared as a set because the shuffle may put the two ads in either order.
        Set<String> opened = new HashSet<>();
        opened.add(tap(main, pager, 0));
        opened.add(tap(main, pager, 1));
        assertEquals(new HashSet<>(java.util.Arrays.asList("Hydro-Pol", "http://www.promocja.example/oferta")), opened);
        // The last page is the placeholder.
        assertEquals("Solnoro", tap(main, pager, 2));

        // A touch holds the ads. A gesture that the list takes over ends in a cancel, and they
        // turn again.
        int shown = pager.getCurrentItem();
        // A DOWN followed by a CANCEL is what the pager sees when the list takes over a gesture.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, -1, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, -1, -1, 0));
        // Advancing the main looper by 7.1 s must turn exactly one page, wrapping at the end: if
        // page 2 was shown, (2 + 1) % 3 gives page 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(7100));
        assertEquals((shown + 1) % 3, pager.getCurrentItem());
    }
}
