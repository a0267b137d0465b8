/*
 * Runs DatabaseHelper queries against data loaded by a real sync from the local backend. setUp
 * starts the backend, syncs once, and keeps the helper that TestSupport.db returns. Region choice
 * goes through TestSupport.choose, which marks only the given ids as selected. tree flattens the
 * category tree into one string so a whole tree can be compared in a single assertion. The tests
 * cover region-filtered company counts, the region chooser, keeping the choice across a sync, ad
 * filtering, and favorites surviving a schema upgrade.
 */
package uk.co.solnoro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.solnoro.TestSupport;
import uk.co.solnoro.model.Category;
import uk.co.solnoro.model.Company;
import uk.co.solnoro.model.Region;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.sync(app);
        db = TestSupport.db(app);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private void choose(long... ids) throws Exception {
        TestSupport.choose(db, ids);
    }

    /**
     * Writes each top category as id:count followed by its children as " id:count", and ends each
     * top category with ';'; for example "10:3 11:2 12:1;" is category 10 with 3 companies and
     * children 11 and 12.
     */
    private String tree() throws Exception {
        StringBuilder out = new StringBuilder();
        for (Category c : db.getAllCategories()) {
            out.append(c.getId()).append(':').append(c.getCompaniesCount());
            for (Category child : c.getChildren()) {
                out.append(" ").append(child.getId()).append(':').append(child.getCompaniesCount());
            }
            out.append(';');
        }
        return out.toString();
    }

    @Test
    public void categoryTreeCountsTheChosenRegionsAndAlwaysWholeUk() throws Exception {
        // With nothing chosen, the selected id list still holds whole UK alone.
        assertFalse(db.haveChoosedRegions());
        assertEquals(Arrays.asList(Region.WHOLE_UK_ID), db.getSelectedRegionsIds());
        // only whole UK: the restaurant category holds company 220, the services have nothing
        assertEquals("20:1;", tree());

        // choose replaces the whole selection, so choose(3) below drops region 2 rather than
        // adding 3 to it.
        choose(2);
        // Region 2 brings in category 10 with 3 companies, split 2 under child 11 and 1 under
        // child 12, and raises 20 from 1 to 3.
        assertEquals("10:3 11:2 12:1;20:3;", tree());
        assertEquals(2, db.getSubcategories(10L).size());
        assertEquals(2, db.getCompaniesForCategory(11L).size());

        choose(3);
        // With region 3 alone, only child 13 remains under 10, and 20 falls to 2.
        assertEquals("10:1 13:1;20:2;", tree());
        assertEquals(1, db.getSubcategories(10L).size());
    }

    @Test
    public void chooserOffersActiveRegionsWithCompaniesWithoutWholeUk() throws Exception {
        List<Region> offered = db.getRegionsWithCompanies();
        // Whole UK and regions without companies are left out, which leaves a single region.
        assertEquals(1, offered.size());
        assertEquals("Londyn", offered.get(0).getName());
    }

    @Test
    public void regionChoiceIsKeptAcrossASync() throws Exception {
        choose(2);
        TestSupport.sync(app);

        assertTrue(db.haveChoosedRegions());
        // Region 2 stays selected, and whole UK still ends the id list although its own row is not
        // selected.
        assertEquals(Arrays.asList(2L, Region.WHOLE_UK_ID), db.getSelectedRegionsIds());
        assertFalse(db.getRegionDao().queryForId(Region.WHOLE_UK_ID).isSelected());
    }

    @Test
    public void onlyValidAdsOfTheChosenRegionsAreShown() throws Exception {
        assertEquals(1, db.getAllCategoryAds().size());
        choose(2);
        assertEquals(2, db.getAllCategoryAds().size());
        // the category ads are filtered by region only; their screen drops the expired one
        assertEquals(3, db.getCategoryAds(10L).size());
    }

    private List<Long> favoriteIds() throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Company c : db.getFavorites()) {
            ids.add(c.getId());
        }
        return ids;
    }

    @Test
    public void favoritesKeepTheOrderAddedAndSurviveAnUpgrade() throws Exception {
        db.addToFav(101L);
        db.addToFav(103L);
        db.removeFromFav(101L);
        db.addToFav(105L);
        // Removing 101 and adding it again moves it to the end, so the order follows the most
        // recent add.
        db.addToFav(101L);
        assertTrue(db.isFavorite(103L));
        assertEquals(Arrays.asList(103L, 105L, 101L), favoriteIds());

        // Upgrading from 27 to 28 empties the company table but, as the asserts after it show,
        // keeps the favorites, which come back in the same order after a new sync.
        db.onUpgrade(db.getWritableDatabase(), db.getConnectionSource(), 27, 28);

        assertEquals(0, db.getCompanyDao().countOf());
        TestSupport.sync(app);
        assertEquals(Arrays.asList(103L, 105L, 101L), favoriteIds());
        db.removeFromFav(105L);
        assertFalse(db.isFavorite(105L));
    }
}
