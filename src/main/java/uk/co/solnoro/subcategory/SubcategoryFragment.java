/*
 * Shows the subcategories of one parent category in a vertical list, and that category's valid ads
 * in a pager above it. Views are bound and the parent id is read in onCreateView, and then one
 * database helper feeds both the list adapter and the ad pager before it is released. With two or
 * more valid ads, a Handler cycles the pager on a timer through scrollRunnable. Touching the
 * pager, or stopping the fragment, removes the pending post.
 */
package uk.co.solnoro.subcategory;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import uk.co.solnoro.R;
import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.model.CategoryAdvertise;
import uk.co.solnoro.utils.SubcategoryDividerItemDecoration;

public class SubcategoryFragment extends Fragment {

    /**
     * Bundle key that carries the parent category id from newInstance to onCreateView.
     */
    private static final String ARG_PARENT_ID = "arg_parent_id";

    private static final long SCROLL_LONG_DELAY = 3000;
    private static final long SCROLL_SHORT_DELAY = 2000;
    private static final long SCROLL_DELAY = 4000;

    /**
     * Created on the thread that constructs the fragment, so scrollRunnable runs there and may
     * touch the pager.
     */
    private Handler mHandler = new Handler();
    private Long mParentId;
    private SubcategoryAdapter mAdapter;
    /**
     * A copy of the valid ads, which scrollRunnable reads to work out the next page and to wrap
     * around.
     */
    private List<CategoryAdvertise> mAds = new ArrayList<>();

    @Bind(R.id.recycler)
    RecyclerView recycler;
    @Bind(R.id.pager)
    ViewPager pager;

    public SubcategoryFragment() {}

    /**
     * parentId is unboxed by putLong, so a null id throws here.
     */
    public static SubcategoryFragment newInstance(Long parentId) {
        SubcategoryFragment fragment = new SubcategoryFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARENT_ID, parentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subcategory, container, false);
        // Must come before initRecycler, which uses the recycler and pager fields bound here.
        ButterKnife.bind(this, rootView);
        // mParentId has to be set before initRecycler, because each database query below is keyed
        // on it.
        mParentId = getArguments().getLong(ARG_PARENT_ID);
        initRecycler();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        stopAdvertiseShuffle();
        super.onStop();
    }

    private void initRecycler() {
        // Initialize recyclerview with category children
        DatabaseHelper db = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            mAdapter = new SubcategoryAdapter(db.getCategoryById(mParentId), db.getSubcategories(mParentId),
                    getActivity());
        } catch(SQLException e) {
            e.printStackTrace();
        }

        // Called before releaseHelper so the pager queries run while the helper is still held.
        initPager(db);
        OpenHelperManager.releaseHelper();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.addItemDecoration(new SubcategoryDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(mAdapter);
    }

    /**
     * Filters the parent's ads with isValid and shows the pager only if at least one passes. A
     * ParseException from the ads is caught here, like an SQLException, and leaves the pager as
     * the layout set it.
     */
    private void initPager(DatabaseHelper db) {
        try {
            List<CategoryAdvertise> ads = db.getCategoryAds(mParentId);
            List<CategoryAdvertise> validAds = new ArrayList<>();
            for (CategoryAdvertise ad : ads) {
                if (ad.isValid())
                    validAds.add(ad);
            }
            if (!validAds.isEmpty()) {
                SubcategoryAdsAdapter adsAdapter = new SubcategoryAdsAdapter(getActivity(), validAds);
                // mAds is refilled before startAdvertiseShuffle, whose size check reads it.
                mAds.clear();
                mAds.addAll(validAds);
                pager.setAdapter(adsAdapter);
                pager.setVisibility(View.VISIBLE);

                // A single ad gets no timer, because there is nothing to rotate to.
                if (validAds.size() > 1) {
                    startAdvertiseShuffle();
                }

                pager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // A touch cancels the pending move so the page doesn't change under the
                        // finger. Release or a cancelled gesture restarts it after 7000 ms, longer
                        // than the usual 4000 ms.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                            mHandler.removeCallbacks(scrollRunnable);
                        else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            mHandler.removeCallbacks(scrollRunnable);
                            // Resume automatic scrolling after a longer pause
                            mHandler.postDelayed(scrollRunnable, 7000);
                        }
                        // Returning false leaves the event to the ViewPager, so manual swiping
                        // still works.
                        return false;
                    }
                });
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the pending post first keeps at most one scrollRunnable queued, even if this is
     * called again.
     */
    public void startAdvertiseShuffle() {
        if (mAds.size() > 1) {
            mHandler.removeCallbacks(scrollRunnable);
            mHandler.postDelayed(scrollRunnable, SCROLL_DELAY);
        }
    }

    public void stopAdvertiseShuffle() {
        mHandler.removeCallbacks(scrollRunnable);
    }

    /**
     * Moves to the next page and posts itself again. With 3 ads on page 2, next is (2+1)%3=0 and
     * the following move comes after SCROLL_SHORT_DELAY (2000 ms). On page 0 it moves to 1 and
     * waits SCROLL_DELAY (4000 ms). Once pager is null after unbind, no page is moved but the post
     * still repeats.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            boolean lastElement = false;
            if (pager != null && mAds.size() > 0) {
                lastElement = pager.getCurrentItem() == mAds.size() - 1;
                int next = (pager.getCurrentItem() + 1) % mAds.size();
                pager.setCurrentItem(next, true);
            }

            // Clears any other queued copy, so that posting below leaves exactly one pending.
            mHandler.removeCallbacks(this);

            Long nextDelay;
            if (lastElement)
                nextDelay = SCROLL_SHORT_DELAY;
            else
                nextDelay = SCROLL_DELAY;

            mHandler.postDelayed(this, nextDelay);
        }
    };
}
