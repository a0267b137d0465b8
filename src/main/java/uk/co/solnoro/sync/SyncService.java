/*
 * Downloads regions, categories, ads, companies and category ads from the server as JSON and hands
 * all five lists to the database helper in one update. The work runs on the IntentService worker
 * thread, one intent at a time. Afterwards it broadcasts ACTION_RESP with a success flag, and it
 * records the sync time through SyncHelper only on success.
 */
package uk.co.solnoro.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.model.Advertise;
import uk.co.solnoro.model.Category;
import uk.co.solnoro.model.CategoryAdvertise;
import uk.co.solnoro.model.Company;
import uk.co.solnoro.model.Region;
import uk.co.solnoro.sync.net.RequestManager;

public class SyncService extends IntentService {

    private static final String SERVICE_NAME = "uk.co.solnoro.SyncService";
    private static final String TAG = "SyncService";

    public static final String PARAM_FIRST_SYNC = "uk.co.solnoro.SyncService.param.first";
    public static final String ACTION_RESP = "uk.co.solnoro.SyncService.resp";
    public static final String SERVICE_RESULT = "uk.co.solnoro.SyncService.result";

    /**
     * Plain sync request; PARAM_FIRST_SYNC is absent, so the result broadcast carries no
     * first-sync flag.
     */
    public static void startSync(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        context.startService(intent);
    }

    /**
     * Same as the plain request, but with the city number stored under the extra key "city".
     */
    public static void startSync(Context context, int city) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra("city", city);
        context.startService(intent);
    }

    /**
     * Marks the request so the result broadcast echoes PARAM_FIRST_SYNC, which lets a receiver
     * tell a first sync from a later one.
     */
    public static void startFirstSync(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(PARAM_FIRST_SYNC, true);
        context.startService(intent);
    }

    public SyncService() {
        super(SERVICE_NAME);
    }

    /**
     * The superclass call queues the intent for onHandleIntent; only the restart policy is
     * overridden here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Service onStartCommand()");
        super.onStartCommand(intent, flags, startId);
        // The service is not restarted by the system if it gets killed.
        return START_NOT_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception from download, parsing or the database update sets this flag, which
        // decides both the broadcast result and whether the sync time is stored.
        boolean failed = false;
        RequestManager requestManager = new RequestManager();
        Gson gson = new Gson();
        DatabaseHelper dbHelper = null;

        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Region objects and not maps.
            Type regionListType = new TypeToken<ArrayList<Region>>(){}.getType();
            List<Region> regions;
            JsonReader reader = new JsonReader(requestManager.syncRegions());
            // Lenient mode makes the reader accept JSON that strict parsing would reject.
            reader.setLenient(true);
            regions = gson.fromJson(reader, regionListType);

            // Getting database helper instance.
            dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

            Type categoryListType = new TypeToken<ArrayList<Category>>(){}.getType();
            List<Category> categories;
            reader = new JsonReader(requestManager.syncCategories());
            reader.setLenient(true);
            categories = gson.fromJson(reader, categoryListType);

            Type advertiseListType = new TypeToken<ArrayList<Advertise>>(){}.getType();
            List<Advertise> advertises;
            reader = new JsonReader(requestManager.syncAds());
            reader.setLenient(true);
            advertises = gson.fromJson(reader, advertiseListType);

            Type companyListType = new TypeToken<ArrayList<Company>>(){}.getType();
            List<Company> companies;
            reader = new JsonReader(requestManager.syncCompanies());
            reader.setLenient(true);
            companies = gson.fromJson(reader, companyListType);

            Type categoryAdvertiseListType = new TypeToken<ArrayList<CategoryAdvertise>>(){}.getType();
            List<CategoryAdvertise> categoryAds;
            reader = new JsonReader(requestManager.syncCategoryAds());
            reader.setLenient(true);
            categoryAds = gson.fromJson(reader, categoryAdvertiseListType);

            // Updating database with the downloaded data.
            dbHelper.updateDatabase(this, regions, categories, advertises, companies, categoryAds);
        } catch (Exception e) {
            failed = true;
            e.printStackTrace();
        }
        // Releases only if getHelper returned, which keeps OpenHelperManager's acquire and release
        // calls paired.
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
        }

        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_RESP);
        localIntent.putExtra(SERVICE_RESULT, !failed);
        if (!failed) {
            // Stored only on success, so SyncHelper.shouldSync keeps reporting that a sync is due
            // after a failed attempt.
            SyncHelper.setLastSync(this, new Date().getTime());
        }

        if (intent.getBooleanExtra(PARAM_FIRST_SYNC, false))
            localIntent.putExtra(PARAM_FIRST_SYNC, true);

        // Sent whether or not the sync failed, so a waiting receiver always gets SERVICE_RESULT.
        sendBroadcast(localIntent);
    }
}
