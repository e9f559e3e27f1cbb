/*
 * Holds typed references to the views of the activity_stats layout: a ScrollView root with three
 * buttons, two StatsCircleRelativeLayout widgets, an included toolbar and twelve text views. The
 * inflate overloads build the view tree from R.layout.activity_stats and hand it to bind. bind
 * looks up each child by id in a fixed order and constructs the binding only once all of them are
 * found. A missing child aborts with a NullPointerException naming the first absent id, so a
 * caller gets either a fully populated binding or none. Every field is final and set once by the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;
import ro.lorrivik.scoala.views.StatsCircleRelativeLayout;

public final class ActivityStatsBinding implements ViewBinding {
  /**
   * The layout root, cast to ScrollView in bind; getRoot returns it with that type, so callers
   * need no cast of their own.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button btnResetExamsStats;

  @NonNull
  public final Button btnResetQuestionsStats;

  @NonNull
  public final Button btnShowLastExam;

  @NonNull
  public final StatsCircleRelativeLayout statsExamsSuccessRatio;

  @NonNull
  public final StatsCircleRelativeLayout statsQuestionsRatio;

  /**
   * Not a raw view: bind wraps the included toolbar view in its own ToolbarLayoutBinding, and the
   * toolbar's children are reached through this nested binding.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView tvCorrectAnswerCount;

  @NonNull
  public final TextView tvCorrectQuestionCount;

  @NonNull
  public final TextView tvExamsFailed;

  @NonNull
  public final TextView tvQuestionsLeft;

  @NonNull
  public final TextView tvQuestionsRatio;

  @NonNull
  public final TextView tvSucceedExams;

  @NonNull
  public final TextView tvSuccessRatio;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvTotalChestions;

  @NonNull
  public final TextView tvTotalExams;

  @NonNull
  public final TextView tvWrongAnswerCount;

  @NonNull
  public final TextView tvWrongQuestionsCount;

  /**
   * Stores views that are already resolved and does not check them; bind is the path that ensures
   * each argument is non-null and was found under the given root.
   */
  public ActivityStatsBinding(@NonNull ScrollView rootView, @NonNull Button btnResetExamsStats,
      @NonNull Button btnResetQuestionsStats, @NonNull Button btnShowLastExam,
      @NonNull StatsCircleRelativeLayout statsExamsSuccessRatio,
      @NonNull StatsCircleRelativeLayout statsQuestionsRatio,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull TextView tvCorrectAnswerCount,
      @NonNull TextView tvCorrectQuestionCount, @NonNull TextView tvExamsFailed,
      @NonNull TextView tvQuestionsLeft, @NonNull TextView tvQuestionsRatio,
      @NonNull TextView tvSucceedExams, @NonNull TextView tvSuccessRatio,
      @NonNull TextView tvTimeLeft, @NonNull TextView tvTotalChestions,
      @NonNull TextView tvTotalExams, @NonNull TextView tvWrongAnswerCount,
      @NonNull TextView tvWrongQuestionsCount) {
    this.rootView = rootView;
    this.btnResetExamsStats = btnResetExamsStats;
    this.btnResetQuestionsStats = btnResetQuestionsStats;
    this.btnShowLastExam = btnShowLastExam;
    this.statsExamsSuccessRatio = statsExamsSuccessRatio;
    this.statsQuestionsRatio = statsQuestionsRatio;
    this.toolbarLayout = toolbarLayout;
    this.tvCorrectAnswerCount = tvCorrectAnswerCount;
    this.tvCorrectQuestionCount = tvCorrectQuestionCount;
    this.tvExamsFailed = tvExamsFailed;
    this.tvQuestionsLeft = tvQuestionsLeft;
    this.tvQuestionsRatio = tvQuestionsRatio;
    this.tvSucceedExams = tvSucceedExams;
    this.tvSuccessRatio = tvSuccessRatio;
    this.tvTimeLeft = tvTimeLeft;
    this.tvTotalChestions = tvTotalChestions;
    this.tvTotalExams = tvTotalExams;
    this.tvWrongAnswerCount = tvWrongAnswerCount;
    this.tvWrongQuestionsCount = tvWrongQuestionsCount;
  }

  /**
   * Implements ViewBinding with the narrower ScrollView return type and returns the same object
   * that bind received.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * and the caller must add it to the hierarchy itself.
   */
  @NonNull
  public static ActivityStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root rather than
    // parent, and a non-null parent still supplies the root's layout params; the real attach is
    // done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_stats, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityStatsBinding bind(@NonNull View rootView) {
    // Always holds the id most recently tried, so after a break it names exactly the view that was
    // not found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path after the block and skips the
    // return, and the block's last statement is the return, so the error path runs only after a
    // break.
    missingId: {
      id = R.id.btn_reset_exams_stats;
      // Lookups run in this fixed order and stop at the first absence; if both tv_time_left and
      // tv_total_exams were missing, only tv_time_left would be reported.
      Button btnResetExamsStats = ViewBindings.findChildViewById(rootView, id);
      if (btnResetExamsStats == null) {
        break missingId;
      }

      id = R.id.btn_reset_questions_stats;
      Button btnResetQuestionsStats = ViewBindings.findChildViewById(rootView, id);
      if (btnResetQuestionsStats == null) {
        break missingId;
      }

      id = R.id.btn_show_last_exam;
      Button btnShowLastExam = ViewBindings.findChildViewById(rootView, id);
      if (btnShowLastExam == null) {
        break missingId;
      }

      id = R.id.stats_exams_success_ratio;
      StatsCircleRelativeLayout statsExamsSuccessRatio = ViewBindings.findChildViewById(rootView, id);
      if (statsExamsSuccessRatio == null) {
        break missingId;
      }

      id = R.id.stats_questions_ratio;
      StatsCircleRelativeLayout statsQuestionsRatio = ViewBindings.findChildViewById(rootView, id);
      if (statsQuestionsRatio == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View because it is converted into a nested binding
      // rather than stored directly.
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ToolbarLayoutBinding.bind runs before the remaining text-view lookups, so anything it
      // raises surfaces before those ids are checked.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.tv_correct_answer_count;
      TextView tvCorrectAnswerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswerCount == null) {
        break missingId;
      }

      id = R.id.tv_correct_question_count;
      TextView tvCorrectQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectQuestionCount == null) {
        break missingId;
      }

      id = R.id.tv_exams_failed;
      TextView tvExamsFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvExamsFailed == null) {
        break missingId;
      }

      id = R.id.tv_questions_left;
      TextView tvQuestionsLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionsLeft == null) {
        break missingId;
      }

      id = R.id.tv_questions_ratio;
      TextView tvQuestionsRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionsRatio == null) {
        break missingId;
      }

      id = R.id.tv_succeed_exams;
      TextView tvSucceedExams = ViewBindings.findChildViewById(rootView, id);
      if (tvSucceedExams == null) {
        break missingId;
      }

      id = R.id.tv_success_ratio;
      TextView tvSuccessRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessRatio == null) {
        break missingId;
      }

      id = R.id.tv_time_left;
      TextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tv_total_chestions;
      TextView tvTotalChestions = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalChestions == null) {
        break missingId;
      }

      id = R.id.tv_total_exams;
      TextView tvTotalExams = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalExams == null) {
        break missingId;
      }

      id = R.id.tv_wrong_answer_count;
      TextView tvWrongAnswerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongAnswerCount == null) {
        break missingId;
      }

      id = R.id.tv_wrong_questions_count;
      TextView tvWrongQuestionsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongQuestionsCount == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root that is not a ScrollView throws
      // ClassCastException here rather than the missing-id error.
      return new ActivityStatsBinding((ScrollView) rootView, btnResetExamsStats,
          btnResetQuestionsStats, btnShowLastExam, statsExamsSuccessRatio, statsQuestionsRatio,
          binding_toolbarLayout, tvCorrectAnswerCount, tvCorrectQuestionCount, tvExamsFailed,
          tvQuestionsLeft, tvQuestionsRatio, tvSucceedExams, tvSuccessRatio, tvTimeLeft,
          tvTotalChestions, tvTotalExams, tvWrongAnswerCount, tvWrongQuestionsCount);
    }
    // getResourceName gives the full package:type/entry name, so a missing tv_time_left yields a
    // message ending in id/tv_time_left.
    String missingId = rootView.getResources().getResourceName(id);
    // Propagates out of bind and out of both inflate overloads; no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
