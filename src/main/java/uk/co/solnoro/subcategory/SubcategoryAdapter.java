/*
 * Drives a RecyclerView with two view types, a header row drawn from the parent category and one
 * row per child. getItemCount, getItemViewType and onBindViewHolder all share one mapping:
 * position 0 is the header and every later position is shifted down by one into mChildren. Images
 * go through Universal Image Loader with memory and disk caching and one placeholder for every
 * state. A tap on a child logs an Answers custom event and then asks MainActivity for the company
 * list, so the context passed in must be a MainActivity.
 */
package uk.co.solnoro.subcategory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tordedor.fontloader.TextView;

import uk.co.solnoro.MainActivity;
import uk.co.solnoro.R;
import uk.co.solnoro.model.Category;
import uk.co.solnoro.utils.ImageHelper;
import uk.co.solnoro.utils.LanguageUtils;

/**
 * Position 0 is the parent category's header; position n shows child n-1 with its companies
 * count, and a tap opens that child's company list.
 */
public class SubcategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and checked in onCreateViewHolder; the two must stay in step.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private Category mParent;
    private List<Category> mChildren;
    private Context mContext;
    /**
     * Shared by all loads; the placeholder covers loading, failure and an empty URI.
     */
    private DisplayImageOptions defOptions;

    public SubcategoryAdapter(Category parent, List<Category> children, Context context) {
        mParent = parent;
        mChildren = children;
        mContext = context;
        defOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.category_list_item_placeholder)
                .showImageOnLoading(R.drawable.category_list_item_placeholder)
                .showImageForEmptyUri(R.drawable.category_list_item_placeholder)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER) {
            // The header reuses the company list's header layout; its subcategory line is hidden
            // on bind below.
            return new HeaderViewHolder(inflater.inflate(R.layout.company_list_header, parent, false));
        }
        return new SubcategoryViewHolder(inflater.inflate(R.layout.subcategory_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            vh.name.setText(mParent.getName());
            // Set to GONE on every bind because that layout carries a second name line this header
            // does not fill.
            vh.subcategoryName.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(ImageHelper.getApiUrl(mContext, mParent.getHeader()), vh.image, defOptions);
        } else {
            // Shifts past the header: position 3, for example, binds child index 2.
            final Category child = mChildren.get(position - 1);
            SubcategoryViewHolder vh = (SubcategoryViewHolder) holder;
            vh.name.setText(child.getName());
            // The count comes from the in-memory companiesCount that DatabaseHelper fills; the
            // plural wording comes from LanguageUtils.
            vh.count.setText(LanguageUtils.getCompaniesPlural(child.getCompaniesCount()));
            // Set on every bind because holders are recycled; the final child captures the row's
            // category at bind time.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is logged before navigating, so it is sent even if showCompanyList
                    // fails.
                    Answers.getInstance().logCustom(new CustomEvent("Subcategory clicked")
                            .putCustomAttribute("categoryId", child.getId())
                            .putCustomAttribute("categoryName", child.getName()));
                    ((MainActivity) mContext).showCompanyList(child.getId());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return mChildren.size() + 1;
    }

    /**
     * Looks up the header views once per inflated layout, so binds only set content.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        TextView subcategoryName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            // The casts are to the fontloader TextView imported above, so the layouts must declare
            // that class or this throws ClassCastException.
            name = (TextView) itemView.findViewById(R.id.categoryName);
            subcategoryName = (TextView) itemView.findViewById(R.id.subcategoryName);
        }
    }

    static class SubcategoryViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView count;

        public SubcategoryViewHolder(View itemView) {
            super(itemView);
            // The item layout reuses the companyName id for the subcategory's name.
            name = (TextView) itemView.findViewById(R.id.companyName);
            count = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
