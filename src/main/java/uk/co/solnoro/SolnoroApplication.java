/*
 * Sets up process-wide services once at start-up: a static context, an API manager wired to the
 * shared event bus, Crashlytics through Fabric, and the global ImageLoader.
 */
package uk.co.solnoro;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.fabric.sdk.android.Fabric;

import uk.co.solnoro.api.ApiManager;
import uk.co.solnoro.bus.BusProvider;

public class SolnoroApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    public static Context context;
    private ApiManager apiManager;

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        apiManager = new ApiManager(this, BusProvider.getInstance());
        Fabric.with(this, new Crashlytics());


        DisplayImageOptions defOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();

        // ImageLoader has to be initialised before any displayImage call. By default, images are
        // cached in memory only, and callers may override this per display.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defOptions)
                .build();
        ImageLoader.getInstance().init(config);

    }
}
