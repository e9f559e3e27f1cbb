/*
 * Binds the activity_sign_details layout to a RecyclerView and to a toolbar wrapped in a
 * ToolbarBinding. inflate creates the tree, and bind checks both IDs in order, throwing with the
 * name of the first missing one. bind then casts the root to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class SignDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView signsList;

  /**
   * Nested binding for the view with ID toolbarLayout, built by ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  public SignDetailsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView signsList,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.signsList = signsList;
    this.toolbar = toolbar;
  }

  /**
   * rv_signs is checked before toolbarLayout, so when both are absent the message names rv_signs.
   */
  @NonNull
  public static SignDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_signs;
      RecyclerView signsList = ViewBindings.findChildViewById(rootView, id);
      if (signsList == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, so the nested bind never receives null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new SignDetailsBinding((LinearLayout) rootView, signsList, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SignDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root, not the parent; the root is attached below
    // only if requested.
    View root = inflater.inflate(R.layout.activity_sign_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
