/*
 * Robolectric tests for a category's company list and for the ordering in CompanyListAdapter. The
 * screen tests sync region data, start MainActivity, open a category by id and read rows through
 * HomeTest.row, where row 0 is the category header and companies start at row 1. halfLocated and
 * here build a repeatable list of tied companies, half of them without coordinates, and a fixed
 * position. FavoritesTest reuses them to check the same ordering in FavoritesAdapter.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.solnoro.companies.CompanyListAdapter;
import uk.co.solnoro.model.Category;
import uk.co.solnoro.model.Company;

/** The company list of a category. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void featuredFirstThenByPackageWithPhoneAndRowTaps() throws Exception {
        TestSupport.synced(app, 2);
        MainActivity main = TestSupport.startMain();
        main.showCompanyList(11L);
        TestSupport.idle();

        View header = HomeTest.row(main, 0);
        assertEquals("Usługi domowe", HomeTest.text(header, R.id.categoryName));
        assertEquals("Hydraulicy", HomeTest.text(header, R.id.subcategoryName));
        View first = HomeTest.row(main, 1);
        assertEquals("Hydro-Pol", HomeTest.text(first, R.id.companyName));
        assertEquals("E1 6AN, 101 Commercial St", HomeTest.text(first, R.id.address));
        assertEquals("Złota Rączka", HomeTest.text(HomeTest.row(main, 2), R.id.companyName));
        // With no known location, the distance view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.distance).getVisibility());

        // The phone button starts ACTION_DIAL with a tel: URI, so it only opens the dialler.
        TestSupport.click(first.findViewById(R.id.phone));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+441632960101", dial.getDataString());

        // Tapping the row itself, rather than its phone button, opens that company's screen.
        TestSupport.click(HomeTest.row(main, 2));
        assertEquals("Złota Rączka", HomeTest.text(main.getWindow().getDecorView(), R.id.companyName));
    }

    @Test
    public void onceTheLocationIsKnownRowsShowDistancesAndTiesGoNearestFirst() throws Exception {
        TestSupport.synced(app, 2);
        // The location is set before the activity starts, so the list has it when it is first
        // built.
        TestSupport.setLocation(app, 51.5350, -0.1400);
        MainActivity main = TestSupport.startMain();
        main.showCompanyList(20L);
        TestSupport.idle();

        // The featured company stays at row 1 ahead of the rest. The next two are otherwise tied,
        // so the nearer one (150 m) comes before the one 4 km away. Short distances print in
        // metres and longer ones in whole kilometres.
        assertEquals("Solnoro", HomeTest.text(HomeTest.row(main, 1), R.id.companyName));
        View near = HomeTest.row(main, 2);
        assertEquals("Bar Mleczny", HomeTest.text(near, R.id.companyName));
        assertEquals("150 m", HomeTest.text(near, R.id.distance));
        assertEquals(View.VISIBLE, near.findViewById(R.id.distance).getVisibility());
        assertEquals("Polska Kuchnia", HomeTest.text(HomeTest.row(main, 3), R.id.companyName));
        assertEquals("4 km", HomeTest.text(HomeTest.row(main, 3), R.id.distance));
    }

    /**
     * n tied companies with ids 0 to n - 1 in a mixed order, the even ids placed further north the
     * higher they are.
     */
    static List<Company> halfLocated(int n) {
        // Only even ids get coordinates, at latitude 51.5 + i / 1000, so id 0 sits at 51.5 and id
        // 4 at 51.504. Odd ids have no position and so no distance.
        List<Company> companies = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Company company = new Company();
            company.setId((long) i);
            if (i % 2 == 0) {
                company.setLat(51.5 + i / 1000.0);
                company.setLon(-0.1);
            }
            companies.add(company);
        }
        // The fixed seed mixes the order the same way on every run.
        Collections.shuffle(companies, new Random(1));
        return companies;
    }

    static Location here() {
        // The point matches id 0's coordinates exactly, so distance grows with the even id.
        Location here = new Location("");
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        return here;
    }

    @Test
    public void tiesNeitherBreakTheSortNorHideTheNearest() throws Exception {
        List<Company> tied = halfLocated(280);
        // The tie-break is seeded from the clock, so each adapter sorts the ties another way.
        for (int run = 0; run < 100; run++) {
            // Each construction sorts the 280 ties. The 2 ms pause moves the clock-based seed
            // between builds, and any sort that throws fails the test.
            new CompanyListAdapter(tied, new Category(), app);
            Thread.sleep(2);
        }

        CompanyListAdapter adapter = new CompanyListAdapter(halfLocated(100), new Category(), app);
        adapter.setLocation(here());
        // With the location set, the 50 located companies fill rows 1 to 50 in distance order, so
        // row r holds id 2(r - 1). Row 1 is id 0, row 2 is id 2 and row 50 is id 98.
        for (int row = 1; row <= 50; row++) {
            assertEquals(2L * (row - 1), adapter.getItemId(row));
        }
    }

    /**
     * The result is the resource the thumbnail drawable was created from, read through its
     * Robolectric shadow.
     */
    private static int thumb(RecyclerView.ViewHolder row) {
        return shadowOf(((ImageView) row.itemView.findViewById(R.id.thumb)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRecycledRowShowsOnlyItsNewCompany() throws Exception {
        TestSupport.synced(app, 2);
        MainActivity main = TestSupport.startMain();
        main.showCompanyList(11L);
        TestSupport.idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler);
        RecyclerView.Adapter<RecyclerView.ViewHolder> companies = list.getAdapter();
        // A fresh holder bound to position 2 and a reused holder bound to 1 and then 2 must end
        // with the same left padding, so nothing set by the first bind carries over.
        RecyclerView.ViewHolder fresh = companies.createViewHolder(list, 1);
        companies.bindViewHolder(fresh, 2);
        RecyclerView.ViewHolder reused = companies.createViewHolder(list, 1);
        companies.bindViewHolder(reused, 1);
        companies.bindViewHolder(reused, 2);
        assertEquals(fresh.itemView.getPaddingLeft(), reused.itemView.getPaddingLeft());

        // Going back to the home screen first lets a second category's list replace this one.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.showCompanyList(20L);
        TestSupport.idle();
        list = (RecyclerView) main.findViewById(R.id.recycler);
        companies = list.getAdapter();
        // The reused holder shows position 2 and then position 1. Waiting until position 3's
        // thumbnail leaves the placeholder gives a late load for position 2 time to end. The
        // reused row must still show the placeholder, not the image of the company it showed
        // before.
        reused = companies.createViewHolder(list, 1);
        companies.bindViewHolder(reused, 2);
        companies.bindViewHolder(reused, 1);
        RecyclerView.ViewHolder loaded = companies.createViewHolder(list, 1);
        companies.bindViewHolder(loaded, 3);
        TestSupport.waitFor(() -> thumb(loaded) != R.drawable.company_list_placeholder);
        TestSupport.idle();
        assertEquals(R.drawable.company_list_placeholder, thumb(reused));
    }
}
