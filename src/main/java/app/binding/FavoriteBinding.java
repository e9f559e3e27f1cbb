/*
 * Inflates or binds activity_favorite_chestionars, whose root is a RelativeLayout, and exposes
 * five required child views and the root as typed fields. Both inflate overloads end in bind. bind
 * finds each child by id in a fixed order, casts the root, and either returns the binding or
 * throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class FavoriteBinding implements ViewBinding {
  /**
   * Narrowed to RelativeLayout because bind casts the root to that type; getRoot returns this same
   * object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnExplanationHeader;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvTitle;

  public FavoriteBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnExplanationHeader, @NonNull FrameLayout flContent,
      @NonNull ImageView ivBack, @NonNull RelativeLayout rlHeader, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnExplanationHeader = btnExplanationHeader;
    this.flContent = flContent;
    this.ivBack = ivBack;
    this.rlHeader = rlHeader;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build layout params from parent
    // without adding the view. The add happens below, and only if the caller asks for it.
    View root = inflater.inflate(R.layout.activity_favorite_chestionars, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_explanation_header;
      Button btnExplanationHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnExplanationHeader == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new FavoriteBinding((RelativeLayout) rootView, btnExplanationHeader, flContent,
          ivBack, rlHeader, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
