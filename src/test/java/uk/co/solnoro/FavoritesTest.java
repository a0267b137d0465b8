/*
 * Robolectric tests for the favourite button on a company screen and for the favourites list.
 * synced returns the DatabaseHelper, which the tests use to read or add favourites directly.
 * toggle opens a company and taps its button, and icon reads the drawable resource the button
 * shows. The tests check that the stored state follows each tap, the list order with and without a
 * location, and that FavoritesAdapter puts companies without coordinates after located ones.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.favorite.FavoritesAdapter;

/** The favourite toggle and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private int icon(MainActivity main) {
        return shadowOf(((ImageButton) main.findViewById(R.id.fav)).getDrawable()).getCreatedFromResId();
    }

    private void toggle(MainActivity main, long id) {
        main.showCompany(id);
        TestSupport.idle();
        TestSupport.click(main.findViewById(R.id.fav));
    }

    @Test
    public void theToggleStoresAndRemovesAndTheScreenListsInTheOrderAdded() throws Exception {
        DatabaseHelper db = TestSupport.synced(app, 2);
        MainActivity main = TestSupport.startMain();
        main.showCompany(101L);
        TestSupport.idle();
        assertEquals(R.drawable.ic_favorite_off, icon(main));
        TestSupport.click(main.findViewById(R.id.fav));
        assertEquals(R.drawable.ic_favorite, icon(main));
        // Each tap flips both the icon and the stored favourite.
        assertTrue(db.isFavorite(101L));
        TestSupport.click(main.findViewById(R.id.fav));
        assertEquals(R.drawable.ic_favorite_off, icon(main));
        assertFalse(db.isFavorite(101L));

        // Company 107 is added before 101, and with no location the list keeps that order from row
        // 1.
        toggle(main, 107L);
        toggle(main, 101L);
        TestSupport.click(main.findViewById(R.id.menu_fav));
        assertEquals("Bar Mleczny", HomeTest.text(HomeTest.row(main, 1), R.id.companyName));
        assertEquals("Hydro-Pol", HomeTest.text(HomeTest.row(main, 2), R.id.companyName));
        TestSupport.click(HomeTest.row(main, 2));
        assertEquals("Hydro-Pol", HomeTest.text(main.getWindow().getDecorView(), R.id.companyName));
    }

    @Test
    public void onceTheLocationIsKnownTheNearestComesFirst() throws Exception {
        DatabaseHelper db = TestSupport.synced(app, 2);
        db.addToFav(107L);
        db.addToFav(101L);
        // The location is about 0.0002 degrees of longitude from company 101, so 101 comes first
        // although it was added second.
        TestSupport.setLocation(app, 51.5205, -0.0740);
        MainActivity main = TestSupport.startMain();
        TestSupport.click(main.findViewById(R.id.menu_fav));
        assertEquals("Hydro-Pol", HomeTest.text(HomeTest.row(main, 1), R.id.companyName));
        assertEquals("Bar Mleczny", HomeTest.text(HomeTest.row(main, 2), R.id.companyName));
    }

    @Test
    public void favouritesWithoutADistanceGoLastWithoutBreakingTheSort() {
        FavoritesAdapter adapter = new FavoritesAdapter(CompanyListTest.halfLocated(100), app);
        adapter.setLocation(CompanyListTest.here());
        // As in CompanyListTest, row r holds id 2(r - 1), so all 50 located companies precede
        // those without a distance.
        for (int row = 1; row <= 50; row++) {
            assertEquals(2L * (row - 1), adapter.getItemId(row));
        }
    }
}
