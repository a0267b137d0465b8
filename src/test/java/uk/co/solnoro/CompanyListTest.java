package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the company list of a category. */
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
        assertEquals(View.INVISIBLE, first.findViewById(R.id.distance).getVisibility());

        TestSupport.click(first.findViewById(R.id.phone));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+441632960101", dial.getDataString());

        TestSupport.click(HomeTest.row(main, 2));
        assertEquals("Złota Rączka", HomeTest.text(main.getWindow().getDecorView(), R.id.companyName));
    }

    @Test
    public void onceTheLocationIsKnownRowsShowDistancesAndTiesGoNearestFirst() throws Exception {
        TestSupport.synced(app, 2);
        TestSupport.setLocation(app, 51.5350, -0.1400);
        MainActivity main = TestSupport.startMain();
        main.showCompanyList(20L);
        TestSupport.idle();

        assertEquals("Solnoro", HomeTest.text(HomeTest.row(main, 1), R.id.companyName));
        View near = HomeTest.row(main, 2);
        assertEquals("Bar Mleczny", HomeTest.text(near, R.id.companyName));
        assertEquals("150 m", HomeTest.text(near, R.id.distance));
        assertEquals(View.VISIBLE, near.findViewById(R.id.distance).getVisibility());
        assertEquals("Polska Kuchnia", HomeTest.text(HomeTest.row(main, 3), R.id.companyName));
        assertEquals("4 km", HomeTest.text(HomeTest.row(main, 3), R.id.distance));
    }
}
