/*
 * Binds a layout whose root is a ScrollView holding a button, a FrameLayout, an image, three
 * ConstraintLayout guidelines and five TextViews. Only bind is offered, so the caller inflates the
 * layout and passes its root. bind looks up eleven children by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent. Otherwise it returns a holder in which
 * the root appears twice.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class PremiumAdBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button btnSeePremium;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline leftGuidelineContent;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * Refers to the same ScrollView object as rootView, because bind passes the root for both
   * fields.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextView tvDescription2;

  @NonNull
  public final TextView tvLoadingAdvert;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references as given, without any lookup or check; bind is the path that verifies
   * each child exists.
   */
  public PremiumAdBinding(@NonNull ScrollView rootView, @NonNull Button btnSeePremium,
      @NonNull FrameLayout frameLayout, @NonNull ImageView ivStar, @NonNull Guideline leftGuideline,
      @NonNull Guideline leftGuidelineContent, @NonNull Guideline rightGuideline,
      @NonNull ScrollView scrollView, @NonNull TextView tvDescription1,
      @NonNull TextView tvDescription2, @NonNull TextView tvLoadingAdvert,
      @NonNull TextView tvSkip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSeePremium = btnSeePremium;
    this.frameLayout = frameLayout;
    this.ivStar = ivStar;
    this.leftGuideline = leftGuideline;
    this.leftGuidelineContent = leftGuidelineContent;
    this.rightGuideline = rightGuideline;
    this.scrollView = scrollView;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
    this.tvLoadingAdvert = tvLoadingAdvert;
    this.tvSkip = tvSkip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root typed as such, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static PremiumAdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_see_premium;
      Button btnSeePremium = ViewBindings.findChildViewById(rootView, id);
      if (btnSeePremium == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.iv_star;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      // Guidelines are required just like visible views, so removing one from the layout makes
      // bind throw.
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.left_guideline_content;
      Guideline leftGuidelineContent = ViewBindings.findChildViewById(rootView, id);
      if (leftGuidelineContent == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // The root itself fills the scrollView field, so it is cast here rather than found by id.
      // Because the cast comes after six lookups, a missing earlier child is reported before a
      // non-ScrollView root would raise a ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tv_description_1;
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_description_2;
      TextView tvDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2 == null) {
        break missingId;
      }

      id = R.id.tv_loading_advert;
      TextView tvLoadingAdvert = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingAdvert == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // tv_title is the last check, and the holder is built only once it passes.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PremiumAdBinding(scrollView, btnSeePremium, frameLayout, ivStar,
          leftGuideline, leftGuidelineContent, rightGuideline, scrollView, tvDescription1,
          tvDescription2, tvLoadingAdvert, tvSkip, tvTitle);
    }
    // After a break, id still holds the failed id. getResourceName expands it to the full resource
    // name in the message, so a missing tv_skip shows its own name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
