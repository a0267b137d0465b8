/*
 * Binds SplashActivity's four views by id and routes clicks on both the retry and start buttons to
 * handleButton. Each view is looked up as required, and the click listeners use ButterKnife's
 * debouncing listener, which drops clicks that arrive in quick succession. unbind clears the four
 * fields but leaves the listeners on the views.
 */
package uk.co.solnoro;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

@SuppressWarnings("ALL")
public class SplashActivity$$ViewBinder<T extends uk.co.solnoro.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loadingText, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The same view gets both the field and the listener, so handleButton receives the clicked
    // view and tells the buttons apart by id.
    view = finder.findRequiredView(source, R.id.retryButton, "field 'retryButton' and method 'handleButton'");
    target.retryButton = finder.castView(view, R.id.retryButton, "field 'retryButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.handleButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.startButton, "field 'startButton' and method 'handleButton'");
    target.startButton = finder.castView(view, R.id.startButton, "field 'startButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.handleButton(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.loadingText = null;
    target.progressBar = null;
    target.retryButton = null;
    target.startButton = null;
  }
}
