/*
 * Binds the activity_splash layout, whose root must be a RelativeLayout, to a progress wrapper and
 * two text views. inflate builds the tree, and bind finds ll_progress_wrapper, tv_version and
 * tv_year in that order. bind throws with the name of the first missing ID and then casts the
 * root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat progressWrapper;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView yearText;

  public SplashBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat progressWrapper, @NonNull TextView versionText,
      @NonNull TextView yearText) {
    this.rootView = rootView;
    this.progressWrapper = progressWrapper;
    this.versionText = versionText;
    this.yearText = yearText;
  }

  /**
   * If tv_version is missing, the ll_progress_wrapper check has already passed, the break leaves
   * id set to tv_version, and tv_year is never looked up.
   */
  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_progress_wrapper;
      LinearLayoutCompat progressWrapper = ViewBindings.findChildViewById(rootView, id);
      if (progressWrapper == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      // Casts the root only after all three lookups succeed; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new SplashBinding((RelativeLayout) rootView, progressWrapper, versionText, yearText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent. Attaching is
    // done explicitly below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
