/*
 * Recycler adapter with a header at position 0 followed by one row per category, so category index
 * = position - 1. The header holds a ViewPager driven by CategoryAdsAdapter over the same ads
 * list. A Handler repeatedly posts scrollRunnable to auto-advance that pager.
 * startAdvertiseShuffle and stopAdvertiseShuffle control this loop, and touching the pager pauses
 * it. Category rows load background images and, on click, open either subcategories or a company
 * list through MainActivity.
 */
package uk.co.solnoro.category;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.tordedor.fontloader.TextView;

import uk.co.solnoro.MainActivity;
import uk.co.solnoro.R;
import uk.co.solnoro.model.Advertise;
import uk.co.solnoro.model.Category;
import uk.co.solnoro.utils.ImageHelper;
import uk.co.solnoro.utils.LanguageUtils;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Category> mCategories;
    /**
     * Shuffled in place in the constructor, so the caller's list order changes too. The same list
     * is handed to each CategoryAdsAdapter.
     */
    private List<Advertise> mAds;
    private Context mContext;

    private ImageLoader mImageLoader;
    private DisplayImageOptions defOptions;

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Bound to the Looper of the thread that constructs the adapter, so scrollRunnable runs on
     * that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Delays are in milliseconds.
     */
    private static final long SCROLL_DELAY = 4000;
    private static final long SCROLL_SHORT_DELAY = 2000;
    private static final long SCROLL_LONG_DELAY = 3000;

    /**
     * Null until the header holder is created. After that it points to the pager of the most
     * recently created header.
     */
    private ViewPager mPager;

    /**
     * Each run reschedules itself, so the loop continues until stopAdvertiseShuffle or a touch
     * removes it.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isLastElement = false;
            // With no pager yet or no ads, the run only reschedules.
            if (mPager != null && mAds.size() > 0) {
                // Checked before moving. Leaving the last real ad means the next page is the
                // placeholder, which then stays for only SCROLL_SHORT_DELAY.
                isLastElement = mPager.getCurrentItem() == mAds.size()-1;
                // Wraps across the placeholder. With 3 ads the pages are 0 to 3, and from page 3
                // the next is (3+1)%4 = 0.
                int nextItem = (mPager.getCurrentItem() + 1) % (mAds.size() + 1);
                mPager.setCurrentItem(nextItem, true);
            }
            //reschedule, dropping any pending run of this task first
            mHandler.removeCallbacks(this);
            // The placeholder page stays 2 s; every other page stays 4 s.
            mHandler.postDelayed(this, isLastElement ? SCROLL_SHORT_DELAY : SCROLL_DELAY);
        }
    };

    public CategoryListAdapter(List<Category> categories, List<Advertise> ads, Context mContext) {
        mCategories = categories;
        mAds = ads;
        //randomize adverts list
        Collections.shuffle(mAds, new Random(new Date().getTime()));
        this.mContext = mContext;
        // Category backgrounds are cached in memory and on disk, and the placeholder covers
        // loading, failure and empty URIs.
        defOptions = new DisplayImageOptions
                .Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.category_list_item_placeholder)
                .showImageOnLoading(R.drawable.category_list_item_placeholder)
                .showImageForEmptyUri(R.drawable.category_list_item_placeholder)
                .build();
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_header, parent, false);
            holder = new HeaderViewHolder(headerView);
            // The auto-scroll runnable acts on this pager.
            mPager = ((HeaderViewHolder)holder).pager;
            mPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch stops auto-scrolling; lifting the finger, or a cancelled gesture,
                    // restarts it after 7 s.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mHandler.removeCallbacks(scrollRunnable);
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mHandler.removeCallbacks(scrollRunnable);
                        mHandler.postDelayed(scrollRunnable, 7000L);
                    }
                    // Returning false leaves the event to the pager, so manual swiping still
                    // works.
                    return false;
                }
            });
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false);
            holder = new CategoryViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind of the header sets a fresh CategoryAdsAdapter on the pager.
        if (position == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            CategoryAdsAdapter adapter = new CategoryAdsAdapter(mContext, mAds);
            headerViewHolder.pager.setAdapter(adapter);
        } else {
            CategoryViewHolder vh = (CategoryViewHolder) holder;
            // Row position 1 shows category 0.
            vh.categoryName.setText(mCategories.get(position - 1).getName());
            vh.count.setText(LanguageUtils.getCompaniesPlural(mCategories.get(position - 1).getCompaniesCount()));
            // Resets a recycled row's image before the new background loads.
            vh.background.setImageResource(R.drawable.category_list_item_placeholder);
            mImageLoader.displayImage(ImageHelper.getApiUrl(mContext, mCategories.get(position - 1).getBackground()), vh.background, defOptions);
            // getItemId(position) below gives the category id that is logged and passed to
            // MainActivity.
            if (!mCategories.get(position - 1).getChildren().isEmpty()) {
                //if category has subcategories, handle clicks accordingly
                vh.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Answers.getInstance().logCustom(new CustomEvent("Category clicked")
                                .putCustomAttribute("categoryId", getItemId(position))
                                .putCustomAttribute("categoryName", mCategories.get(position - 1).getName()));
                        ((MainActivity) mContext).showSubcategory(getItemId(position));
                    }
                });
            } else {
                //if leaf category (ie no children), handle clicks as list showing
                vh.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Answers.getInstance().logCustom(new CustomEvent("Category clicked")
                                .putCustomAttribute("categoryId", getItemId(position))
                                .putCustomAttribute("categoryName", mCategories.get(position - 1).getName()));
                        ((MainActivity) mContext).showCompanyList(getItemId(position));
                    }
                });
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        //return header for first item and normal item for the others
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // One header plus the categories: 5 categories give 6 items.
        return mCategories.size() + 1;
    }

    /**
     * Categories use their own ids. These ids are what the click handlers pass on.
     */
    @Override
    public long getItemId(int position) {
        //hardcoded id for first item
        return (position == 0) ? -1 : mCategories.get(position - 1).getId();
    }

    /**
     * Header holder
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        ViewPager pager;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout must contain a ViewPager with id pager.
            pager = (ViewPager) itemView.findViewById(R.id.pager);
        }

    }

    /**
     * Standard category holder
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        View container;
        ImageView background;
        TextView categoryName;
        TextView count;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            background = (ImageView) itemView.findViewById(R.id.background);
            categoryName = (TextView) itemView.findViewById(R.id.companyName);
            count = (TextView) itemView.findViewById(R.id.count);

        }
    }

    /**
     * Clears any pending run first, so repeated calls do not stack extra runs; the first move
     * comes after SCROLL_DELAY.
     */
    public void startAdvertiseShuffle() {
        mHandler.removeCallbacks(scrollRunnable);
        mHandler.postDelayed(scrollRunnable, SCROLL_DELAY);
    }

    /**
     * Since scrollRunnable reposts itself, removing the pending callback ends the loop until it is
     * started again or the pager is touched and released.
     */
    public void stopAdvertiseShuffle() {
        mHandler.removeCallbacks(scrollRunnable);
    }

}
