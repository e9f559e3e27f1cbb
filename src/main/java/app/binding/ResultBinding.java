/*
 * Binds a results layout: a ConstraintLayout root with an exit button, a divider, two guidelines
 * and twelve TextViews. Only bind is offered, so the caller inflates the layout and hands bind its
 * root. bind looks up the sixteen children by id in a fixed order and stops at the first one that
 * is absent, throwing a NullPointerException that names it. Otherwise it returns a holder whose
 * every field is set.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class ResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnExit;

  /**
   * Typed as plain View, so whatever view class carries the divider id in the layout is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView tvCorrectAnswers;

  @NonNull
  public final TextView tvCorrectAnswersCount;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvRatio;

  @NonNull
  public final TextView tvRatioValue;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final TextView tvTimeSpent;

  @NonNull
  public final TextView tvTimeSpentValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWrongAnswers;

  @NonNull
  public final TextView tvWrongAnswersCount;

  public ResultBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnExit,
      @NonNull View divider, @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
      @NonNull TextView tvCorrectAnswers, @NonNull TextView tvCorrectAnswersCount,
      @NonNull TextView tvDescription, @NonNull TextView tvRatio, @NonNull TextView tvRatioValue,
      @NonNull TextView tvSubtitle, @NonNull TextView tvSuccess, @NonNull TextView tvTimeSpent,
      @NonNull TextView tvTimeSpentValue, @NonNull TextView tvTitle,
      @NonNull TextView tvWrongAnswers, @NonNull TextView tvWrongAnswersCount) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.divider = divider;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.tvCorrectAnswers = tvCorrectAnswers;
    this.tvCorrectAnswersCount = tvCorrectAnswersCount;
    this.tvDescription = tvDescription;
    this.tvRatio = tvRatio;
    this.tvRatioValue = tvRatioValue;
    this.tvSubtitle = tvSubtitle;
    this.tvSuccess = tvSuccess;
    this.tvTimeSpent = tvTimeSpent;
    this.tvTimeSpentValue = tvTimeSpentValue;
    this.tvTitle = tvTitle;
    this.tvWrongAnswers = tvWrongAnswers;
    this.tvWrongAnswersCount = tvWrongAnswersCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Lookups follow the order of the fields. If btn_exit and tv_ratio are both absent, the
      // first break happens at btn_exit, so only that id is named and the rest are never searched.
      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.divider;
      // Because divider is declared View, any view with this id passes. The TextView and Button
      // lookups instead need the found view to be of that class, or a ClassCastException is raised
      // at the assignment.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      // Guidelines are required just like visible views, so removing one from the layout makes
      // bind throw.
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.tv_correct_answers;
      TextView tvCorrectAnswers = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.tv_correct_answers_count;
      TextView tvCorrectAnswersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswersCount == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_ratio;
      TextView tvRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvRatio == null) {
        break missingId;
      }

      id = R.id.tv_ratio_value;
      TextView tvRatioValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioValue == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.tv_time_spent;
      TextView tvTimeSpent = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSpent == null) {
        break missingId;
      }

      id = R.id.tv_time_spent_value;
      TextView tvTimeSpentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSpentValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wrong_answers;
      TextView tvWrongAnswers = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongAnswers == null) {
        break missingId;
      }

      id = R.id.tv_wrong_answers_count;
      TextView tvWrongAnswersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongAnswersCount == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The root must be a ConstraintLayout, or
      // the cast throws a ClassCastException.
      return new ResultBinding((ConstraintLayout) rootView, btnExit, divider, leftGuideline,
          rightGuideline, tvCorrectAnswers, tvCorrectAnswersCount, tvDescription, tvRatio,
          tvRatioValue, tvSubtitle, tvSuccess, tvTimeSpent, tvTimeSpentValue, tvTitle,
          tvWrongAnswers, tvWrongAnswersCount);
    }
    // Each break leaves id holding the lookup that failed. getResourceName expands it to the full
    // resource name, so the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
