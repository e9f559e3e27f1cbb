/*
 * Keeps typed references to a set of statistics views: a RoundCornerProgressBar, a
 * StatsCircleRelativeLayout, and text views for counts, percentages, category and time. There is
 * no inflate method, so a view tree built elsewhere must be passed to bind. bind checks each
 * required ID in order and throws, naming the first one it cannot find. The root is kept as a
 * plain View and is never cast, so any root type is accepted.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import ro.lorrivik.scoala.R;
import ro.lorrivik.scoala.views.StatsCircleRelativeLayout;

public final class ResultsStatsBinding implements ViewBinding {
  /**
   * Stored as a plain View without a cast, so bind never fails on the root's type.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final RoundCornerProgressBar answersProgress;

  @NonNull
  public final StatsCircleRelativeLayout statsTotalQuestions;

  @NonNull
  public final TextView answersPercent;

  @NonNull
  public final TextView correctAnswerCount;

  @NonNull
  public final TextView examCategory;

  @NonNull
  public final TextView questionsTraversed;

  @NonNull
  public final TextView timeSpent;

  @NonNull
  public final TextView totalQuestions;

  @NonNull
  public final TextView totalQuestionsPercent;

  @NonNull
  public final TextView wrongAnswerCount;

  /**
   * Assigns the fields with no checks; only bind guarantees that the views exist.
   */
  public ResultsStatsBinding(@NonNull View rootView,
      @NonNull RoundCornerProgressBar answersProgress,
      @NonNull StatsCircleRelativeLayout statsTotalQuestions, @NonNull TextView answersPercent,
      @NonNull TextView correctAnswerCount, @NonNull TextView examCategory,
      @NonNull TextView questionsTraversed, @NonNull TextView timeSpent,
      @NonNull TextView totalQuestions, @NonNull TextView totalQuestionsPercent,
      @NonNull TextView wrongAnswerCount) {
    this.rootView = rootView;
    this.answersProgress = answersProgress;
    this.statsTotalQuestions = statsTotalQuestions;
    this.answersPercent = answersPercent;
    this.correctAnswerCount = correctAnswerCount;
    this.examCategory = examCategory;
    this.questionsTraversed = questionsTraversed;
    this.timeSpent = timeSpent;
    this.totalQuestions = totalQuestions;
    this.totalQuestionsPercent = totalQuestionsPercent;
    this.wrongAnswerCount = wrongAnswerCount;
  }

  /**
   * id is set before each lookup, so on a failure it names the check that broke. For example, a
   * tree with rc_progress_answers but no stats_total_questions reports stats_total_questions, and
   * the eight later IDs are never looked up.
   */
  @NonNull
  public static ResultsStatsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rc_progress_answers;
      RoundCornerProgressBar answersProgress = ViewBindings.findChildViewById(rootView, id);
      if (answersProgress == null) {
        break missingId;
      }

      id = R.id.stats_total_questions;
      // findChildViewById is generic in its return type, so the result is assigned straight to the
      // custom type. A view with this ID but of another class throws ClassCastException here
      // rather than producing the missing-ID error.
      StatsCircleRelativeLayout statsTotalQuestions = ViewBindings.findChildViewById(rootView, id);
      if (statsTotalQuestions == null) {
        break missingId;
      }

      id = R.id.tv_answers_percent;
      TextView answersPercent = ViewBindings.findChildViewById(rootView, id);
      if (answersPercent == null) {
        break missingId;
      }

      id = R.id.tv_correct_answer_count;
      TextView correctAnswerCount = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswerCount == null) {
        break missingId;
      }

      id = R.id.tv_exam_category;
      TextView examCategory = ViewBindings.findChildViewById(rootView, id);
      if (examCategory == null) {
        break missingId;
      }

      id = R.id.tv_questions_traversed;
      TextView questionsTraversed = ViewBindings.findChildViewById(rootView, id);
      if (questionsTraversed == null) {
        break missingId;
      }

      id = R.id.tv_time_spent;
      TextView timeSpent = ViewBindings.findChildViewById(rootView, id);
      if (timeSpent == null) {
        break missingId;
      }

      id = R.id.tv_total_questions;
      TextView totalQuestions = ViewBindings.findChildViewById(rootView, id);
      if (totalQuestions == null) {
        break missingId;
      }

      id = R.id.tv_total_questions_percent;
      TextView totalQuestionsPercent = ViewBindings.findChildViewById(rootView, id);
      if (totalQuestionsPercent == null) {
        break missingId;
      }

      id = R.id.tv_wrong_answer_count;
      TextView wrongAnswerCount = ViewBindings.findChildViewById(rootView, id);
      if (wrongAnswerCount == null) {
        break missingId;
      }

      // The root passes through unchanged, so getRoot returns exactly the view that was given to
      // bind.
      return new ResultsStatsBinding(rootView, answersProgress, statsTotalQuestions, answersPercent,
          correctAnswerCount, examCategory, questionsTraversed, timeSpent, totalQuestions,
          totalQuestionsPercent, wrongAnswerCount);
    }
    // Reached only through a break; id still holds the failed lookup's ID, and it is resolved to a
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root as a plain View; callers that need a specific layout type must cast it.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
