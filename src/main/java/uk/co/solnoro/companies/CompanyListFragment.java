/*
 * Shows the companies of one category and adds distances once a last known location arrives.
 * newInstance stores the category id in the fragment arguments; onCreateView reads it back, builds
 * the adapter from the category and its companies with a helper released right after, and builds a
 * GoogleApiClient for location services. The client is connected in onStart and disconnected in
 * onStop, and onConnected hands the cached fix to the adapter. Suspension and connection failure
 * do nothing, so the rows then stay without distances.
 */
package uk.co.solnoro.companies;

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

/**
 * The companies of one category in the chosen regions; once the device location is known each row
 * shows its distance.
 */
public class CompanyListFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Bundle key for the category id, written by newInstance and read in onCreateView.
     */
    private static final String ARG_CATEGORY_ID = "arg_category_id";

    private CompanyListAdapter mAdapter;
    private GoogleApiClient mGoogleApiClient;

    /**
     * categoryId must not be null: putLong unboxes it and would throw NullPointerException.
     */
    public static CompanyListFragment newInstance(Long categoryId) {
        CompanyListFragment fragment = new CompanyListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // Bundle.getLong gives 0 when the key is absent, so the fragment must be created through
        // newInstance.
        Long categoryId = getArguments().getLong(ARG_CATEGORY_ID);
        DatabaseHelper db = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            // If either query throws, mAdapter stays null: the recycler gets no adapter and
            // onConnected skips the location.
            mAdapter = new CompanyListAdapter(db.getCompaniesForCategory(categoryId), db.getCategoryById(categoryId), getActivity());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        OpenHelperManager.releaseHelper();
        RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(mAdapter);
        // Built per view but only connected between onStart and onStop, so location callbacks
        // arrive while the fragment is visible.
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

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation returns only a cached fix and may be null when none exists; no fresh
        // update is requested here.
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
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
