/*
 * Robolectric tests for MainActivity's home list, which shows an ads pager in row 0 and then one
 * row per category with its company count. row scrolls the RecyclerView to a position, idles and
 * returns that row's item view, and text reads a TextView's text. The other screen tests reuse
 * both helpers.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home list of categories under the ads pager. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    static View row(MainActivity main, int position) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler);
        // Scrolling and idling first lays the position out, so the lookup finds a bound holder.
        list.scrollToPosition(position);
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsCategoriesWithCountsAndOpensThem() throws Exception {
        TestSupport.synced(app, 2);
        MainActivity main = TestSupport.startMain();

        ViewPager ads = (ViewPager) row(main, 0).findViewById(R.id.pager);
        assertEquals(3, ads.getAdapter().getCount());
        assertEquals("Usługi domowe", text(row(main, 1), R.id.companyName));
        assertEquals("3 firmy", text(row(main, 1), R.id.count));
        assertEquals("Restauracje", text(row(main, 2), R.id.companyName));
        assertEquals("3 firmy", text(row(main, 2), R.id.count));

        // The first category opens the subcategory screen, while the second goes straight to a
        // company list.
        TestSupport.click(row(main, 1));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("uk.co.solnoro.SubcategoryFragment"));

        // Back to the home list before tapping the next category.
        main.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.idle();
        TestSupport.click(row(main, 2));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("uk.co.solnoro.CompanyListFragment"));
    }
}
