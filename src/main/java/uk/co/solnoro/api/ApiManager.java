/*
 * Picks one banner to show. It registers itself on the event bus it is given and waits for a
 * CheckBannersEvent. If SyncHelper allows a banner, it downloads the banner JSON and keeps the
 * valid banners whose region is among the selected regions. It then posts one of those, chosen at
 * random, back onto the same bus.
 */
package uk.co.solnoro.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.solnoro.bus.event.CheckBannersEvent;
import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.model.Banner;
import uk.co.solnoro.sync.SyncHelper;
import uk.co.solnoro.sync.net.RequestManager;

public class ApiManager {

    private EventBus bus;
    private Context context;

    public ApiManager(Context context, EventBus bus) {
        this.context = context;
        this.bus = bus;
        // Without this registration checkBanners is never called.
        bus.register(this);
    }

    /**
     * EventBus runs this off the main thread, so the network read and database query below do not
     * block the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void checkBanners(CheckBannersEvent event) {
        if (SyncHelper.shouldShowBanner(context)) {
            RequestManager requestManager = new RequestManager();
            try {
                JsonReader reader = new JsonReader(requestManager.getBanners());
                // Lenient mode lets Gson accept JSON that strict parsing would reject.
                reader.setLenient(true);
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds Banner
                // objects rather than plain maps.
                Type banners = new TypeToken<ArrayList<Banner>>() {
                }.getType();
                List<Banner> bannerList = new Gson().fromJson(reader, banners);
                List<Banner> bannersValid = new ArrayList<>();
                List<Long> regionsId = OpenHelperManager.getHelper(context, DatabaseHelper.class).getSelectedRegionsIds();
                // Pairs with getHelper above, so the helper reference is released right after
                // reading the region ids.
                OpenHelperManager.releaseHelper();
                for (Banner b : bannerList) {
                    if (b.isValid() && regionsId.contains(b.getRegionId())) {
                        bannersValid.add(b);
                    }
                }
                // If no banner passes the filter, nothing is posted.
                if (!bannersValid.isEmpty()) {
                    Random random = new Random(new Date().getTime());
                    // nextInt(size) gives an index from 0 to size-1, so with three valid banners
                    // the index is 0, 1 or 2.
                    bus.post(bannersValid.get(random.nextInt(bannersValid.size())));
                }
            } catch (IOException e) {
                // Failures are only logged, and no banner is posted.
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
