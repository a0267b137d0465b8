/*
 * Feeds a ViewPager with one ImageView page per URL path, created on demand and filled
 * asynchronously by Universal Image Loader from the address ImageHelper.getApiUrl builds out of
 * the stored path. The same placeholder drawable is shown while a photo loads and when it fails.
 * instantiateItem adds each view to the container and returns the view itself as the page key,
 * which destroyItem removes again and isViewFromObject compares by identity.
 */
package uk.co.solnoro.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.solnoro.R;
import uk.co.solnoro.utils.ImageHelper;

/**
 * One full-screen photo a page, scaled to fit.
 */
public class GalleryAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mUrls;
    private DisplayImageOptions displayOptions;

    public GalleryAdapter(Context context, List<String> urls) {
        mContext = context;
        mUrls = urls;
        // One options object is shared by every page; it sets only the placeholders.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.top)
                .showImageOnFail(R.drawable.top)
                .build();
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // displayImage returns at once; the placeholder stays until the download finishes or
        // fails.
        ImageLoader.getInstance().displayImage(ImageHelper.getApiUrl(mContext, mUrls.get(position)), imageView, displayOptions);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView added in instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
