/*
 * Wraps a view that must be a Toolbar and is used by FeedbackBinding and StartExamBinding for
 * their toolbarLayout child. The same Toolbar becomes both root and toolbar.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarLayoutBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  public ToolbarLayoutBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    // Null is rejected before the cast. A non-null view that is not a Toolbar throws
    // ClassCastException at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the toolbar.
    Toolbar toolbar = (Toolbar) rootView;

    return new ToolbarLayoutBinding(toolbar, toolbar);
  }
}
