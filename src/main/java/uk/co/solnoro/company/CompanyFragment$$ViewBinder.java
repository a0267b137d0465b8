/*
 * Connects CompanyFragment's view fields and click handlers to an inflated layout. bind looks up
 * each id in the source through the Finder, casts the view to the field's declared type, stores it
 * on the target and wires five click handlers. unbind later sets the same fields back to null.
 * bind must run before the fragment reads any bound field, because until then they are all null.
 * After unbind they are null again, so code that runs later, such as a posted runnable, has to
 * check for null. The single view local is reused for every lookup, so each setOnClickListener
 * call attaches to the view found just before it.
 */
package uk.co.solnoro.company;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.solnoro.R;

// Generated code from Butter Knife. Do not modify!
public class CompanyFragment$$ViewBinder<T extends uk.co.solnoro.company.CompanyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView throws if the id is missing from source, and the
   * quoted text naming the field or method goes into the message. A layout that loses an id
   * therefore fails here rather than later with a null field. castView then casts to the field's
   * declared type, so a view of the wrong class also fails at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.companyName, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.companyName, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.phone2, "field 'phone2'");
    target.phone2 = finder.castView(view, R.id.phone2, "field 'phone2'");
    view = finder.findRequiredView(source, R.id.mail, "field 'mail'");
    target.mail = finder.castView(view, R.id.mail, "field 'mail'");
    view = finder.findRequiredView(source, R.id.mail2, "field 'mail2'");
    target.mail2 = finder.castView(view, R.id.mail2, "field 'mail2'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.www, "field 'www'");
    target.www = finder.castView(view, R.id.www, "field 'www'");
    view = finder.findRequiredView(source, R.id.www2, "field 'www2'");
    target.www2 = finder.castView(view, R.id.www2, "field 'www2'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
    target.placeholder = finder.castView(view, R.id.placeholder, "field 'placeholder'");
    // The open view is both stored and clicked, so its description names both uses. The listener
    // must be attached before view is reassigned by the next lookup.
    view = finder.findRequiredView(source, R.id.open, "field 'open' and method 'onOpenClicked'");
    target.open = finder.castView(view, R.id.open, "field 'open'");
    // With Butter Knife's debouncing listener, a tap that arrives while an earlier one is still
    // pending is ignored, so a fast double tap reaches onOpenClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onOpenClicked(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.openMonday, "field 'openMonday'");
    target.openMonday = finder.castView(view, R.id.openMonday, "field 'openMonday'");
    view = finder.findRequiredView(source, R.id.openTuesday, "field 'openTuesday'");
    target.openTuesday = finder.castView(view, R.id.openTuesday, "field 'openTuesday'");
    // The layout id is spelt openWedensday while the field is openWednesday. Renaming either one
    // means changing both the lookup and the cast.
    view = finder.findRequiredView(source, R.id.openWedensday, "field 'openWednesday'");
    target.openWednesday = finder.castView(view, R.id.openWedensday, "field 'openWednesday'");
    view = finder.findRequiredView(source, R.id.openThursday, "field 'openThursday'");
    target.openThursday = finder.castView(view, R.id.openThursday, "field 'openThursday'");
    view = finder.findRequiredView(source, R.id.openFriday, "field 'openFriday'");
    target.openFriday = finder.castView(view, R.id.openFriday, "field 'openFriday'");
    view = finder.findRequiredView(source, R.id.openSaturday, "field 'openSaturday'");
    target.openSaturday = finder.castView(view, R.id.openSaturday, "field 'openSaturday'");
    view = finder.findRequiredView(source, R.id.openSunday, "field 'openSunday'");
    target.openSunday = finder.castView(view, R.id.openSunday, "field 'openSunday'");
    view = finder.findRequiredView(source, R.id.circleIndicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.circleIndicator, "field 'indicator'");
    // fav is stored as favoriteBtn and also routes taps to onFavClicked, using the same pattern as
    // open above.
    view = finder.findRequiredView(source, R.id.fav, "field 'favoriteBtn' and method 'onFavClicked'");
    target.favoriteBtn = finder.castView(view, R.id.fav, "field 'favoriteBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFavClicked(
            p0
          );
        }
      });
    // The Div views and mapContainer are assigned as plain View with no castView, so a view of any
    // class is accepted for these ids.
    view = finder.findRequiredView(source, R.id.phoneDiv, "field 'phoneDiv'");
    target.phoneDiv = view;
    view = finder.findRequiredView(source, R.id.phone2Div, "field 'phone2Div'");
    target.phone2Div = view;
    view = finder.findRequiredView(source, R.id.mailDiv, "field 'mailDiv'");
    target.mailDiv = view;
    view = finder.findRequiredView(source, R.id.mail2Div, "field 'mail2Div'");
    target.mail2Div = view;
    view = finder.findRequiredView(source, R.id.addressDiv, "field 'addressDiv'");
    target.addressDiv = view;
    view = finder.findRequiredView(source, R.id.descriptionDiv, "field 'descriptionDiv'");
    target.descriptionDiv = view;
    view = finder.findRequiredView(source, R.id.wwwDiv, "field 'wwwDiv'");
    target.wwwDiv = view;
    view = finder.findRequiredView(source, R.id.www2Div, "field 'www2Div'");
    target.www2Div = view;
    view = finder.findRequiredView(source, R.id.openDiv, "field 'openDiv'");
    target.openDiv = view;
    view = finder.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    target.mapContainer = view;
    // map_fullscreen, route and back get only a click listener and no field, so unbind has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.map_fullscreen, "method 'onMapClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMapClicked(
            p0
          );
        }
      });
    // The route taps are forwarded to onRouteClicked with the tapped view, the same as the other
    // handlers.
    view = finder.findRequiredView(source, R.id.route, "method 'onRouteClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRouteClicked(
            p0
          );
        }
      });
    // The back arrow is wired last; its handler only passes the tap on to the fragment.
    view = finder.findRequiredView(source, R.id.back, "method 'onBackArrowClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackArrowClicked(
            p0
          );
        }
      });
  }

  /**
   * Nulls the 31 fields that bind assigned, in the same order. The listeners set in bind stay on
   * their views and keep a reference to target.
   */
  @Override public void unbind(T target) {
    target.companyName = null;
    target.phone = null;
    target.phone2 = null;
    target.mail = null;
    target.mail2 = null;
    target.address = null;
    target.description = null;
    target.www = null;
    target.www2 = null;
    target.pager = null;
    target.placeholder = null;
    target.open = null;
    target.openMonday = null;
    target.openTuesday = null;
    target.openWednesday = null;
    target.openThursday = null;
    target.openFriday = null;
    target.openSaturday = null;
    target.openSunday = null;
    target.indicator = null;
    target.favoriteBtn = null;
    target.phoneDiv = null;
    target.phone2Div = null;
    target.mailDiv = null;
    target.mail2Div = null;
    target.addressDiv = null;
    target.descriptionDiv = null;
    target.wwwDiv = null;
    target.www2Div = null;
    target.openDiv = null;
    target.mapContainer = null;
  }
}
