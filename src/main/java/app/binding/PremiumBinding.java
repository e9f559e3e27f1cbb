/*
 * Holds typed references to the views of the activity_premium layout, so callers reach each view
 * through a field instead of repeated lookups. inflate turns the layout into a view tree and hands
 * its root to bind. bind walks a fixed list of child IDs and either builds the object or throws,
 * naming the first ID it could not find. The root must be a ScrollView, and that same object fills
 * both rootView and scrollContainer. All fields are final and set once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class PremiumBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it with the same ScrollView object as scrollContainer.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button purchasePremiumButton;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView explanationIcon;

  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final ImageView noAdsIcon;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline leftGuidelineContent;

  @NonNull
  public final Guideline rightGuideline;

  /**
   * Not found by ID: bind casts the root itself, so this is always the same object as rootView
   * when built through bind.
   */
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final TextView becomeNowPremiumText;

  @NonNull
  public final TextView explanationTitle;

  @NonNull
  public final TextView explanationDescription;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final TextView noAdsTitle;

  @NonNull
  public final TextView noAdsText;

  @NonNull
  public final TextView paymentInfoText;

  @NonNull
  public final TextView paymentInfoAboutText;

  @NonNull
  public final TextView unlimitedFavoriteTitle;

  @NonNull
  public final TextView unlimitedFavoriteText;

  @NonNull
  public final TextView upgradeToPremiumText;

  public PremiumBinding(@NonNull ScrollView rootView, @NonNull Button purchasePremiumButton,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull ImageView closeIcon, @NonNull ImageView explanationIcon,
      @NonNull ImageView historyIcon, @NonNull ImageView noAdsIcon, @NonNull Guideline leftGuideline,
      @NonNull Guideline leftGuidelineContent, @NonNull Guideline rightGuideline,
      @NonNull ScrollView scrollContainer, @NonNull Space space1, @NonNull Space space2,
      @NonNull TextView becomeNowPremiumText, @NonNull TextView explanationTitle,
      @NonNull TextView explanationDescription, @NonNull TextView historyTitle,
      @NonNull TextView historyText, @NonNull TextView noAdsTitle, @NonNull TextView noAdsText,
      @NonNull TextView paymentInfoText, @NonNull TextView paymentInfoAboutText,
      @NonNull TextView unlimitedFavoriteTitle, @NonNull TextView unlimitedFavoriteText,
      @NonNull TextView upgradeToPremiumText) {
    this.rootView = rootView;
    this.purchasePremiumButton = purchasePremiumButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.closeIcon = closeIcon;
    this.explanationIcon = explanationIcon;
    this.historyIcon = historyIcon;
    this.noAdsIcon = noAdsIcon;
    this.leftGuideline = leftGuideline;
    this.leftGuidelineContent = leftGuidelineContent;
    this.rightGuideline = rightGuideline;
    this.scrollContainer = scrollContainer;
    this.space1 = space1;
    this.space2 = space2;
    this.becomeNowPremiumText = becomeNowPremiumText;
    this.explanationTitle = explanationTitle;
    this.explanationDescription = explanationDescription;
    this.historyTitle = historyTitle;
    this.historyText = historyText;
    this.noAdsTitle = noAdsTitle;
    this.noAdsText = noAdsText;
    this.paymentInfoText = paymentInfoText;
    this.paymentInfoAboutText = paymentInfoAboutText;
    this.unlimitedFavoriteTitle = unlimitedFavoriteTitle;
    this.unlimitedFavoriteText = unlimitedFavoriteText;
    this.upgradeToPremiumText = upgradeToPremiumText;
  }

  /**
   * Looks up each required child in a fixed order and builds the binding only when all are found.
   * Any miss throws NullPointerException naming that ID; for example, a tree lacking divider_2
   * passes the btn_purchase_premium and divider_1 checks and then fails.
   */
  @NonNull
  public static PremiumBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed, which the error path turns into a name.
    int id;
    // Each null result breaks out of this block, which skips the return and falls through to the
    // throw below; only a complete set of views reaches the constructor.
    missingId: {
      // Setting id before each lookup keeps the reported ID in step with the failing check;
      // setting it after the lookup would report the previous ID instead.
      id = R.id.btn_purchase_premium;
      Button purchasePremiumButton = ViewBindings.findChildViewById(rootView, id);
      if (purchasePremiumButton == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_explanation;
      ImageView explanationIcon = ViewBindings.findChildViewById(rootView, id);
      if (explanationIcon == null) {
        break missingId;
      }

      id = R.id.iv_history;
      ImageView historyIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyIcon == null) {
        break missingId;
      }

      id = R.id.iv_no_ads;
      ImageView noAdsIcon = ViewBindings.findChildViewById(rootView, id);
      if (noAdsIcon == null) {
        break missingId;
      }

      id = R.id.left_guideline;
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

      // The root itself serves as the scroll container. This cast runs only after every earlier
      // lookup succeeded, and it throws ClassCastException if the root is not a ScrollView, an
      // error the missing-ID path does not handle.
      ScrollView scrollContainer = (ScrollView) rootView;

      id = R.id.space_1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space_2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.tv_become_now_premium;
      TextView becomeNowPremiumText = ViewBindings.findChildViewById(rootView, id);
      if (becomeNowPremiumText == null) {
        break missingId;
      }

      id = R.id.tv_explanation;
      TextView explanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (explanationTitle == null) {
        break missingId;
      }

      id = R.id.tv_explanation_description;
      TextView explanationDescription = ViewBindings.findChildViewById(rootView, id);
      if (explanationDescription == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.tv_history_text;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      id = R.id.tv_no_ads;
      TextView noAdsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noAdsTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_ads_text;
      TextView noAdsText = ViewBindings.findChildViewById(rootView, id);
      if (noAdsText == null) {
        break missingId;
      }

      id = R.id.tv_payment_info;
      TextView paymentInfoText = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoText == null) {
        break missingId;
      }

      id = R.id.tv_payment_info_about;
      TextView paymentInfoAboutText = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoAboutText == null) {
        break missingId;
      }

      id = R.id.tv_unlimited_favorite;
      TextView unlimitedFavoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedFavoriteTitle == null) {
        break missingId;
      }

      id = R.id.tv_unlimited_favorite_text;
      TextView unlimitedFavoriteText = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedFavoriteText == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_to_premium;
      TextView upgradeToPremiumText = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToPremiumText == null) {
        break missingId;
      }

      // scrollContainer is passed twice, as rootView and as scrollContainer, so both fields point
      // at one view.
      return new PremiumBinding(scrollContainer, purchasePremiumButton, divider1, divider2,
          divider3, closeIcon, explanationIcon, historyIcon, noAdsIcon, leftGuideline,
          leftGuidelineContent, rightGuideline, scrollContainer, space1, space2,
          becomeNowPremiumText, explanationTitle, explanationDescription, historyTitle,
          historyText, noAdsTitle, noAdsText, paymentInfoText, paymentInfoAboutText,
          unlimitedFavoriteTitle, unlimitedFavoriteText, upgradeToPremiumText);
    }
    // getResourceName resolves the numeric ID into its full resource name for the message, and
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child therefore fails at bind time with a named ID, rather than as a null field
    // used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere; the caller must place getRoot() itself.
   */
  @NonNull
  public static PremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters for the root; when attachToParent is true, parent must be
   * non-null because the root is then added to it.
   */
  @NonNull
  public static PremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent, which is the view bind searches and casts.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    // Attaching happens before bind, so the view is already in the parent even if bind then
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Narrows the return type to ScrollView, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
