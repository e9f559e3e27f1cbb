/*
 * Gives typed access to the menu layout's views: a LinearLayout root plus sixteen required
 * children, which are fifteen LinearLayouts and one TextView. Callers either use one of the two
 * inflate overloads, which delegate to bind, or call bind on a root they already hold. bind checks
 * the children one by one and builds the binding only once every one is found, so an instance
 * returned by bind has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class MenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFavorite;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llLearning;

  @NonNull
  public final LinearLayout llLegislation;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llPremium;

  @NonNull
  public final LinearLayout llQuestionnaires;

  @NonNull
  public final LinearLayout llQuestionnairesHistory;

  @NonNull
  public final LinearLayout llRaports;

  @NonNull
  public final LinearLayout llRow1;

  @NonNull
  public final LinearLayout llRow2;

  @NonNull
  public final LinearLayout llRow3;

  @NonNull
  public final LinearLayout llRow4;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final LinearLayout llSigns;

  @NonNull
  public final TextView tvFacebook;

  public MenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llFavorite,
      @NonNull LinearLayout llFeedback, @NonNull LinearLayout llLearning,
      @NonNull LinearLayout llLegislation, @NonNull LinearLayout llMenu,
      @NonNull LinearLayout llPremium, @NonNull LinearLayout llQuestionnaires,
      @NonNull LinearLayout llQuestionnairesHistory, @NonNull LinearLayout llRaports,
      @NonNull LinearLayout llRow1, @NonNull LinearLayout llRow2, @NonNull LinearLayout llRow3,
      @NonNull LinearLayout llRow4, @NonNull LinearLayout llSettings, @NonNull LinearLayout llSigns,
      @NonNull TextView tvFacebook) {
    this.rootView = rootView;
    this.llFavorite = llFavorite;
    this.llFeedback = llFeedback;
    this.llLearning = llLearning;
    this.llLegislation = llLegislation;
    this.llMenu = llMenu;
    this.llPremium = llPremium;
    this.llQuestionnaires = llQuestionnaires;
    this.llQuestionnairesHistory = llQuestionnairesHistory;
    this.llRaports = llRaports;
    this.llRow1 = llRow1;
    this.llRow2 = llRow2;
    this.llRow3 = llRow3;
    this.llRow4 = llRow4;
    this.llSettings = llSettings;
    this.llSigns = llSigns;
    this.tvFacebook = tvFacebook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the inflated root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root rather than
    // parent, which bind needs; parent still supplies layout params. With attachToParent true,
    // parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Lookups run in a fixed order. If both ll_feedback and ll_signs are absent, the exception
      // names ll_feedback, the one reached first, and ll_signs is never checked.
      id = R.id.ll_favorite;
      LinearLayout llFavorite = ViewBindings.findChildViewById(rootView, id);
      if (llFavorite == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_learning;
      LinearLayout llLearning = ViewBindings.findChildViewById(rootView, id);
      if (llLearning == null) {
        break missingId;
      }

      id = R.id.ll_legislation;
      LinearLayout llLegislation = ViewBindings.findChildViewById(rootView, id);
      if (llLegislation == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.ll_premium;
      LinearLayout llPremium = ViewBindings.findChildViewById(rootView, id);
      if (llPremium == null) {
        break missingId;
      }

      id = R.id.ll_questionnaires;
      LinearLayout llQuestionnaires = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionnaires == null) {
        break missingId;
      }

      id = R.id.ll_questionnaires_history;
      LinearLayout llQuestionnairesHistory = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionnairesHistory == null) {
        break missingId;
      }

      id = R.id.ll_raports;
      LinearLayout llRaports = ViewBindings.findChildViewById(rootView, id);
      if (llRaports == null) {
        break missingId;
      }

      id = R.id.ll_row_1;
      LinearLayout llRow1 = ViewBindings.findChildViewById(rootView, id);
      if (llRow1 == null) {
        break missingId;
      }

      id = R.id.ll_row_2;
      LinearLayout llRow2 = ViewBindings.findChildViewById(rootView, id);
      if (llRow2 == null) {
        break missingId;
      }

      id = R.id.ll_row_3;
      LinearLayout llRow3 = ViewBindings.findChildViewById(rootView, id);
      if (llRow3 == null) {
        break missingId;
      }

      id = R.id.ll_row_4;
      LinearLayout llRow4 = ViewBindings.findChildViewById(rootView, id);
      if (llRow4 == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.ll_signs;
      LinearLayout llSigns = ViewBindings.findChildViewById(rootView, id);
      if (llSigns == null) {
        break missingId;
      }

      id = R.id.tv_facebook;
      // tv_facebook is the only child here bound as a TextView. The generic findChildViewById
      // returns whatever view carries the id, so a view of another class under that id fails with
      // a ClassCastException at this assignment rather than a NullPointerException.
      TextView tvFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvFacebook == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the cast requires the inflated root
      // to be a LinearLayout.
      return new MenuBinding((LinearLayout) rootView, llFavorite, llFeedback, llLearning,
          llLegislation, llMenu, llPremium, llQuestionnaires, llQuestionnairesHistory, llRaports,
          llRow1, llRow2, llRow3, llRow4, llSettings, llSigns, tvFacebook);
    }
    // A break leaves id holding the id that failed, and getResourceName turns it into the full
    // resource name (package, type and entry) used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
