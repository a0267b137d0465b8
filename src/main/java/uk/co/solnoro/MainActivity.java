/*
 * Hosts a single fragment container and moves between the category list, subcategory, company
 * list, company and favorites screens. It also drives the database sync and the region choice. A
 * sync is started through SyncService, and its result comes back as a broadcast to the receiver
 * registered in onCreate; onStart replays a result that arrived while state was saved. The ORMLite
 * helper is obtained lazily and released in onDestroy. While started, the activity is registered
 * on the event bus and shows each posted Banner as a BannerDialogFragment, and the drawer fragment
 * calls back through OnMenuInteractionListener.
 */
package uk.co.solnoro;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.fernandodev.easyratingdialog.library.EasyRatingDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.solnoro.bus.BusProvider;
import uk.co.solnoro.bus.event.CheckBannersEvent;
import uk.co.solnoro.category.CategoryListFragment;
import uk.co.solnoro.companies.CompanyListFragment;
import uk.co.solnoro.company.CompanyFragment;
import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.favorite.FavoritesFragment;
import uk.co.solnoro.menu.DrawerFragment;
import uk.co.solnoro.model.Banner;
import uk.co.solnoro.model.Region;
import uk.co.solnoro.subcategory.SubcategoryFragment;
import uk.co.solnoro.sync.SyncHelper;
import uk.co.solnoro.sync.SyncService;

public class MainActivity extends AppCompatActivity implements DrawerFragment.OnMenuInteractionListener {

    /**
     * Found by id in onCreate; setSelectedItem forwards to it, so the layout must contain the
     * navigation drawer fragment.
     */
    private DrawerFragment mDrawerFragment;

