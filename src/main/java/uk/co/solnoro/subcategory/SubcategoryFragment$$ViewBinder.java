/*
 * Looks up the views with ids recycler and pager in source, failing if either is absent, and
 * assigns them to the target fragment's fields; unbind sets both fields back to null.
 */
package uk.co.solnoro.subcategory;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.solnoro.R;

public class SubcategoryFragment$$ViewBinder<T extends uk.co.solnoro.subcategory.SubcategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.recycler = null;
    target.pager = null;
  }
}
