/*
 * Robolectric tests for the region chooser dialog. When no region is selected, starting
 * MainActivity shows the chooser as a non-cancelable dialog listing one region. It rejects an
 * empty answer with a toast and keeps showing; a choice stores the selection and the home list
 * grows. Opened from the drawer after region 2 was synced, the chooser is cancelable with the
 * chosen region already checked.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.solnoro.database.DatabaseHelper;

/** Choosing the regions. */
@RunWith(RobolectricTestRunner.class)
public class RegionChooserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void withNoRegionChosenTheChooserMustBeAnswered() throws Exception {
        DatabaseHelper db = TestSupport.synced(app);
        MainActivity main = TestSupport.startMain();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recycler);
        // Before a region is chosen, the home list has two items, and afterwards three.
        assertEquals(2, home.getAdapter().getItemCount());

        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertFalse(shadowOf(chooser).isCancelable());
        ListView list = chooser.getListView();
        assertEquals(1, list.getCount());
        assertEquals("Londyn", list.getItemAtPosition(0).toString());

        // Confirming with nothing checked keeps the dialog open and shows the toast.
        TestSupport.click(chooser.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Wybierz co najmniej 1 region.", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isShowing());

        // Clicking position 0 checks the only region, which is stored as id 2.
        list.performItemClick(null, 0, 0);
        TestSupport.click(chooser.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(chooser.isShowing());
        assertTrue(db.getRegionDao().queryForId(2L).isSelected());
        home = (RecyclerView) main.findViewById(R.id.recycler);
        assertEquals(3, home.getAdapter().getItemCount());
    }

    @Test
    public void theDrawerOpensTheChooserCancelable() throws Exception {
        TestSupport.synced(app, 2);
        MainActivity main = TestSupport.startMain();
        // With a region already synced, start shows no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());

        TestSupport.click(main.findViewById(R.id.menu_region));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertTrue(shadowOf(chooser).isCancelable());
        assertTrue(chooser.getListView().isItemChecked(0));
    }
}
