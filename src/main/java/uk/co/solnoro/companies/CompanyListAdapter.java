/*
 * Shows a category header above one row per company in a RecyclerView, with companies ordered by
 * featured flag and package level, and by distance once a location is known. Position 0 is always
 * the header, and every later position maps to mCompanies index position - 1, which
 * getItemViewType, getItemCount, getItemId and onBindViewHolder all rely on. The constructor
 * shuffles and sorts the list it is given in place. setLocation fills in distances, sorts again
 * with distance as the last key and redraws. Row clicks log an Answers event, then either dial the
 * phone or cast the Context to MainActivity to open the company.
 */
package uk.co.solnoro.companies;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.tordedor.fontloader.TextView;

import uk.co.solnoro.MainActivity;
import uk.co.solnoro.R;
import uk.co.solnoro.model.Category;
import uk.co.solnoro.model.Company;
import uk.co.solnoro.utils.ImageHelper;
import uk.co.solnoro.utils.IntentHelper;
import uk.co.solnoro.utils.StringUtils;

public class CompanyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * View types returned by getItemViewType; the header type is used only for position 0.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * The caller's list itself, not a copy, so the shuffle and sorts here reorder it for the
     * caller too.
     */
    private List<Company> mCompanies;

    private Category mCategory;

    private Context mContext;

    /**
     * Used only for the header image, with memory and disk caching and the category placeholder
     * for loading, failure and empty URIs.
     */
    private DisplayImageOptions defOptions;

    private ImageLoader mImageLoader;

    /**
     * Used for row thumbnails; unlike defOptions it sets no caching.
     */
    private DisplayImageOptions companyOptions;

    /**
     * Passed only with the header image load; it puts the placeholder back on start, failure and
     * cancel, and on completion leaves the loaded bitmap as it is.
     */
    private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ((ImageView) view).setImageResource(R.drawable.category_list_item_placeholder);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ((ImageView) view).setImageResource(R.drawable.category_list_item_placeholder);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            ((ImageView)view).setImageResource(R.drawable.category_list_item_placeholder);
        }
    };

    public CompanyListAdapter(List<Company> companies, Category category, Context mContext)
    {
        mCompanies = companies;
        mCategory = category;
        this.mContext = mContext;

        defOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.category_list_item_placeholder)
                .showImageOnLoading(R.drawable.category_list_item_placeholder)
                .showImageForEmptyUri(R.drawable.category_list_item_placeholder)
                .build();

        mImageLoader = ImageLoader.getInstance();

        companyOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.company_list_placeholder)
                .showImageOnFail(R.drawable.company_list_placeholder)
                .showImageForEmptyUri(R.drawable.company_list_placeholder)
                .build();

        // Seeding from the current time gives equal-ranked companies a different order each time
        // an adapter is built.
        final Random random = new Random(new Date().getTime());
        Collections.shuffle(mCompanies, random);

        // Featured companies come first, then those with a higher getCompanyPackage. The sort is
        // stable, so ties keep their shuffled order.
        Collections.sort(mCompanies, new Comparator<Company>() {
            @Override
            public int compare(Company lhs, Company rhs) {
                // For example, a featured company with package 1 sorts before a non-featured one
                // with package 3, because the featured check comes before the package comparison.
                if(lhs.isFeatured() && !rhs.isFeatured()) {
                    return -1;
                } else if(!lhs.isFeatured() && rhs.isFeatured()) {
                    return 1;
                } else if(lhs.getCompanyPackage() > rhs.getCompanyPackage()) {
                    return -1;
                } else if(lhs.getCompanyPackage() < rhs.getCompanyPackage()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header layout is inflated only for the header view type, and the holder class
        // matches the cast in onBindViewHolder.
        if (viewType == VIEW_TYPE_HEADER)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_list_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_list_item, parent, false);
            holder = new CompanyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The casts in both branches depend on getItemViewType giving position 0, and only
        // position 0, the header type.
        if(position == 0)
        {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // For a subcategory, the parent's name is the top line and the category's own name is
            // shown below it; for a top-level category, its own name is the top line and the
            // second line is hidden.
            if(mCategory.getParent() != null)
            {
                headerHolder.parentName.setText(mCategory.getParent().getName());
                headerHolder.name.setText(mCategory.getName());
                headerHolder.name.setVisibility(View.VISIBLE);
            } else {
                headerHolder.parentName.setText(mCategory.getName());
                headerHolder.name.setVisibility(View.GONE);
            }

            headerHolder.image.setImageResource(R.drawable.category_list_item_placeholder);
            String img = mCategory.getHeader();
            // A category without its own header image falls back to its parent's header image.
            if(img == null && mCategory.getParent() != null) {
                img = mCategory.getParent().getHeader();
            }
            mImageLoader.displayImage(ImageHelper.getApiUrl(mContext, img), headerHolder.image, defOptions, mLoadingListener);

        } else {
            CompanyViewHolder vh = (CompanyViewHolder) holder;
            // The index is offset by one because position 0 is the header, so position 1 shows
            // mCompanies.get(0).
            vh.name.setText(mCompanies.get(position - 1).getName());
            vh.address.setText(mCompanies.get(position - 1).getAddressForList());

            // Rows are recycled, so the ordinary styling is set first.
            int pad = mContext.getResources().getDimensionPixelSize(R.dimen.padding_vertical);
            vh.container.setBackgroundResource(R.drawable.ripple_bg);
            vh.container.setPadding(pad, pad, pad, pad);

            // Featured styling is set only inside this branch, so a featured company with no
            // phone1 keeps the ordinary background and padding set above.
            if(!StringUtils.isEmptyOrNull(mCompanies.get(position - 1).getPhone1())) {
                vh.phone.setVisibility(View.VISIBLE);
                vh.phone.setText(mCompanies.get(position - 1).getPhone1());
                // The listener looks the company up by the bound position when it is clicked, not
                // when it is bound.
                vh.phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Answers.getInstance().logCustom(new CustomEvent("Company List Clicked")
                                .putCustomAttribute("type", "phone")
                                .putCustomAttribute("id", mCompanies.get(position - 1).getId())
                                .putCustomAttribute("name", mCompanies.get(position - 1).getName()));
                        IntentHelper.call(mContext, mCompanies.get(position - 1).getPhone1());
                    }
                });

                if(mCompanies.get(position - 1).isFeatured()) {
                    vh.container.setBackgroundResource(R.drawable.featured_bg);

                    // Featured rows get the horizontal activity margin on the left and right
                    // instead of the vertical padding used on all four sides of ordinary rows.
                    int padhor = mContext.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
                    int padvert = mContext.getResources().getDimensionPixelSize(R.dimen.padding_vertical);
                    vh.container.setPadding(padhor, padvert, padhor, padvert);
                } else {
                    vh.container.setBackgroundResource(R.drawable.ripple_bg);
                }

            } else {
                vh.phone.setVisibility(View.GONE);
            }
            // getItemId(position) gives the company's id, and the cast requires mContext to be a
            // MainActivity.
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Answers.getInstance().logCustom(new CustomEvent("Company List Clicked")
                            .putCustomAttribute("type", "company")
                            .putCustomAttribute("id", mCompanies.get(position - 1).getId())
                            .putCustomAttribute("name", mCompanies.get(position - 1).getName()));
                    ((MainActivity)mContext).showCompany(getItemId(position));
                }
            });

            if(!StringUtils.isEmptyOrNull(mCompanies.get(position - 1).getThumb())) {

                mImageLoader.displayImage(ImageHelper.getApiUrl(mContext, mCompanies.get(position - 1).getThumb()), vh.thumb, companyOptions);
            } else {
                // A load still pending for the company this row showed before must not land here.
                mImageLoader.cancelDisplayTask(vh.thumb);
                vh.thumb.setImageResource(R.drawable.company_list_placeholder);
            }


            // Distance is shown only when it is set and positive; INVISIBLE keeps its layout
            // space, while the missing phone uses GONE.
            if(mCompanies.get(position - 1).getDistance() != null && mCompanies.get(position - 1).getDistance() > 0) {
                vh.distance.setText(StringUtils.formatDistance(mCompanies.get(position - 1).getDistance()));
                vh.distance.setVisibility(View.VISIBLE);
            } else {
                vh.distance.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra item is the header, so an empty company list still shows one header row.
        return mCompanies.size() + 1;
    }

    @Override
    public long getItemId(int position)
    {
        // The header has no company and gets -1; every other position returns its company's id.
        return position == 0 ? -1L : mCompanies.get(position - 1).getId();
    }

    /**
     * Companies without getLatLng keep whatever distance they already had, which can be null;
     * distanceTo gives metres from each company to loc.
     */
    public void setLocation(Location loc)
    {
        for (Company company : mCompanies)
        {
            if(company.getLatLng() != null) {
                Location companyLocation = new Location("");
                companyLocation.setLatitude(company.getLat());
                companyLocation.setLongitude(company.getLon());

                company.setDistance(companyLocation.distanceTo(loc));
            }
        }

        // The first two keys are the same as in the constructor; distance breaks ties in ascending
        // order. Null or -1 counts as unknown and sorts after any known distance, so among equal
        // featured and package companies, 120 comes before null.
        Collections.sort(mCompanies, new Comparator<Company>() {
            public int compare(Company one, Company other) {

                if(one.isFeatured() && !other.isFeatured()) {
                    return -1;
                } else if(!one.isFeatured() && other.isFeatured()) {
                    return 1;
                } else if(one.getCompanyPackage() > other.getCompanyPackage()) {
                    return -1;
                } else if(one.getCompanyPackage() < other.getCompanyPackage()) {
                    return 1;
                } else {

                    if(one.getDistance() == null || one.getDistance() == -1) {
                        return (other.getDistance() == null || other.getDistance() == -1) ? 0 : 1;
                    } else if(other.getDistance() == null || other.getDistance() == -1) {
                        return -1;
                    } else {
                        return one.getDistance().compareTo(other.getDistance());
                    }
                }
            }
        });

        // Rebinds every row, since the sort may have moved any company.
        notifyDataSetChanged();
    }

    /**
     * Holds the header image, the subcategory name line and the top category name line.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        TextView name;
        TextView parentName;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.subcategoryName);
            parentName = (TextView) itemView.findViewById(R.id.categoryName);
        }
    }

    /**
     * container is the whole row view, so its click target and background cover the entire row.
     */
    static class CompanyViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView name;
        TextView address;
        TextView phone;
        TextView distance;
        ImageView thumb;

        public CompanyViewHolder(View itemView) {
            super(itemView);

            container = itemView;
            name = (TextView) itemView.findViewById(R.id.companyName);
            address = (TextView) itemView.findViewById(R.id.address);
            phone = (TextView) itemView.findViewById(R.id.phone);
            distance = (TextView) itemView.findViewById(R.id.distance);
            thumb = (ImageView) itemView.findViewById(R.id.thumb);
        }
    }
}
