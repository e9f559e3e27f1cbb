/*
 * Binds activity_consent, whose root is the only view it needs. bind casts the root to FrameLayout
 * and uses it for both fields without any child lookup. inflate inflates the layout detached, adds
 * it to the parent when asked, and then calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.lorrivik.scoala.R;

/**
 * The layout's root is itself the container, so rootView and container hold the same view.
 */
public final class ConsentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  public ConsentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @NonNull
  public static ConsentBinding bind(@NonNull View rootView) {
    // Casting null to FrameLayout would succeed, so this check is what keeps null out of both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout container = (FrameLayout) rootView;

    // rootView must be a FrameLayout, or the cast throws ClassCastException.
    return new ConsentBinding((FrameLayout) rootView, container);
  }

  @NonNull
  public static ConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_consent, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
