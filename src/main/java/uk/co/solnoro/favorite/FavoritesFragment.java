/*
 * Lists the favourite companies read through DatabaseHelper.getFavorites and gives the adapter the
 * device's last known location when location services provide one. The adapter is built in
 * onCreateView with a helper borrowed and released around the query. A GoogleApiClient is
 * connected in onStart and disconnected in onStop; onConnected passes a non-null cached fix to the
 * adapter. onResume highlights the favourites entry in the host's drawer.
 */
package uk.co.solnoro.favorite;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import uk.co.solnoro.R;
import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.menu.DrawerFragment;

/**
 * The favourite companies in the order they were added, nearest first once the device location
 * is known.
 */
public class FavoritesFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private FavoritesAdapter mAdapter;
    private GoogleApiClient mGoogleApiClient;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        try {
            // The helper is obtained inline; the release below still runs when getFavorites
            // throws, leaving mAdapter null and the list empty.
            mAdapter = new FavoritesAdapter(OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class).getFavorites(), getActivity());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        OpenHelperManager.releaseHelper();
        RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(mAdapter);
        // Same location setup as the company list: connected only between onStart and onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Casts the host activity, so it must implement DrawerFragment.OnMenuInteractionListener or
     * this throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((DrawerFragment.OnMenuInteractionListener) getActivity()).setSelectedItem(R.id.menu_fav);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // Both checks are needed: no cached fix means null, and a failed query means no adapter to
        // update.
        if (location != null && mAdapter != null) {
            mAdapter.setLocation(location);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
