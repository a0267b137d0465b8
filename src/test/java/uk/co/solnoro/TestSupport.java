package uk.co.solnoro;

import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.solnoro.database.DatabaseHelper;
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
        Robolectric.buildIntentService(SyncService.class, new Intent(context, SyncService.class))
                .create().handleIntent();
    }

    public static DatabaseHelper db(Context context) {
        return OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    /** Drops the helper, DAOs and image loader that outlive one test's application. */
    public static void reset() {
        db(RuntimeEnvironment.getApplication()).close();
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
        ImageLoader.getInstance().destroy();
    }
}
