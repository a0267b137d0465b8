package uk.co.solnoro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.solnoro.bus.BusProvider;
import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.model.Region;
import uk.co.solnoro.sync.SyncHelper;
import uk.co.solnoro.sync.SyncService;

/**
 * Starts the stub backend (stubs/backend) on the port the build names, runs the sync service the
 * way Android would, and clears the app's static state between tests.
 */
public final class TestSupport {

    private static Process backend;

    public static synchronized void startBackend() throws Exception {
        if (backend != null && backend.isAlive()) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("stub.port"));
        backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/backend/Backend.java", String.valueOf(port), "stubs/backend/data")
                .redirectErrorStream(true)
                .redirectOutput(new File("target/backend.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(TestSupport::stopBackend));
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stub backend did not start");
    }

    public static synchronized void stopBackend() {
        if (backend != null) {
            backend.destroy();
            try {
                backend.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            backend = null;
        }
    }

    /** Runs one sync as SyncService.startSync would, on this thread. */
    public static void sync(Context context) {
        runService(new Intent(context, SyncService.class));
    }

    /** Runs the sync that the app asked Android to start, as Android would. */
    public static void runService(Intent intent) {
        Robolectric.buildIntentService(SyncService.class, intent).create().handleIntent();
        idle();
    }

    public static void choose(DatabaseHelper db, long... chosen) throws Exception {
        List<Region> regions = db.getRegionDao().queryForAll();
        for (Region r : regions) {
            r.setSelected(Arrays.stream(chosen).anyMatch(id -> id == r.getId()));
        }
        db.updateRegions(regions);
    }

    /**
     * The state after a first sync with these regions chosen, the location permission granted
     * and no banner due.
     */
    public static DatabaseHelper synced(Application app, long... chosen) throws Exception {
        startBackend();
        sync(app);
        DatabaseHelper db = db(app);
        choose(db, chosen);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SyncHelper.setLastBannerTime(app, new Date().getTime());
        return db;
    }

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Lets the main thread run what is due, a frame included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Gives the device a last known GPS fix. */
    public static void setLocation(Context context, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Lets the main thread and the app's background work run until done holds, 5 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Clicks as a finger would, letting the click debouncing settle afterwards. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static DatabaseHelper db(Context context) {
        return OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    /** Drops the helper, DAOs and image loader that outlive one test's application. */
    public static void reset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field apiManager = SolnoroApplication.class.getDeclaredField("apiManager");
        apiManager.setAccessible(true);
        BusProvider.getInstance().unregister(apiManager.get(app));
        db(app).close();
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
        ImageLoader.getInstance().destroy();
    }
}
