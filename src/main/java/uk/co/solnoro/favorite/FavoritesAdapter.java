/*
 * Shows a list of companies in a RecyclerView under a single header row at adapter position 0, so
 * each company row maps to list index position minus one. onCreateViewHolder picks the header or
 * company layout from getItemViewType. onBindViewHolder fills company rows with the name, the
 * address, an optional phone number and a thumbnail loaded through the shared ImageLoader. Tapping
 * the phone or the row logs an Answers event, then dials the number or asks the hosting
 * MainActivity to show the company by id. setLocation works out each company's distance from a
 * given location, sorts the shared list nearest first and redraws every row.
 */
package uk.co.solnoro.favorite;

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
import java.util.List;

import net.tordedor.fontloader.TextView;

import uk.co.solnoro.MainActivity;
import uk.co.solnoro.R;
import uk.co.solnoro.model.Company;
import uk.co.solnoro.utils.ImageHelper;
import uk.co.solnoro.utils.IntentHelper;
import uk.co.solnoro.utils.StringUtils;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int VIEW_TYPE_HEADER = 0;
    private final static int VIEW_TYPE_ITEM = 1;
    /**
     * Must be a MainActivity, because the row click casts it to one; it also serves as the context
     * for dialling and for building image URLs.
     */
    private Context mContext;

    /**
     * Kept by reference from the caller, so setLocation's distance updates and in-place sort
     * change the caller's list as well.
     */
    private List<Company> mCompanies;
    private ImageLoader mImageLoader;
    private DisplayImageOptions defOptions;

    /**
     * Thumbnail options that show the company placeholder while loading, on failure and for an
     * empty URI.
     */
    private DisplayImageOptions companyOptions;

    private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {
            ((ImageView) view).setImageResource(R.drawable.category_list_item_placeholder);
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            ((ImageView) view).setImageResource(R.drawable.category_list_item_placeholder);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            ((ImageView) view).setImageResource(R.drawable.category_list_item_placeholder);
        }
    };

    public FavoritesAdapter(List<Company> companies, Context context){
        mCompanies = companies;
        mContext = context;
        defOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.category_list_item_placeholder)
                .showImageOnLoading(R.drawable.category_list_item_placeholder)
                .showImageForEmptyUri(R.drawable.category_list_item_placeholder)
                .build();
        mImageLoader = ImageLoader.getInstance();
        companyOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.company_list_placeholder)
                .showImageOnFail(R.drawable.company_list_placeholder)
                .showImageForEmptyUri(R.drawable.company_list_placeholder).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType comes from getItemViewType, so only position 0 inflates the header layout.
        if(viewType == VIEW_TYPE_HEADER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorites_list_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_list_item, parent, false);
            viewHolder = new CompanyViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Position 0 is the header; companies start at position 1
        if(position != 0){
            // The cast holds because getItemViewType gives every non-zero position the item type,
            // so this holder came from the company branch of onCreateViewHolder.
            CompanyViewHolder vh = (CompanyViewHolder)holder;
            vh.name.setText(mCompanies.get(position - 1).getName());
            vh.address.setText(mCompanies.get(position - 1).getAddressForList());
            // Setting VISIBLE again matters because a recycled holder may have been hidden by an
            // earlier row that had no phone.
            if(mCompanies.get(position - 1).getPhone1() != null) {
                vh.phone.setVisibility(View.VISIBLE);
                vh.phone.setText(mCompanies.get(position - 1).getPhone1());
                vh.phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries the company's id and name, read from the list at click
                        // time, before the dial intent starts.
                        Answers.getInstance().logCustom(new CustomEvent("Favorites List Clicked")
                                .putCustomAttribute("type", "phone")
                                .putCustomAttribute("id", mCompanies.get(position - 1).getId())
                                .putCustomAttribute("name", mCompanies.get(position - 1).getName()));
                        IntentHelper.call(mContext, mCompanies.get(position - 1).getPhone1());
                    }
                });
            }else
                vh.phone.setVisibility(View.GONE);
            // Tapping anywhere on the row opens the company. getItemId maps the bound position to
            // its id, so position 3 opens mCompanies.get(2).getId().
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Answers.getInstance().logCustom(new CustomEvent("Favorites List Clicked")
                            .putCustomAttribute("type", "company")
                            .putCustomAttribute("id", mCompanies.get(position - 1).getId())
                            .putCustomAttribute("name", mCompanies.get(position - 1).getName()));
                    ((MainActivity) mContext).showCompany(getItemId(position));
                }
            });
            // A null or empty thumb sets the placeholder directly, which also replaces any image
            // left behind by a recycled row.
            if(!StringUtils.isEmptyOrNull(mCompanies.get(position - 1).getThumb())){
                mImageLoader.displayImage(ImageHelper.getApiUrl(mContext, mCompanies.get(position - 1).getThumb()),
                        vh.thumb, companyOptions);
            }else{
                vh.thumb.setImageResource(R.drawable.company_list_placeholder);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header
        return mCompanies.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The header has no company behind it, so it reports -1 instead of an id.
        return position == 0 ? -1 : mCompanies.get(position - 1).getId();
    }

    /**
     * Companies whose getLatLng is null are skipped and keep whatever distance they already had.
     * Location.distanceTo gives the distance in metres.
     */
    public void setLocation(Location loc){
        for(Company company : mCompanies){
            if(company.getLatLng() != null) {
                Location companyLocation = new Location("");
                companyLocation.setLatitude(company.getLat());
                companyLocation.setLongitude(company.getLon());
                company.setDistance(companyLocation.distanceTo(loc));
            }
        }

        // Companies without a known distance are sorted to the end
        Collections.sort(mCompanies, new Comparator<Company>() {
            @Override
            public int compare(Company lhs, Company rhs) {
                // Null and -1 both count as an unknown distance. For distances 120, null and 45,
                // the sort gives 45, 120, null. Two unknowns compare as 0, and Collections.sort is
                // stable, so they keep their relative order.
                if(lhs.getDistance() == null || lhs.getDistance() == -1f)
                    return (rhs.getDistance() == null || rhs.getDistance() == -1f) ? 0 : 1;
                if(rhs.getDistance() == null || rhs.getDistance() == -1f)
                    return -1;
                return lhs.getDistance().compareTo(rhs.getDistance());
            }
        });

        // The whole set is refreshed because the sort may have moved every row.
        notifyDataSetChanged();
    }

    /**
     * onBindViewHolder leaves position 0 untouched, so the header shows only what its layout
     * defines.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView)itemView.findViewById(R.id.categoryName);
        }
    }

    /**
     * container is the whole row view, which is why the row click listener goes on it.
     */
    static class CompanyViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView name;
        TextView address;
        TextView phone;
        ImageView thumb;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            name = (TextView)itemView.findViewById(R.id.companyName);
            address = (TextView)itemView.findViewById(R.id.address);
            phone = (TextView)itemView.findViewById(R.id.phone);
            thumb = (ImageView)itemView.findViewById(R.id.thumb);
        }
    }
}
