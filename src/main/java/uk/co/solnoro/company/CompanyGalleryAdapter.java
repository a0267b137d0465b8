/*
 * Pages through a company's gallery images, with each page being a KenBurnsView that pans slowly
 * while its image loads from a URL built by ImageHelper. The loaded array, indexed by page
 * position, records whether a page finished loading while still attached, and destroyItem uses it
 * to recycle that bitmap and reset the flag. Tapping a page logs an Answers event and opens
 * GalleryActivity at that position. clear swaps in an empty list and refreshes the pager.
 */
package uk.co.solnoro.company;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.solnoro.R;
import uk.co.solnoro.gallery.GalleryActivity;
import uk.co.solnoro.utils.ImageHelper;

public class CompanyGalleryAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    private List<String> mImages;

    private Context mContext;

    /**
     * Sized once from the list given to the constructor and indexed by page position.
     */
    private boolean loaded[];

    private DisplayImageOptions displayImageOptions;

    public CompanyGalleryAdapter(FragmentManager fm, Context context, List<String> images) {
        mLayoutInflater = LayoutInflater.from(context);
        mImages = images;
        loaded = new boolean[mImages.size()];
        mContext = context;

        // Caching is off, so each page made again downloads and decodes its image anew;
        // R.drawable.top shows while loading and on failure.
        displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageOnLoading(R.drawable.top)
                .showImageOnFail(R.drawable.top)
                .build();

    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key object and the view are the
        // same instance.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        KenBurnsView imageView = (KenBurnsView) mLayoutInflater
                .inflate(R.layout.company_gallery_view, container, false);
        // Each pan lasts 30000 ms and moves at a linear pace.
        imageView.setTransitionGenerator(new RandomTransitionGenerator(30000, new LinearInterpolator()));
        final String url = ImageHelper.getApiUrl(mContext, mImages.get(position));
        Log.d("Image url","url " + url);
        ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only pages that completed a load get their bitmap recycled in destroyItem. A page
                // already removed leaves the flag alone, as one made again may show the placeholder.
                if(view.getParent() != null) {
                    loaded[position] = true;
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // The page must be added to the container before it is returned, as PagerAdapter expects.
        container.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Answers.getInstance().logCustom(new CustomEvent("Company Details Clicked")
                        .putCustomAttribute("type", "gallery"));
                // Opens the full gallery with the whole image list, starting at the tapped image.
                GalleryActivity.startActivity(mContext, (ArrayList<String>)mImages, position);
            }
        });

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d("lifecycle", "destroyItem");
        // With caching off, the page is the only holder of its loaded bitmap, so recycling frees
        // that memory when the page is destroyed.
        if(loaded[position]) {
            BitmapDrawable bmpDrawable = (BitmapDrawable)((ImageView)object).getDrawable();
            if(bmpDrawable != null && bmpDrawable.getBitmap() != null) {
                Log.d("lifecycle", "recccle");
                bmpDrawable.getBitmap().recycle();
            }
            // A page made again for this position starts with the shared placeholder.
            loaded[position] = false;
        }

        // The view is removed after its bitmap is handled.
        container.removeView((View) object);
    }

    /**
     * getCount drops to 0 after this, while the loaded array keeps its old length.
     */
    public void clear()
    {
        mImages = new ArrayList<String>();
        notifyDataSetChanged();
    }
}
