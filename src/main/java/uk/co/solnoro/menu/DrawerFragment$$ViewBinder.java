/*
 * Wires the drawer's menu views to DrawerFragment's click handlers when ButterKnife.bind is
 * called. Five navigation entries route to onItemClicked and five contact entries to
 * onContactClicked; both handlers receive the tapped view so they can branch on its id. The terms
 * entry calls termsOfUseClicked with no arguments. Every lookup is required, so a layout missing
 * any of these ids fails at bind time, not on the first tap. Each listener is a
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package uk.co.solnoro.menu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.solnoro.R;

public class DrawerFragment$$ViewBinder<T extends DrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife puts in its error message if the view is missing.
    view = finder.findRequiredView(source, R.id.menu_fav, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_kontakt, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_main, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_sync, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_region, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_mail, "method 'onContactClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_www, "method 'onContactClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_tel, "method 'onContactClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_facebook, "method 'onContactClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_add_company, "method 'onContactClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContactClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.regulamin, "method 'termsOfUseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.termsOfUseClicked();
      }
    });
  }

  /**
   * Nothing is cleared here, because bind only sets listeners and assigns no fields on the target.
   */
  @Override public void unbind(T target) {
  }
}