    @Bind(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;

    /**
     * Created and registered in registerReceiver during onCreate and unregistered in onDestroy;
     * onStart also calls it directly to replay a held result.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Holds a sync result broadcast that arrived after state was saved. Only the latest is kept,
     * and onStart replays and clears it.
     */
    private Intent mPendingSyncResult;
    /**
     * Created on the first sync start and reused afterwards; onResume also uses its presence to
     * decide whether the rating dialog may appear.
     */
    private ProgressDialog mProgressDialog;
    private DatabaseHelper databaseHelper;

    private EasyRatingDialog easyRatingDialog;


    /**
     * The tags let the show methods find an existing screen in the fragment manager and skip
     * adding a duplicate.
     */
    private static final String TAG_CATEGORY_LIST = "uk.co.solnoro.CategoryListFragment";
    private static final String TAG_SUBCATEGORY = "uk.co.solnoro.SubcategoryFragment";
    private static final String TAG_COMPANY = "uk.co.solnoro.CompanyFragment";
    private static final String TAG_COMPANIES = "uk.co.solnoro.CompanyListFragment";
    private static final String TAG_FAVORITES = "uk.co.solnoro.FavoritesFragment";

    /**
     * Obtains the helper on first use and caches it. onDestroy releases it once and clears the
     * field, matching the single getHelper call made here.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper =
                    OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Starter used by SplashActivity; it adds no extras or flags.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to follow setContentView so the drawer layout can be found in the inflated
        // view.
        ButterKnife.bind(this);
        easyRatingDialog = new EasyRatingDialog(this);
        mDrawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        try {
            // With no regions chosen yet, the chooser is shown non-cancelable, so the user has to
            // pick at least one. A database error is only printed, and start-up continues.
            if (!getHelper().haveChoosedRegions()) {
                showRegionChooser(false);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // When recreated, the fragment manager restores the screens and their back stack.
        if (savedInstanceState == null) {
            showCategoryList();
        }
        checkUpdate();
        handleLocationPermission();
        registerReceiver();
        // This is posted before onStart registers the activity on the bus, so the activity does
        // not receive this event itself.
        BusProvider.getInstance().post(new CheckBannersEvent());
    }

    private void handleLocationPermission() {
        if (!hasLocationPermission()) {
            // Request code 111 is the one checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 111);
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The rating library is told about each start; the dialog itself is only offered from
        // onResume.
        easyRatingDialog.onStart();
        // Bus registration is paired with onStop, so banners are delivered only while the
        // activity is started. A sync result that came while it was stopped is handled now.
        if (mPendingSyncResult != null) {
            // The replay runs after super.onStart, when fragment state is no longer saved, so the
            // receiver now takes its normal branch instead of storing the intent again.
            mReceiver.onReceive(this, mPendingSyncResult);
            mPendingSyncResult = null;
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rating dialog is offered only when a sync in this activity instance has created the
        // progress dialog and it is not showing. Before any sync, mProgressDialog is null and
        // nothing is offered.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            easyRatingDialog.showIfNeeded();
        }
    }

    private void checkUpdate() {
        // The prompt appears only when SyncHelper reports the data as due. Both answers are logged
        // as an Answers custom event, and only the positive one starts a sync.
        if(SyncHelper.shouldSync(this)) {
            new AlertDialog.Builder(this)
                    .setMessage("Baza danych nie była aktualizowana od ponad 3 dni. Czy chcesz zaktualizować ją teraz?")
                    .setPositiveButton("Aktualizuj", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Answers.getInstance().logCustom(new CustomEvent("Sync Dialog")
                                    .putCustomAttribute("answer", "yes"));
                            startSync();

                        }
                    }).setNegativeButton("Nie teraz", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Answers.getInstance().logCustom(new CustomEvent("Sync Dialog")
                            .putCustomAttribute("answer", "no"));
                }
            }).create().show();
        }
    }

    private void startSync() {
        // The progress dialog is shown before the service starts. Being non-cancelable, it stays
        // up until the receiver hides it when the result broadcast arrives.
        showIndeterminateProgressDialog();
        SyncService.startSync(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the helper only if getHelper created it, and clears the field so it cannot be
        // released twice.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        // onCreate registers mReceiver on every path, so it is unregistered here without a check.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public void showCategoryList() {
        // The first call adds the list with replace and no back stack entry, which makes it the
        // root screen. Later calls pop every back stack entry, which returns to that root, and
        // then refresh it with update().
        if (getSupportFragmentManager().findFragmentByTag(TAG_CATEGORY_LIST) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, CategoryListFragment.newInstance(), TAG_CATEGORY_LIST)
                    .commit();
        } else {
            // popBackStackImmediate finishes before the lookup below, so the fragment found is the
            // one now on screen.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            CategoryListFragment fragment = (CategoryListFragment) getSupportFragmentManager().findFragmentByTag(TAG_CATEGORY_LIST);
            fragment.update();
        }
    }

    public void showSubcategory(Long parentId) {
        // If a subcategory screen is already present the call is ignored, even for a different
        // parent: showSubcategory(5) while one for 3 exists keeps the screen for 3. The company
        // list and favorites methods below use the same check.
        if (getSupportFragmentManager().findFragmentByTag(TAG_SUBCATEGORY) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SubcategoryFragment.newInstance(parentId), TAG_SUBCATEGORY)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public void showCompanyList(Long categoryId) {
        if (getSupportFragmentManager().findFragmentByTag(TAG_COMPANIES) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, CompanyListFragment.newInstance(categoryId), TAG_COMPANIES)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public void showCompany(Long id) {
        // There is no tag check here, so each call adds a new company screen and back stack entry.
        // For example, opening the same company twice takes two back presses to leave.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CompanyFragment.newInstance(id), TAG_COMPANY)
                .addToBackStack(null)
                .commit();
    }

    public void showFavorites() {
        if (getSupportFragmentManager().findFragmentByTag(TAG_FAVORITES) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FavoritesFragment.newInstance(), TAG_FAVORITES)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onMenuItemClicked(View view) {
        // The drawer closes on every click, including ids that none of the branches below match.
        closeDrawer();
        if(view.getId() == R.id.menu_fav) {
            Answers.getInstance().logCustom(new CustomEvent("Menu Clicked").putCustomAttribute("event", "favorites"));
            showFavorites();
        } else if (view.getId() == R.id.menu_main) {
            Answers.getInstance().logCustom(new CustomEvent("Menu Clicked").putCustomAttribute("event", "home"));
            // Pops back to the root category list but, unlike showCategoryList, does not call
            // update() on it.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (view.getId() == R.id.menu_sync) {
            Answers.getInstance().logCustom(new CustomEvent("Menu Clicked").putCustomAttribute("event", "sync"));
            startSync();
        } else if (view.getId() == R.id.menu_region){
            Answers.getInstance().logCustom(new CustomEvent("Menu Clicked").putCustomAttribute("event", "region"));
            showRegionChooser(true);
        }
    }

    private void showRegionChooser(boolean cancelable) {
        try {
            final DatabaseHelper db = getHelper();
            final List<Region> regions = db.getRegionsWithCompanies();

            // items and selected run parallel to regions, so an index from the dialog addresses
            // the same Region in all three.
            String[] items = new String[regions.size()];
            final boolean[] selected = new boolean[regions.size()];
            int i = 0;
            for(Region r : regions) {
                items[i] = r.getName();
                selected[i++] = r.isSelected();
            }

            // When cancelable is false, the dialog can be left only through the confirm button,
            // and that needs at least one selection.
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("Wybierz regiony, które Cię interesują.")
                    .setCancelable(cancelable)
                    .setMultiChoiceItems(items, selected, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int indexSelected,
                                            boolean isChecked) {
                            selected[indexSelected] = isChecked;
                            // Only the in-memory Region objects change here. Nothing is written
                            // until the confirm button runs updateRegions.
                            regions.get(indexSelected).setSelected(isChecked);
                        }
                    })
                    .setPositiveButton("Potwierdź", null)
                    .create();


            // The click listener is set here so the dialog stays open when no region is selected
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    // getButton returns the button only once the dialog is shown, which is why it
                    // is fetched here.
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Example: regions A and B both unchecked leave anySelected false and
                            // show the toast, while checking B makes it true. With an empty region
                            // list it never becomes true.
                            boolean anySelected = false;
                            for(boolean b : selected) {
                                if (b) {
                                    anySelected = true;
                                    break;
                                }
                            }
                            if(anySelected) {
                                try {
                                    // On success the regions are saved and the category list is
                                    // refreshed. A database error is printed, and the dialog is
                                    // dismissed in both cases.
                                    db.updateRegions(regions);
                                    showCategoryList();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), "Wybierz co najmniej 1 region.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            dialog.show();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelectedItem(Integer item) {
        // Forwards to the drawer fragment found in onCreate.
        mDrawerFragment.setSelected(item);
    }

    public void closeDrawer() {
        // Uses the same start edge that onMenuClicked opens.
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    public void showIndeterminateProgressDialog() {
        // One dialog instance is reused across syncs, and each call resets its settings before
        // showing it.
        if(mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Trwa synchronizacja danych. Proszę czekać.");
        mProgressDialog.show();
    }
    public void hideIndeterminateProgressDialog() {
        // Does nothing if no dialog was created or it is not showing.
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This listens for the same action and result extra as SplashActivity. A missing
                // extra defaults to false and is handled as a failure.
                // While the activity is stopped, no fragment may change; onStart handles it.
                if (getSupportFragmentManager().isStateSaved()) {
                    mPendingSyncResult = intent;
                } else if (intent.getAction().equals(SyncService.ACTION_RESP)) {
                    hideIndeterminateProgressDialog();
                    // Success refreshes the category list. Failure shows a non-cancelable dialog
                    // whose retry brings the progress dialog back and calls
                    // SyncService.startFirstSync, while cancel leaves things as they are.
                    if(intent.getBooleanExtra(SyncService.SERVICE_RESULT, false)) {
                        showCategoryList();
                    }else {
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage(R.string.sync_failed)
                                .setTitle(getString(R.string.sync_failed_title))
                                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        showIndeterminateProgressDialog();
                                        SyncService.startFirstSync(MainActivity.this);
                                    }
                                })
                                .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        //do nothing
                                    }
                                })
                                .setCancelable(false).create().show();
                    }
                }
            }
        };

        // Registered on the activity context, so the receiver stays registered from onCreate to
        // onDestroy, including while stopped.
        IntentFilter intentFilter = new IntentFilter(SyncService.ACTION_RESP);
        registerReceiver(mReceiver, intentFilter);
    }

    public void onMenuClicked(View view) {
        // Opens the drawer from the start edge, the same one closeDrawer closes.
        mDrawerLayout.openDrawer(Gravity.START);
    }


    /**
     * ThreadMode.MAIN delivers on the UI thread, which showing a dialog needs, whichever thread
     * posted the Banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerReceived(Banner event) {
        Log.d("banner", "got banner to display " + event.getId());
        // The platform getFragmentManager is used, not the support one, because
        // BannerDialogFragment extends the platform DialogFragment.
        BannerDialogFragment.newInstance(event).show(getFragmentManager(), "DIALOG");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 111 from handleLocationPermission is matched, and neither a grant nor a denial
        // triggers further action.
        switch (requestCode) {
            case 111: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }


    }
}
