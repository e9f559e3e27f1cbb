/*
 * Binds fragment_learning. inflate inflates the layout detached, optionally attaches it, and
 * passes the root to bind. bind looks up nine children in a fixed order and turns the results and
 * premium includes into their own bindings as soon as each is found. It creates the binding only
 * when every lookup has succeeded. The first absent id ends the search and is reported through
 * NullPointerException, so callers get either all fields or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ro.lorrivik.scoala.R;
import ro.lorrivik.scoala.views.ProgressIndicator;

/**
 * Views of fragment_learning, the learning question pager. The completion summary and the ad
 * break panel are included layouts with their own bindings.
 */
public final class LearningBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnExplanationHeader;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ImageView ivBack;

  /**
   * Nested binding for the results include, built by ResultBinding.bind from the view under
   * R.id.layout_results.
   */
  @NonNull
  public final ResultBinding layoutResults;

  /**
   * Nested binding for the include under R.id.layout_premium, built by PremiumAdBinding.bind.
   */
  @NonNull
  public final PremiumAdBinding layoutPremium;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final RelativeLayout rlSwipe;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final ViewPager2 viewPager;

  public LearningBinding(@NonNull RelativeLayout rootView, @NonNull Button btnExplanationHeader,
      @NonNull Button btnSend, @NonNull ImageView ivBack,
      @NonNull ResultBinding layoutResults, @NonNull PremiumAdBinding layoutPremium,
      @NonNull ProgressIndicator progressIndicator, @NonNull RelativeLayout rlSwipe,
      @NonNull TextView tvPosition, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnExplanationHeader = btnExplanationHeader;
    this.btnSend = btnSend;
    this.ivBack = ivBack;
    this.layoutResults = layoutResults;
    this.layoutPremium = layoutPremium;
    this.progressIndicator = progressIndicator;
    this.rlSwipe = rlSwipe;
    this.tvPosition = tvPosition;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument inflate here; parent may be null only when attachToParent is false,
   * since addView is called on it.
   */
  @NonNull
  public static LearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_learning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LearningBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_explanation_header;
      Button btnExplanationHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnExplanationHeader == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_results;
      View layoutResults = ViewBindings.findChildViewById(rootView, id);
      if (layoutResults == null) {
        break missingId;
      }
      // Bound straight away, so an exception from ResultBinding.bind surfaces before
      // layout_premium and the later ids are checked.
      ResultBinding binding_layoutResults = ResultBinding.bind(layoutResults);

      id = R.id.layout_premium;
      View layoutPremium = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremium == null) {
        break missingId;
      }
      // The same holds for the premium include: PremiumAdBinding.bind runs before
      // progress_indicator is looked up.
      PremiumAdBinding binding_layoutPremium = PremiumAdBinding.bind(layoutPremium);

      id = R.id.progress_indicator;
      // findChildViewById is generic, so a view of another class under this id throws
      // ClassCastException at this assignment, not the missing-view error.
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.rl_swipe;
      RelativeLayout rlSwipe = ViewBindings.findChildViewById(rootView, id);
      if (rlSwipe == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups; a root that is not a RelativeLayout then
      // throws ClassCastException.
      return new LearningBinding((RelativeLayout) rootView, btnExplanationHeader, btnSend, ivBack,
          binding_layoutResults, binding_layoutPremium, progressIndicator, rlSwipe, tvPosition,
          viewPager);
    }
    // For example, a layout lacking rl_swipe leaves id at R.id.rl_swipe after the break, and the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
