/*
 * Pager adapter that shows one image page per advertise, plus a trailing placeholder page. Each
 * page is an inflated ImageView that is added to the container and is also its own page key. A
 * click logs an Answers event. Then, through the context cast to MainActivity, it shows the ad's
 * company or opens its URL. Because of that cast, the context must be a MainActivity.
 */
package uk.co.solnoro.category;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import uk.co.solnoro.MainActivity;
import uk.co.solnoro.R;
import uk.co.solnoro.database.DatabaseHelper;
import uk.co.solnoro.model.Advertise;
import uk.co.solnoro.utils.ImageHelper;
import uk.co.solnoro.utils.IntentHelper;
import uk.co.solnoro.utils.StringUtils;

public class CategoryAdsAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    private List<Advertise> mAds;
    private Context mContext;

    private DisplayImageOptions displayOptions;

    public CategoryAdsAdapter(Context context, List<Advertise> ads) {
        mLayoutInflater = LayoutInflater.from(context);
        mAds = ads;
        mContext = context;
        // Ad images are scaled exactly to the view, and the placeholder is shown while loading and
        // on failure.
        displayOptions = new DisplayImageOptions
                .Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.category_ad_placeholder)
                .showImageOnLoading(R.drawable.category_ad_placeholder)
                .build();
    }

    @Override
    public int getCount() {
        // The extra page is the placeholder. With 3 ads there are 4 pages: positions 0 to 2 are
        // ads and 3 is the placeholder, and an empty list still gives one page.
        return mAds.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the view is added to the container explicitly
        // further down.
        ImageView imgView = (ImageView) mLayoutInflater.inflate(R.layout.category_list_header_item, container, false);
        //the extra last page is a placeholder ad that opens the app's own company
        if (position == mAds.size()) {
            imgView.setImageResource(R.drawable.category_ad_placeholder);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder has no advertise, so the fixed id "0" and a fixed name are
                    // logged.
                    Answers.getInstance().logCustom(new CustomEvent("Advertise Clicked")
                            .putCustomAttribute("id", "0")
                            .putCustomAttribute("name", "Miejsce na twoja reklame"));
                    ((MainActivity) mContext).showCompany(DatabaseHelper.SOLNORO_ID);
                }
            });
        } else {
            // The ad is final because the click listener below uses it.
            final Advertise ad = mAds.get(position);
            String url = ImageHelper.getApiUrl(mContext, ad.getImage());
            ImageLoader.getInstance().displayImage(url, imgView, displayOptions);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Answers.getInstance().logCustom(new CustomEvent("Advertise Clicked")
                            .putCustomAttribute("id", ad.getId())
                            .putCustomAttribute("name", ad.getName()));
                    // A company id takes priority over a URL. If there is neither, the click is
                    // only logged.
                    if (ad.getCompanyId() != null) {
                        //if ads has company object, show company details
                        ((MainActivity) mContext).showCompany(ad.getCompanyId());
                    } else if (!StringUtils.isEmptyOrNull(ad.getUrl())) {
                        //if ad has no company in it, we should open url
                        IntentHelper.openWebsite(mContext, ad.getUrl());
                    }
                }
            });
        }
        // The pager needs the page view in the container; the returned view then becomes the key
        // passed to destroyItem.
        container.addView(imgView);
        return imgView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
