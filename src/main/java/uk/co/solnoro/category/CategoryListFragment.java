/*
 * Builds the home list from the database and runs the ad shuffle only while the fragment is
 * started. onCreateView sets up the RecyclerView and calls update, which reads all categories and
 * category ads through a DatabaseHelper borrowed from OpenHelperManager and released at the end.
 * onStart and onStop start and stop the shuffle on whatever adapter is current, and update moves
 * the shuffle to a new adapter when it replaces an old one. onResume casts the host activity to
 * DrawerFragment.OnMenuInteractionListener, so only such an activity can host this fragment.
 */
package uk.co.solnoro.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import uk.co.solnoro.R;
import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.menu.DrawerFragment;

/**
 * Home screen: the top-level categories of the chosen regions under a pager of their ads.
 */
public class CategoryListFragment extends Fragment {

    /**
     * Kept as a field so update can set a new adapter later; update therefore needs onCreateView
     * to have run first.
     */
    private RecyclerView recycler;
    /**
     * Null until the first successful load; the lifecycle methods check for that before touching
     * the shuffle.
     */
    private CategoryListAdapter mAdapter;

    public static CategoryListFragment newInstance() {
        return new CategoryListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        update();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DrawerFragment.OnMenuInteractionListener) getActivity()).setSelectedItem(R.id.menu_main);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAdapter != null) {
            // On the first start the adapter built in onCreateView gets its shuffle here, since
            // update did not start it.
            mAdapter.startAdvertiseShuffle();
        }
    }

    @Override
    public void onStop() {
        if (mAdapter != null) {
            mAdapter.stopAdvertiseShuffle();
        }
        super.onStop();
    }

    /**
     * Reloads the categories and ads, for instance after a sync or a new choice of regions.
     */
    public void update() {
        DatabaseHelper db = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            CategoryListAdapter adapter = new CategoryListAdapter(db.getAllCategories(), db.getAllCategoryAds(), getActivity());
            // Only a replacement moves the shuffle: on the first call from onCreateView mAdapter
            // is still null and onStart starts it later.
            if (mAdapter != null) {
                mAdapter.stopAdvertiseShuffle();
                adapter.startAdvertiseShuffle();
            }
            mAdapter = adapter;
            recycler.setAdapter(mAdapter);
        } catch (SQLException e) {
            // On failure the previous adapter, if any, stays shown and keeps shuffling.
            e.printStackTrace();
        }
        // Runs after the try whether or not the query threw an SQLException, keeping each
        // getHelper paired with one releaseHelper.
        OpenHelperManager.releaseHelper();
    }
}
