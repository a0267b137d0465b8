/*
 * Robolectric tests for a company's screen and the full-screen gallery opened from its photo
 * pager. company() syncs regions 2 and 3, starts MainActivity and opens a company by id. text
 * reads a view's text, and tap clicks a view and returns the next activity the app started, or
 * null if none. The tests check which fields show, the intents behind the contact, map and route
 * views, the opening-hours toggle and the pager's auto-advance. They also check that the
 * placeholder bitmap the pages share is not recycled while images load.
 */
package uk.co.solnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import uk.co.solnoro.gallery.GalleryActivity;
import uk.co.solnoro.views.ScrollableMapView;

/** A company's screen and its full-screen gallery. */
@RunWith(RobolectricTestRunner.class)
public class CompanyScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private MainActivity company(long id) throws Exception {
        TestSupport.synced(app, 2, 3);
        MainActivity main = TestSupport.startMain();
        main.showCompany(id);
        TestSupport.idle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent tap(MainActivity main, int id) {
        TestSupport.click(main.findViewById(id));
        // The null returned when nothing was started is what the first route check relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aGoldCompanyShowsEveryFieldAndItsIntents() throws Exception {
        MainActivity main = company(101);
        assertEquals("Hydro-Pol", text(main, R.id.companyName));
        assertEquals("E1 6AN, 101 Commercial St", text(main, R.id.address));
        assertEquals("Instalacje wodne i grzewcze.", text(main, R.id.description));
        assertEquals("www.hydro-pol.example", text(main, R.id.www));
        // Index 0 of getCompoundDrawables is the left drawable: the first web address has no icon,
        // the second one has an icon.
        assertNull(((TextView) main.findViewById(R.id.www)).getCompoundDrawables()[0]);
        assertEquals("www.facebook.com/hydropol", text(main, R.id.www2));
        assertNotNull(((TextView) main.findViewById(R.id.www2)).getCompoundDrawables()[0]);

        assertEquals("tel:+441632960102", tap(main, R.id.phone2).getDataString());
        assertEquals("mailto:serwis@hydro-pol.example", tap(main, R.id.mail2).getDataString());
        // The intent adds the scheme and a trailing slash to the address that is shown.
        assertEquals("http://www.hydro-pol.example/", tap(main, R.id.www).getDataString());
        // The geo URI uses six decimal places, zoom 15 and the company name as the label.
        assertEquals("geo:51.520500,-0.074200?z=15&q=51.520500,-0.074200(Hydro-Pol)",
                tap(main, R.id.map_fullscreen).getDataString());
        CameraPosition camera = ((ScrollableMapView) main.findViewById(R.id.mapview)).getMap().getCameraPosition();
        assertEquals(51.5205, camera.target.latitude, 1e-9);

        // With no location, the route button starts nothing and shows a toast asking the user to
        // turn location on. Once a location is set, the directions link uses it as the start and
        // the company's coordinates as the destination.
        assertNull(tap(main, R.id.route));
        assertEquals("Aby zobaczyć wskazówki dojazdu włącz lokalizacje.", ShadowToast.getTextOfLatestToast());
        TestSupport.setLocation(app, 51.5, -0.1);
        assertEquals("http://maps.google.com/maps?saddr=51.5,-0.1&daddr=51.5205,-0.0742&mode=driving",
                tap(main, R.id.route).getDataString());

        // Collapsed, only today's hours show and the day rows are GONE. The first tap on the hours
        // expands every day and the second tap collapses them again.
        assertTrue(text(main, R.id.open).startsWith("Dziś czynne: "));
        assertEquals(View.GONE, main.findViewById(R.id.openMonday).getVisibility());
        TestSupport.click(main.findViewById(R.id.open));
        assertEquals("Sobota: 10-14", text(main, R.id.openSaturday));
        assertEquals(View.VISIBLE, main.findViewById(R.id.openSunday).getVisibility());
        TestSupport.click(main.findViewById(R.id.open));
        assertEquals(View.GONE, main.findViewById(R.id.openSunday).getVisibility());

        TestSupport.click(main.findViewById(R.id.back));
        // Back removes the company fragment, so its tag no longer resolves.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("uk.co.solnoro.CompanyFragment"));
    }

