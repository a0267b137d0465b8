/*
 * Shows one company's detail screen: an auto-advancing photo pager, contact rows that start a
 * call, mail or website, opening hours, a map with a marker, and a favourite toggle. newInstance
 * puts the company id into the arguments. onCreateView binds the views, then initViews loads the
 * company and its favourite flag from the database before setUpMapIfNeeded reads mCompany, so that
 * order is required. The lifecycle callbacks forward to the map view, start and stop the scroll
 * timer on mHandler, and connect or disconnect the location client. mCompany, db and isFavorite
 * are shared with the click handlers, each of which logs an analytics event before acting.
 */
package uk.co.solnoro.company;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.sql.SQLException;
import java.util.Locale;

import uk.co.solnoro.R;
import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.model.Company;
import uk.co.solnoro.utils.IntentHelper;
import uk.co.solnoro.utils.OpeningHoursHelper;
import uk.co.solnoro.utils.StringUtils;
import uk.co.solnoro.views.ScrollableMapView;

public class CompanyFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Key under which newInstance writes the id and onCreateView reads it back.
     */
    private static final String ARG_COMPANY_ID = "arg_parent_id";
    /**
     * Milliseconds between automatic page changes. onStart uses it for the first step and
     * scrollRunnable for every step after that.
     */
    private static final long SCROLL_DELAY = 5000;
    private static final long SCROLL_LONG_DELAY = 3000;

    private Company mCompany;
    private CompanyGalleryAdapter mAdapter;

    private GoogleApiClient mGoogleApiClient;

    private DatabaseHelper db;
    private Long mCompanyId;
    /**
     * Favourite state as last read from or written to the database. onFavClicked changes it only
     * after the database call succeeds, so the flag and the button icon follow what is stored.
     */
    private boolean isFavorite;

    @Bind(R.id.companyName) TextView companyName;

    @Bind(R.id.phone) TextView phone;
    @Bind(R.id.phone2) TextView phone2;
    @Bind(R.id.mail) TextView mail;
    @Bind(R.id.mail2) TextView mail2;
    @Bind(R.id.address) TextView address;
    @Bind(R.id.description) TextView description;
    @Bind(R.id.www) TextView www;
    @Bind(R.id.www2) TextView www2;

    @Bind(R.id.pager) ViewPager pager;
    @Bind(R.id.placeholder) ImageView placeholder;

    @Bind(R.id.open) TextView open;
    @Bind(R.id.openMonday) TextView openMonday;
    @Bind(R.id.openTuesday) TextView openTuesday;
    @Bind(R.id.openWedensday) TextView openWednesday;
    @Bind(R.id.openThursday) TextView openThursday;
    @Bind(R.id.openFriday) TextView openFriday;
    @Bind(R.id.openSaturday) TextView openSaturday;
    @Bind(R.id.openSunday) TextView openSunday;

    @Bind(R.id.circleIndicator) CirclePageIndicator indicator;

    @Bind(R.id.fav) ImageButton favoriteBtn;

    @Bind(R.id.phoneDiv) View phoneDiv;
    @Bind(R.id.phone2Div) View phone2Div;
    @Bind(R.id.mailDiv) View mailDiv;
    @Bind(R.id.mail2Div) View mail2Div;
    @Bind(R.id.addressDiv) View addressDiv;
    @Bind(R.id.descriptionDiv) View descriptionDiv;
    @Bind(R.id.wwwDiv) View wwwDiv;
    @Bind(R.id.www2Div) View www2Div;
    @Bind(R.id.openDiv) View openDiv;

    @Bind(R.id.map_container) View mapContainer;

    private ScrollableMapView mMapView;
    private GoogleMap mMap;

    /**
     * The boxed Long is unboxed into the bundle, so a null id throws here. The id travels in the
     * arguments because the framework keeps a fragment's arguments when it re-creates the
     * fragment.
     */
    public static CompanyFragment newInstance(Long company_id) {
        CompanyFragment fragment = new CompanyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_COMPANY_ID, company_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_company, container, false);

        // Binding has to come before initViews, which writes into the bound fields.
        ButterKnife.bind(this, rootView);

        // getLong returns 0 when the key is absent, so a fragment created without newInstance
        // looks up company id 0.
        mCompanyId = getArguments().getLong(ARG_COMPANY_ID);
        mMapView = (ScrollableMapView) rootView.findViewById(R.id.mapview);
        // The MapView gets onCreate with the saved state before getMap is called. The later
        // lifecycle callbacks forward to it in the same way.
        mMapView.onCreate(savedInstanceState);

        // getMap may return null. setUpMapIfNeeded and onRouteClicked both test for that before
        // using mMap.
        mMap = mMapView.getMap();

        initViews();

        setUpMapIfNeeded();

        // Check Google Play Services
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }

        return rootView;
    }

    /**
     * Centres the map on the company at zoom 15 and adds one marker. If the company has no
     * coordinates, the whole map container is hidden. If there is no map, nothing happens and the
     * container stays visible.
     */
    private void setUpMapIfNeeded() {
        // Check if we were successful in obtaining the map.
        if (mMap != null) {
            LatLng location = mCompany.getLatLng();

            if (location == null) {
                mapContainer.setVisibility(View.GONE);
            } else {
                // The maps initializer runs before CameraUpdateFactory is used, so the factory is
                // ready to build the camera update.
                MapsInitializer.initialize(this.getActivity());

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, 15);
                mMap.getUiSettings().setAllGesturesEnabled(true);
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.animateCamera(cameraUpdate);

                mMap.addMarker(new MarkerOptions()
                        .position(location)
                        .visible(true));

                // The my-location layer is turned on so that getMyLocation in onRouteClicked can
                // return a fix, but its built-in button is hidden.
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
            }

        }
    }

    @Override
    public void onResume() {
        // The map view is resumed before the fragment here and paused after it in onPause, so the
        // two calls mirror each other.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Removing the callback first keeps at most one scroll pending even if onStart runs twice.
        // The first page change comes 5000 ms after start.
        mHandler.removeCallbacks(scrollRunnable);
        mHandler.postDelayed(scrollRunnable, SCROLL_DELAY);

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-scroll stops while the fragment is stopped; onStart posts it again.
        mHandler.removeCallbacks(scrollRunnable);

        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        Log.d("lifecycle", "onDestroyView");
        // The pager's pages and adapter are detached before the view is torn down.
        pager.removeAllViews();
        pager.setAdapter(null);
        ((RelativeLayout)getView()).removeView(getView().findViewById(R.id.map_container));
        // Pairs with the helper that initViews acquires for this view.
        OpenHelperManager.releaseHelper();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d("lifecycle", "onDestroy");
        // mMapView is only set in onCreateView, so it is null if no view was ever created.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Clears the bound fields that onCreateView set, after which pager is null.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    private void initViews() {
        // The helper kept in db is used again later by onFavClicked to change the favourite state.
        db = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);

        // If any database call here throws SQLException, the trace is printed and every remaining
        // step is skipped, so the views keep whatever the layout gave them.
        try {
            mCompany = db.getCompanyById(mCompanyId);

            initGallery();

            isFavorite = db.isFavorite(mCompanyId);

            // Only the not-favourite case changes the image. A favourite company keeps the icon
            // the layout already supplies.
            if (!isFavorite) {
                favoriteBtn.setImageResource(R.drawable.ic_favorite_off);
            }

            companyName.setText(mCompany.getName());

            // Each optional field follows the same pattern. When it has text, the row shows it and
            // a tap logs an analytics event and opens the matching action. When it is empty or
            // null, both the row and its Div view are hidden.
            if (!StringUtils.isEmptyOrNull(mCompany.getPhone1())) {
                phone.setText(mCompany.getPhone1());
                phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler reads mCompany when tapped, not when the listener is
                        // created.
                        Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked").putCustomAttribute("type", "phone1").putCustomAttribute("id", mCompany.getId()).putCustomAttribute("name", mCompany.getName()));
                        IntentHelper.call(getActivity(), mCompany.getPhone1());
                    }
                });
            } else {
                phone.setVisibility(View.GONE);
                phoneDiv.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmptyOrNull(mCompany.getPhone2())) {
                phone2.setText(mCompany.getPhone2());
                phone2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked").putCustomAttribute("type", "phone2").putCustomAttribute("id", mCompany.getId()).putCustomAttribute("name", mCompany.getName()));
                        IntentHelper.call(getActivity(), mCompany.getPhone2());
                    }
                });
            } else {
                phone2.setVisibility(View.GONE);
                phone2Div.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmptyOrNull(mCompany.getMail1())) {
                mail.setText(mCompany.getMail1());
                mail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked").putCustomAttribute("type", "mail").putCustomAttribute("id", mCompany.getId()).putCustomAttribute("name", mCompany.getName()));
                        IntentHelper.sendMail(getActivity(), mCompany.getMail1());
                    }
                });
            } else {
                mail.setVisibility(View.GONE);
                mailDiv.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmptyOrNull(mCompany.getMail2())) {
                mail2.setText(mCompany.getMail2());
                mail2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked").putCustomAttribute("type", "mail2").putCustomAttribute("id", mCompany.getId()).putCustomAttribute("name", mCompany.getName()));
                        IntentHelper.sendMail(getActivity(), mCompany.getMail2());
                    }
                });
            } else {
                mail2.setVisibility(View.GONE);
                mail2Div.setVisibility(View.GONE);
            }

            // Address and description are shown as text only and get no tap action.
            if (!StringUtils.isEmptyOrNull(mCompany.getAddressForList())) {
                address.setText(mCompany.getAddressForList());
            } else {
                address.setVisibility(View.GONE);
                addressDiv.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmptyOrNull(mCompany.getWww())) {
                // The row shows the address without its protocol, but a tap opens the full stored
                // value.
                www.setText(StringUtils.removeHttpProtocol(mCompany.getWww()));

                // A Facebook address gets the ic_fb icon to the left of the text.
                if (StringUtils.isFacebookUrl(mCompany.getWww())) {
                    www.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fb, 0, 0, 0);
                }

                www.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked").putCustomAttribute("type", "www").putCustomAttribute("id", mCompany.getId()).putCustomAttribute("name", mCompany.getName()));
                        IntentHelper.openWebsite(getActivity(), mCompany.getWww());
                    }
                });
            } else {
                www.setVisibility(View.GONE);
                wwwDiv.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmptyOrNull(mCompany.getWww2())) {
                www2.setText(StringUtils.removeHttpProtocol(mCompany.getWww2()));

                if (StringUtils.isFacebookUrl(mCompany.getWww2())) {
                    www2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fb, 0, 0, 0);
                }

                www2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked").putCustomAttribute("type", "www2").putCustomAttribute("id", mCompany.getId()).putCustomAttribute("name", mCompany.getName()));
                        IntentHelper.openWebsite(getActivity(), mCompany.getWww2());
                    }
                });
            } else {
                www2.setVisibility(View.GONE);
                www2Div.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmptyOrNull(mCompany.getDescription())) {
                description.setText(mCompany.getDescription());
            } else {
                description.setVisibility(View.GONE);
                descriptionDiv.setVisibility(View.GONE);
            }

            // Opening hours are filled last, after every other field has been set.
            initOpeningHours();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * When hours should be shown, the open row shows today's hours and the seven day rows are
     * filled with Polish day labels; onOpenClicked then expands or collapses those rows. Otherwise
     * open and openDiv are hidden, and because open is no longer visible, onOpenClicked does
     * nothing.
     */
    private void initOpeningHours() {
        if (OpeningHoursHelper.shouldShowOpeningHours(mCompany)) {
            open.setVisibility(View.VISIBLE);
            open.setText("Dziś czynne: " + OpeningHoursHelper.getTodayHours(mCompany));
            openMonday.setText("Poniedziałek: " + mCompany.getOhMonday());
            openTuesday.setText("Wtorek: " + mCompany.getOhTuesday());
            openWednesday.setText("Środa: " + mCompany.getOhWednesday());
            openThursday.setText("Czwartek: " + mCompany.getOhThursday());
            openFriday.setText("Piątek: " + mCompany.getOhFriday());
            openSaturday.setText("Sobota: " + mCompany.getOhSaturday());
            openSunday.setText("Niedziela: " + mCompany.getOhSunday());
        } else {
            open.setVisibility(View.GONE);
            openDiv.setVisibility(View.GONE);
        }
    }

    /**
     * With no photos, a placeholder replaces the pager and indicator and no adapter is set.
     * scrollRunnable then skips paging, because the pager has no children.
     */
    private void initGallery() {
        if (mCompany.getPhotos().isEmpty()) {
            pager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
        } else {
            mAdapter = new CompanyGalleryAdapter(getFragmentManager(), getActivity(), mCompany.getPhotos());
            pager.setAdapter(mAdapter);
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touching the pager pauses auto-scroll. On release, or when the gesture is
                    // cancelled, it resumes after 8 seconds instead of the usual 5.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        mHandler.removeCallbacks(scrollRunnable);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                            || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        mHandler.removeCallbacks(scrollRunnable);
                        mHandler.postDelayed(scrollRunnable, 8000);
                    }

                    // Returning false lets the pager still handle the swipe itself.
                    return false;
                }
            });
            // The indicator is attached after the adapter, because setViewPager reads the pager's
            // adapter.
            indicator.setViewPager(pager);
        }
    }

    /**
     * Opens any app that handles geo URIs, showing the company's position labelled with its name.
     */
    @OnClick(R.id.map_fullscreen)
    public void onMapClicked(View v) {
        Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked").putCustomAttribute("type", "map-fullscreen").putCustomAttribute("id", mCompany.getId()).putCustomAttribute("name", mCompany.getName()));

        // Locale.ENGLISH keeps the decimal point a dot, so the coordinates parse. %f gives six
        // decimals, and the name is encoded so that its characters can't break the query. For
        // example, 52.2297 and 21.0122 give
        // "geo:52.229700,21.012200?z=15&q=52.229700,21.012200(Name)".
        String uri = String.format(Locale.ENGLISH, "geo:%f,%f?z=15&q=%f,%f(%s)", mCompany.getLat(), mCompany.getLon(), mCompany.getLat(), mCompany.getLon(), Uri.encode(mCompany.getName()));

        Log.d("TEST", "uri "+uri);

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(uri));

        // startActivity throws if no installed app handles the geo URI.
        startActivity(intent);
    }

    @OnClick(R.id.route)
    public void onRouteClicked(View v) {
        Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked").putCustomAttribute("type", "map-route").putCustomAttribute("id", mCompany.getId()).putCustomAttribute("name", mCompany.getName()));

        if (mMap != null) {
            Location loc = mMap.getMyLocation();

            if (loc == null) {
                Toast.makeText(getActivity(), "Aby zobaczyć wskazówki dojazdu włącz lokalizacje.", Toast.LENGTH_SHORT).show();
            } else {
                // saddr is the user's position and daddr is the company. Both use Java's default
                // double formatting, so 52.2297 appears as "52.2297".
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr="+loc.getLatitude()+","+loc.getLongitude()+"&daddr="+mCompany.getLat()+","+mCompany.getLon()+"&mode=driving"));
                startActivity(intent);
            }
        }

    }

    @OnClick(R.id.fav)
    public void onFavClicked(View v) {
        if (isFavorite) {
            Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked").putCustomAttribute("type", "favorites-remove").putCustomAttribute("id", mCompany.getId()).putCustomAttribute("name", mCompany.getName()));

            try {
                db.removeFromFav(mCompanyId);

                isFavorite = false;
                favoriteBtn.setImageResource(R.drawable.ic_favorite_off);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked").putCustomAttribute("type", "favorites-add").putCustomAttribute("id", mCompany.getId()).putCustomAttribute("name", mCompany.getName()));

                db.addToFav(mCompanyId);

                isFavorite = true;
                favoriteBtn.setImageResource(R.drawable.ic_favorite);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.back)
    public void onBackArrowClicked(View v) {
        // Hands the back arrow to the activity, as if the system back key had been pressed.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.open)
    public void onOpenClicked(View v) {
        if (open.getVisibility() == View.VISIBLE) {
            if (openMonday.getVisibility() == View.VISIBLE) {
                openMonday.setVisibility(View.GONE);
                openTuesday.setVisibility(View.GONE);
                openWednesday.setVisibility(View.GONE);
                openThursday.setVisibility(View.GONE);
                openFriday.setVisibility(View.GONE);
                openSaturday.setVisibility(View.GONE);
                openSunday.setVisibility(View.GONE);
            } else {
                openMonday.setVisibility(View.VISIBLE);
                openTuesday.setVisibility(View.VISIBLE);
                openWednesday.setVisibility(View.VISIBLE);
                openThursday.setVisibility(View.VISIBLE);
                openFriday.setVisibility(View.VISIBLE);
                openSaturday.setVisibility(View.VISIBLE);
                openSunday.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS. Any other result, including ones the
     * user could resolve, means no location client is built.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        if (resultCode == ConnectionResult.SUCCESS) {
            // Checked
            return true;
        }

        // Check failed
        return false;
    }

    /**
     * Registers this fragment for connection callbacks and adds the fused location API. onStart
     * connects the client and onStop disconnects it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * The handler is tied to the looper of the thread that constructs the fragment, and
     * scrollRunnable runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Moves to the next page with animation, wrapping after the last photo. For example, with 3
     * photos, page 2 goes to (2+1)%3 = 0. The null check covers runs after unbind has cleared
     * pager.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With no adapter or pages, getChildCount is 0, so getAdapter is not called on an
            // empty pager. Touches on the pager only remove or delay this runnable; they don't
            // stop it for good.
            if (pager != null && pager.getChildCount() > 0) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount(), true);
            }

            // The runnable posts itself again every SCROLL_DELAY, even when it didn't change page,
            // so the loop continues until onStop removes it.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, SCROLL_DELAY);
        }
    };

    @Override
    public void onConnected(Bundle bundle) {
        Location mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
