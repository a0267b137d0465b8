package uk.co.solnoro.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.model.Region;

/**
 * Synchronization related helper class. Stores time value in shared preferences. Helps to
 * provide information about current state of synchronization process and whether
 * synchronization is needed based on the last time of synchronization.
 *
 */
public class SyncHelper {

    /**
     * All keys live in the private preferences file named by PREFS_NAME.
     */
    private static final String PREFS_LAST_BANNER = "uk.co.solnoro.sync.last.banner";
    private static final String PREFS_SYNC_FIRST_TIME = "uk.co.solnoro.sync.first.time";
    private static final String PREFS_SYNC_FIRST_TIME_NEW_DB = "uk.co.solnoro.sync.first.time.new.db";
    private static final String PREFS_NAME = "uk.co.solnoro.prefs";
    private static final String PREFS_SYNC_LAST_SYNC = "uk.co.solnoro.sync.last.sync";
    /**
     * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms; the l suffix makes the last multiplication long.
     */
    private static final Long SYNC_INTERVAL = 3 * 24 * 60 * 60 * 1000l; // 3 days
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms.
     */
    private static final Long BANNER_INTERVAL = 2 * 60 * 60 * 1000l; // 2 hours

    /**
     * Returns {@code true} if synchronization should be performed for the first time,
     * that is when the local database holds no regions.
     * @param context Application context.
     * @return {@code true} if the first synchronization is needed.
     */
    public static boolean shouldSyncFirstTime(Context context) {
        // If the region table is empty (or can not be read) then return true.
        boolean result = true;
        try {
            DatabaseHelper databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            List<Region> regions = databaseHelper.getRegionDao().queryForAll();
            OpenHelperManager.releaseHelper();
            if (regions.size() != 0) {
                result = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns last synchronization time between server and local database.
     * @param context Application context
     * @return {@link Long} value of last synchronization time.
     */
    public static Long getLastSync(Context context) {
        // Defaults to 0 when no sync has succeeded, so shouldSync stays true until one does.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(PREFS_SYNC_LAST_SYNC, 0);
    }

    /**
     * Stores last synchronization time.
     * @param context Application context.
     * @param lastSync {@link Long} value with last synchronization time.
     */
    public static void setLastSync(Context context, Long lastSync) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Recording a sync time also clears the new-database first-time flag.
        editor.putBoolean(PREFS_SYNC_FIRST_TIME_NEW_DB, false);
        editor.putLong(PREFS_SYNC_LAST_SYNC, lastSync);
        // commit writes synchronously and blocks the calling thread; SyncService calls this from
        // its worker thread.
        editor.commit();
    }

    /**
     * Returns if synchronization between server and local database is required.
     * @param context Application context.
     * @return {@code true} if synchronization is required.
     */
    public static boolean shouldSync(Context context) {
        Long now = new Date().getTime();
        // Strictly greater: exactly 3 days after the last sync is not yet due. If the clock moves
        // back before the last sync, the difference is negative and this returns false.
        return (now - getLastSync(context) > SYNC_INTERVAL);
    }

    /**
     * Returns time of last showed banner.
     * @param context Application context.
     * @return Last showed banner time.
     */
    public static Long getLastBannerTime(Context context) {
        // -1 means no banner time has been stored.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(PREFS_LAST_BANNER, -1l);
    }

    /**
     * Stores time of last showed banner given by parameter \banner.
     * @param context Application context.
     * @param banner Time of last showed banner.
     */
    public static void setLastBannerTime(Context context, Long banner) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PREFS_LAST_BANNER, banner);
        // Synchronous write, as in setLastSync.
        editor.commit();
    }

    /**
     * Returns if banner should be shown.
     * @param context Application context.
     * @return {@code true} if banner should be shown.
     */
    public static boolean shouldShowBanner(Context context) {
        // Strictly greater, as in shouldSync; with no banner shown yet the stored -1 lets it pass.
        return new Date().getTime() - getLastBannerTime(context) > BANNER_INTERVAL;
    }
}