    @Test
    public void fieldsBelowThePackageOrEmptyAreHiddenWithTheirDividers() throws Exception {
        // Company 105 shows only its phone. Every other field and its divider, as well as the
        // photo pager, are GONE, while the placeholder image and the map stay visible.
        MainActivity main = company(105);
        assertEquals("+441632960501", text(main, R.id.phone));
        for (int id : new int[]{R.id.phone2, R.id.phone2Div, R.id.mail, R.id.mailDiv, R.id.www, R.id.wwwDiv,
                R.id.www2, R.id.www2Div, R.id.description, R.id.descriptionDiv, R.id.open, R.id.openDiv, R.id.pager}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.placeholder).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.map_container).getVisibility());
    }

    @Test
    public void photosTurnByThemselvesAndATapOpensTheGalleryAtThatPhoto() throws Exception {
        MainActivity main = company(101);
        ViewPager photos = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(4, photos.getAdapter().getCount());
        ImageView first = (ImageView) photos.getChildAt(0);
        // Auto-advance is measured only after the first image has loaded.
        TestSupport.waitFor(() -> !showsPlaceholder(first));
        // Each 5 seconds of main-looper time moves the pager one page, and after page 3 it wraps
        // back to 0.
        for (int expected : new int[]{1, 2, 3, 0}) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(expected, photos.getCurrentItem());
        }

        // The page is created in a detached container so it can be clicked directly, and is then
        // destroyed so it does not linger.
        FrameLayout container = new FrameLayout(main);
        View third = (View) photos.getAdapter().instantiateItem(container, 2);
        TestSupport.click(third);
        photos.getAdapter().destroyItem(container, 2, third);
        // The gallery started from page 2 shows the same four photos and opens at that page.
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ActivityController<GalleryActivity> screen = Robolectric.buildActivity(GalleryActivity.class, gallery).setup();
        TestSupport.idle();
        ViewPager pager = (ViewPager) screen.get().findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // After recreation, the gallery is still on the page it showed before, here 3.
        pager.setCurrentItem(3, false);
        screen.recreate();
        TestSupport.idle();
        assertEquals(3, ((ViewPager) screen.get().findViewById(R.id.pager)).getCurrentItem());

        // A loaded page goes and comes back, and goes again before it loads; then a load for a page
        // that went ends late. Neither recycles the placeholder that every page shares.
        TestSupport.waitFor(() -> !showsPlaceholder(photos.getChildAt(0)) && !showsPlaceholder(photos.getChildAt(1)));
        // Pausing the loader holds loads back, so page 0 leaves and returns while it still shows
        // the shared placeholder. The test keeps that bitmap to check it is not recycled.
        ImageLoader.getInstance().pause();
        photos.setCurrentItem(2, false);
        photos.setCurrentItem(0, false);
        // The child added most recently is taken as the new view for page 0.
        ImageView again = (ImageView) photos.getChildAt(photos.getChildCount() - 1);
        Bitmap placeholder = ((BitmapDrawable) again.getDrawable()).getBitmap();
        photos.setCurrentItem(2, false);
        assertFalse(placeholder.isRecycled());
        ImageLoader.getInstance().resume();
        TestSupport.waitFor(() -> !showsPlaceholder(again));
        // This time page 0 leaves and returns before its load ends, so a load for a removed view
        // completes after resume.
        ImageLoader.getInstance().pause();
        photos.setCurrentItem(0, false);
        photos.setCurrentItem(2, false);
        ImageLoader.getInstance().resume();
        assertFalse(placeholder.isRecycled());
    }

    private static boolean showsPlaceholder(View page) {
        // A page counts as a placeholder when its drawable was created from R.drawable.top.
        return shadowOf(((ImageView) page).getDrawable()).getCreatedFromResId() == R.drawable.top;
    }
}
