/*
 * Binds activity_learning_medium to typed fields. inflate inflates the layout detached, adds it to
 * the parent only when asked, then hands the root to bind. bind finds fl_content among the root's
 * descendants; if it is there, bind casts the root and builds the binding, and if not, it throws
 * NullPointerException naming the id. A binding is therefore either complete or never created, and
 * nothing is kept between calls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

/**
 * Views of activity_learning_medium; the only required child is fl_content.
 */
public final class ActivityLearningMediumBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * Stores both views as given without checking them; bind is the path that ensures flContent was
   * found under rootView.
   */
  public ActivityLearningMediumBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearningMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root stays detached and its layout_ attributes yield no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearningMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root; with attachToParent true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.activity_learning_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearningMediumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout.
      return new ActivityLearningMediumBinding((LinearLayout) rootView, flContent);
    }
    // Reached only through the break, so id is R.id.fl_content and the message names that id in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
