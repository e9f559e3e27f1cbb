/*
 * Collects typed references to eighteen views under an existing root view, among them three answer
 * rows with their three text views, several clickable layouts and further text views. bind is the
 * only factory here: it performs eighteen id lookups in a fixed order and builds the binding only
 * when every one succeeds. Otherwise it throws, naming the first id not found. Callers then read
 * the public final fields, which nothing in the class changes after construction.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class QuestionBinding implements ViewBinding {
  /**
   * A plain View, so bind works with any root type and has no cast that could fail.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final Button btnExplanation;

  /**
   * Each answer row and each answer text view is a separate lookup; finding a row says nothing
   * about its text view, so each is checked on its own.
   */
  @NonNull
  public final LinearLayout llAnswerA;

  @NonNull
  public final LinearLayout llAnswerB;

  @NonNull
  public final LinearLayout llAnswerC;

  @NonNull
  public final LinearLayout llAnswers;

  @NonNull
  public final LinearLayout llHorizontalAnswersWrapper;

  @NonNull
  public final LinearLayout llResultWrong;

  @NonNull
  public final RelativeLayout rlBtnAnswerLater;

  @NonNull
  public final RelativeLayout rlBtnDelete;

  @NonNull
  public final RelativeLayout rlBtnNextQuestion;

  @NonNull
  public final RelativeLayout rlBtnSend;

  @NonNull
  public final RelativeLayout rlBtnToggleFavorite;

  @NonNull
  public final TextView tvAddToFavorites;

  @NonNull
  public final TextView tvAnswerA;

  @NonNull
  public final TextView tvAnswerB;

  @NonNull
  public final TextView tvAnswerC;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvQuestionOrder;

  public QuestionBinding(@NonNull View rootView, @NonNull Button btnExplanation,
      @NonNull LinearLayout llAnswerA, @NonNull LinearLayout llAnswerB,
      @NonNull LinearLayout llAnswerC, @NonNull LinearLayout llAnswers,
      @NonNull LinearLayout llHorizontalAnswersWrapper, @NonNull LinearLayout llResultWrong,
      @NonNull RelativeLayout rlBtnAnswerLater, @NonNull RelativeLayout rlBtnDelete,
      @NonNull RelativeLayout rlBtnNextQuestion, @NonNull RelativeLayout rlBtnSend,
      @NonNull RelativeLayout rlBtnToggleFavorite, @NonNull TextView tvAddToFavorites,
      @NonNull TextView tvAnswerA, @NonNull TextView tvAnswerB, @NonNull TextView tvAnswerC,
      @NonNull TextView tvQuestion, @NonNull TextView tvQuestionOrder) {
    this.rootView = rootView;
    this.btnExplanation = btnExplanation;
    this.llAnswerA = llAnswerA;
    this.llAnswerB = llAnswerB;
    this.llAnswerC = llAnswerC;
    this.llAnswers = llAnswers;
    this.llHorizontalAnswersWrapper = llHorizontalAnswersWrapper;
    this.llResultWrong = llResultWrong;
    this.rlBtnAnswerLater = rlBtnAnswerLater;
    this.rlBtnDelete = rlBtnDelete;
    this.rlBtnNextQuestion = rlBtnNextQuestion;
    this.rlBtnSend = rlBtnSend;
    this.rlBtnToggleFavorite = rlBtnToggleFavorite;
    this.tvAddToFavorites = tvAddToFavorites;
    this.tvAnswerA = tvAnswerA;
    this.tvAnswerB = tvAnswerB;
    this.tvAnswerC = tvAnswerC;
    this.tvQuestion = tvQuestion;
    this.tvQuestionOrder = tvQuestionOrder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Fails fast on the first missing id. For a root that lacks both tv_answer_c and tv_question, id
   * is R.id.tv_answer_c when the break fires, because tv_answer_c is looked up first.
   */
  @NonNull
  public static QuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block stands in for a chain of nested ifs: each break jumps straight past the
    // return to the error path below.
    missingId: {
      id = R.id.btn_explanation;
      Button btnExplanation = ViewBindings.findChildViewById(rootView, id);
      if (btnExplanation == null) {
        break missingId;
      }

      id = R.id.ll_answer_a;
      LinearLayout llAnswerA = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerA == null) {
        break missingId;
      }

      id = R.id.ll_answer_b;
      LinearLayout llAnswerB = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerB == null) {
        break missingId;
      }

      id = R.id.ll_answer_c;
      LinearLayout llAnswerC = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerC == null) {
        break missingId;
      }

      id = R.id.ll_answers;
      LinearLayout llAnswers = ViewBindings.findChildViewById(rootView, id);
      if (llAnswers == null) {
        break missingId;
      }

      id = R.id.ll_horizontal_answers_wrapper;
      LinearLayout llHorizontalAnswersWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llHorizontalAnswersWrapper == null) {
        break missingId;
      }

      // bind checks only that the view exists, not whether it is visible, so hidden views still
      // satisfy the check.
      id = R.id.ll_result_wrong;
      LinearLayout llResultWrong = ViewBindings.findChildViewById(rootView, id);
      if (llResultWrong == null) {
        break missingId;
      }

      id = R.id.rl_btn_answer_later;
      RelativeLayout rlBtnAnswerLater = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnAnswerLater == null) {
        break missingId;
      }

      id = R.id.rl_btn_delete;
      RelativeLayout rlBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnDelete == null) {
        break missingId;
      }

      id = R.id.rl_btn_next_question;
      RelativeLayout rlBtnNextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnNextQuestion == null) {
        break missingId;
      }

      id = R.id.rl_btn_send;
      RelativeLayout rlBtnSend = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnSend == null) {
        break missingId;
      }

      id = R.id.rl_btn_toggle_favorite;
      RelativeLayout rlBtnToggleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnToggleFavorite == null) {
        break missingId;
      }

      id = R.id.tv_add_to_favorites;
      TextView tvAddToFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tvAddToFavorites == null) {
        break missingId;
      }

      id = R.id.tv_answer_a;
      TextView tvAnswerA = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerA == null) {
        break missingId;
      }

      id = R.id.tv_answer_b;
      TextView tvAnswerB = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerB == null) {
        break missingId;
      }

      id = R.id.tv_answer_c;
      TextView tvAnswerC = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerC == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_question_order;
      TextView tvQuestionOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionOrder == null) {
        break missingId;
      }

      // Reached only after all eighteen checks have passed, so the constructor receives no null
      // view.
      return new QuestionBinding(rootView, btnExplanation, llAnswerA, llAnswerB, llAnswerC,
          llAnswers, llHorizontalAnswersWrapper, llResultWrong, rlBtnAnswerLater, rlBtnDelete,
          rlBtnNextQuestion, rlBtnSend, rlBtnToggleFavorite, tvAddToFavorites, tvAnswerA, tvAnswerB,
          tvAnswerC, tvQuestion, tvQuestionOrder);
    }
    // getResourceName needs a real resource id. That holds because id is assigned an R.id value
    // before any break can happen.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that wants to recover from a layout lacking
    // these views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
