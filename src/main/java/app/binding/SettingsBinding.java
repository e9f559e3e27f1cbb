/*
 * Gives typed access to the activity_settings views: three checkboxes, five LinearLayout
 * containers, a waiting-time spinner and a toolbar. inflate builds the tree and hands its root to
 * bind. bind looks up each ID in a fixed order, wraps the toolbar view in its own
 * ToolbarLayoutBinding, and throws, naming the first missing ID. The root must be a LinearLayout,
 * since bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox learningMediumAutomaticCheckBox;

  @NonNull
  public final AppCompatCheckBox showRandomAnswersCheckBox;

  @NonNull
  public final AppCompatCheckBox showWrongAnswersCheckBox;

  @NonNull
  public final LinearLayout dataProtectionLayout;

  @NonNull
  public final LinearLayout learningMediumAutomaticLoadLayout;

  @NonNull
  public final LinearLayout learningMediumWaitingTimeLayout;

  @NonNull
  public final LinearLayout showRandomAnswersLayout;

  @NonNull
  public final LinearLayout showWrongAnswersLayout;

  @NonNull
  public final AppCompatSpinner waitingTimeSpinner;

  /**
   * Holds a nested binding rather than the raw view, so the toolbar's children are reached through
   * this object's fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * Stores the arguments unchecked; a binding made here bypasses the ID checks in bind.
   */
  public SettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox learningMediumAutomaticCheckBox,
      @NonNull AppCompatCheckBox showRandomAnswersCheckBox,
      @NonNull AppCompatCheckBox showWrongAnswersCheckBox,
      @NonNull LinearLayout dataProtectionLayout,
      @NonNull LinearLayout learningMediumAutomaticLoadLayout,
      @NonNull LinearLayout learningMediumWaitingTimeLayout,
      @NonNull LinearLayout showRandomAnswersLayout, @NonNull LinearLayout showWrongAnswersLayout,
      @NonNull AppCompatSpinner waitingTimeSpinner, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.learningMediumAutomaticCheckBox = learningMediumAutomaticCheckBox;
    this.showRandomAnswersCheckBox = showRandomAnswersCheckBox;
    this.showWrongAnswersCheckBox = showWrongAnswersCheckBox;
    this.dataProtectionLayout = dataProtectionLayout;
    this.learningMediumAutomaticLoadLayout = learningMediumAutomaticLoadLayout;
    this.learningMediumWaitingTimeLayout = learningMediumWaitingTimeLayout;
    this.showRandomAnswersLayout = showRandomAnswersLayout;
    this.showWrongAnswersLayout = showWrongAnswersLayout;
    this.waitingTimeSpinner = waitingTimeSpinner;
    this.toolbar = toolbar;
  }

  /**
   * Walks ten IDs, from cb_learning_medium_automatic to toolbarLayout, and stops at the first one
   * that is absent. If only sp_waiting_time is missing, the eight lookups before it pass, the
   * message names sp_waiting_time, and toolbarLayout is never looked up.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Kept outside the block so the error path can read the ID of the failed lookup.
    int id;
    missingId: {
      id = R.id.cb_learning_medium_automatic;
      AppCompatCheckBox learningMediumAutomaticCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (learningMediumAutomaticCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_show_random_answers;
      AppCompatCheckBox showRandomAnswersCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showRandomAnswersCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_show_wrong_answers;
      AppCompatCheckBox showWrongAnswersCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showWrongAnswersCheckBox == null) {
        break missingId;
      }

      id = R.id.ll_data_protection;
      LinearLayout dataProtectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataProtectionLayout == null) {
        break missingId;
      }

      id = R.id.ll_learning_medium_automatic_load;
      LinearLayout learningMediumAutomaticLoadLayout = ViewBindings.findChildViewById(rootView, id);
      if (learningMediumAutomaticLoadLayout == null) {
        break missingId;
      }

      id = R.id.ll_learning_medium_waiting_time;
      LinearLayout learningMediumWaitingTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (learningMediumWaitingTimeLayout == null) {
        break missingId;
      }

      id = R.id.ll_show_random_answers;
      LinearLayout showRandomAnswersLayout = ViewBindings.findChildViewById(rootView, id);
      if (showRandomAnswersLayout == null) {
        break missingId;
      }

      id = R.id.ll_show_wrong_answers;
      LinearLayout showWrongAnswersLayout = ViewBindings.findChildViewById(rootView, id);
      if (showWrongAnswersLayout == null) {
        break missingId;
      }

      id = R.id.sp_waiting_time;
      AppCompatSpinner waitingTimeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (waitingTimeSpinner == null) {
        break missingId;
      }

      // The toolbar is found like any other child, and only a non-null view is passed on to the
      // nested bind.
      id = R.id.toolbarLayout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarLayoutBinding.bind handles the toolbar's own children. It runs after every other
      // check here, so a view missing from this layout is reported before anything about the
      // toolbar's contents.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast to LinearLayout happens last, after all lookups succeed, and throws
      // ClassCastException if the root is another type.
      return new SettingsBinding((LinearLayout) rootView, learningMediumAutomaticCheckBox,
          showRandomAnswersCheckBox, showWrongAnswersCheckBox, dataProtectionLayout,
          learningMediumAutomaticLoadLayout, learningMediumWaitingTimeLayout, showRandomAnswersLayout,
          showWrongAnswersLayout, waitingTimeSpinner, binding_toolbar);
    }
    // Turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is then added to it.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself, which bind
    // needs; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the root typed as LinearLayout, matching the cast done in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
