package uk.co.solnoro.subcategory;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import uk.co.solnoro.category.CategoryAdsAdapter;
import uk.co.solnoro.model.Advertise;
import uk.co.solnoro.model.CategoryAdvertise;

/**
 * The category ads' pager: pages and taps as on the home screen, without the placeholder page.
 */
public class SubcategoryAdsAdapter extends CategoryAdsAdapter {

    public SubcategoryAdsAdapter(Context context, List<CategoryAdvertise> ads) {
        super(context, new ArrayList<Advertise>(ads));
    }

    @Override
    public int getCount() {
        return super.getCount() - 1;
    }
}
