/*
 * Inflates or binds activity_last_exam, rooted at a LinearLayout, and exposes six child views,
 * including a ViewPager2, as typed fields. Both inflate overloads lead to bind. bind finds each
 * child by id in declaration order and returns the binding when all are present; otherwise it
 * throws, naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ro.lorrivik.scoala.R;

public final class LastExamBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root to it; getRoot hands back this same instance.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnExplanationHeader;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlSwipe;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  public LastExamBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnExplanationHeader, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlHeader, @NonNull RelativeLayout rlSwipe,
      @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnExplanationHeader = btnExplanationHeader;
    this.ivBack = ivBack;
    this.rlHeader = rlHeader;
    this.rlSwipe = rlSwipe;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the layout's own root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_last_exam, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; a null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastExamBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // When several views are absent, only the first in this order is reported. For example, if
    // rl_swipe and viewPager are both missing, the message names rl_swipe.
    missingId: {
      id = R.id.btn_explanation_header;
      Button btnExplanationHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnExplanationHeader == null) {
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

      id = R.id.rl_swipe;
      RelativeLayout rlSwipe = ViewBindings.findChildViewById(rootView, id);
      if (rlSwipe == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new LastExamBinding((LinearLayout) rootView, btnExplanationHeader, ivBack, rlHeader,
          rlSwipe, tvTitle, viewPager);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
