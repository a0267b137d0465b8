/*
 * Drives the subcategory screen inside MainActivity. Tapping home row 1 lists a parent header
 * followed by its children with company counts, and shows a pager of category ads that turns by
 * itself. Tapping a child opens CompanyListFragment, and popping the back stack must bring back a
 * pager that still turns. A second test recreates the activity on that screen and checks that back
 * still leads home. The main looper is advanced by hand because the ad rotation only moves as time
 * passes.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The subcategory screen. */
@RunWith(RobolectricTestRunner.class)
public class SubcategoryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void listsChildrenWithCompaniesUnderTheParentAndTurnsTheCategoryAds() throws Exception {
        TestSupport.synced(app, 2);
        MainActivity main = TestSupport.startMain();
        TestSupport.click(HomeTest.row(main, 1));

        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler);
        // Three rows: the parent header at 0, which hides its subcategory label, then the two
        // children.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Usługi domowe", HomeTest.text(HomeTest.row(main, 0), R.id.categoryName));
        assertEquals(View.GONE, HomeTest.row(main, 0).findViewById(R.id.subcategoryName).getVisibility());
        assertEquals("Hydraulicy", HomeTest.text(HomeTest.row(main, 1), R.id.companyName));
        // The count text changes its word with the number ("2 firmy" against "1 firma"), so both
        // the number and the word are checked.
        assertEquals("2 firmy", HomeTest.text(HomeTest.row(main, 1), R.id.count));
        assertEquals("Elektrycy", HomeTest.text(HomeTest.row(main, 2), R.id.companyName));
        assertEquals("1 firma", HomeTest.text(HomeTest.row(main, 2), R.id.count));

        ViewPager ads = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(2, ads.getAdapter().getCount());
        // After 4100 ms of main-looper time the pager must have turned once, from page 0 to page
        // 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, ads.getCurrentItem());
        // The order of the ads across pages is not fixed, so the two tap results are put in a set
        // order by first letter before comparing.
        String first = AdsTest.tap(main, ads, 0);
        String second = AdsTest.tap(main, ads, 1);
        assertEquals("Elektro-Max|https://fachowcy.example",
                first.startsWith("E") ? first + "|" + second : second + "|" + first);

        TestSupport.click(HomeTest.row(main, 1));
        // The company list is found by its class-name tag, and its first row now carries the
        // subcategory label.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("uk.co.solnoro.CompanyListFragment"));
        assertEquals("Hydraulicy", HomeTest.text(HomeTest.row(main, 0), R.id.subcategoryName));

        // Popping rebuilds the views, so the pager is looked up again instead of reusing the old
        // reference.
        main.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.idle();
        ads = (ViewPager) main.findViewById(R.id.pager);
        Set<Integer> shown = new HashSet<>();
        // Three 4100 ms steps must visit both pages; a set ignores the order and any repeats.
        for (int turn = 0; turn < 3; turn++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
            shown.add(ads.getCurrentItem());
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), shown);
    }

    @Test
    public void aRotationKeepsTheScreenAndTheWayBack() throws Exception {
        TestSupport.synced(app, 2);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        TestSupport.click(HomeTest.row(screen.get(), 1));
        // recreate() takes the activity through a configuration change while the subcategory
        // screen is open.
        screen.recreate();
        TestSupport.idle();

        MainActivity main = screen.get();
        // Row 2 still shows the second child after recreation, so the screen was restored.
        assertEquals("Elektrycy", HomeTest.text(HomeTest.row(main, 2), R.id.companyName));
        // Back must then lead to the home list, where row 2 is the restaurant category.
        main.onBackPressed();
        TestSupport.idle();
        assertEquals("Restauracje", HomeTest.text(HomeTest.row(main, 2), R.id.companyName));
    }
}
