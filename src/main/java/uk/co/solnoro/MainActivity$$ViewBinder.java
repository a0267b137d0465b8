/*
 * Looks up the drawer layout view in the source and stores it in the activity's mDrawerLayout
 * field; unbind clears that field again.
 */
package uk.co.solnoro;

import android.view.View;

import butterknife.ButterKnife;

@SuppressWarnings("ALL")
public class MainActivity$$ViewBinder<T extends uk.co.solnoro.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawerLayout, "field 'mDrawerLayout'");
  }

  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
  }
}
