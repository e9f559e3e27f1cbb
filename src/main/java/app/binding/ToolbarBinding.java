/*
 * Wraps a view that must itself be a Toolbar: bind rejects null, casts the view and stores the
 * same object as both root and toolbar.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  public ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming rootView, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the toolbar.
    Toolbar toolbar = (Toolbar) rootView;

    // Both fields refer to one Toolbar, so toolbar and getRoot() are interchangeable.
    return new ToolbarBinding(toolbar, toolbar);
  }
}
