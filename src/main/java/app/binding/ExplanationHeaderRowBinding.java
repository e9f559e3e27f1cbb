/*
 * Wraps the explanation_header_row layout, whose root is itself an AppCompatTextView, so there are
 * no child lookups and getRoot returns the text view directly. inflate builds the view and bind
 * only checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import ro.lorrivik.scoala.R;

public final class ExplanationHeaderRowBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  public ExplanationHeaderRowBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExplanationHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.explanation_header_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExplanationHeaderRowBinding bind(@NonNull View rootView) {
    // Turns a null root into a NullPointerException with message rootView before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not an AppCompatTextView throws ClassCastException here.
    return new ExplanationHeaderRowBinding((AppCompatTextView) rootView);
  }
}
