/*
 * Gives typed access to the views of a learning question. bind searches the given root for sixteen
 * children by id. When all are present it passes them with the root to the constructor; at the
 * first absent one it throws NullPointerException naming that id. There is no inflate, so the
 * caller owns inflation and attachment and decides which tree is bound. Every field is final and
 * set once, so the binding keeps pointing at the views found at bind time.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

/**
 * Holds the views of a question layout, fetched once by bind. The root is typed as plain View, so
 * any view class can be the root and no cast can fail here.
 */
public final class LearningQuestionBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * The only Button among these fields; the other action controls, rlBtnNextQuestion, rlBtnSend
   * and rlBtnToggleFavorite, are bound as RelativeLayout.
   */
  @NonNull
  public final Button btnExplanation;

  @NonNull
  public final ImageView image;

  /**
   * The three answer rows, like tvAnswerA to tvAnswerC, are separate fields rather than an array,
   * so code walking the answers must map each letter to its own field.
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
  public final LinearLayout llResultWrong;

  @NonNull
  public final RelativeLayout rlBtnNextQuestion;

  @NonNull
  public final RelativeLayout rlBtnSend;

  @NonNull
  public final RelativeLayout rlBtnToggleFavorite;

  @NonNull
  public final RelativeLayout rlImageWrapper;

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

  /**
   * Every argument must be non-null, and bind calls this only after all sixteen lookups succeed.
   * Several neighbouring parameters share a type, so a swapped pair still compiles; the order must
   * match the call in bind.
   */
  public LearningQuestionBinding(@NonNull View rootView, @NonNull Button btnExplanation,
      @NonNull ImageView image, @NonNull LinearLayout llAnswerA, @NonNull LinearLayout llAnswerB,
      @NonNull LinearLayout llAnswerC, @NonNull LinearLayout llAnswers,
      @NonNull LinearLayout llResultWrong, @NonNull RelativeLayout rlBtnNextQuestion,
      @NonNull RelativeLayout rlBtnSend, @NonNull RelativeLayout rlBtnToggleFavorite,
      @NonNull RelativeLayout rlImageWrapper, @NonNull TextView tvAddToFavorites,
      @NonNull TextView tvAnswerA, @NonNull TextView tvAnswerB, @NonNull TextView tvAnswerC,
      @NonNull TextView tvQuestion) {
    // Stores each argument as given, with no run-time null check; for the @NonNull fields to hold,
    // a caller other than bind must supply all seventeen views itself.
    this.rootView = rootView;
    this.btnExplanation = btnExplanation;
    this.image = image;
    this.llAnswerA = llAnswerA;
    this.llAnswerB = llAnswerB;
    this.llAnswerC = llAnswerC;
    this.llAnswers = llAnswers;
    this.llResultWrong = llResultWrong;
    this.rlBtnNextQuestion = rlBtnNextQuestion;
    this.rlBtnSend = rlBtnSend;
    this.rlBtnToggleFavorite = rlBtnToggleFavorite;
    this.rlImageWrapper = rlImageWrapper;
    this.tvAddToFavorites = tvAddToFavorites;
    this.tvAnswerA = tvAnswerA;
    this.tvAnswerB = tvAnswerB;
    this.tvAnswerC = tvAnswerC;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Typed as View, so a caller needing ViewGroup methods on the root has to cast it.
    return rootView;
  }

  /**
   * Takes an already inflated view, since this class offers no inflate method. Lookups run in
   * alphabetical order of ID name, so when several children are missing, the error names the
   * alphabetically first one, not the first on screen.
   */
  @NonNull
  public static LearningQuestionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break leaves this block with id still holding the lookup that failed. The success path
    // returns inside the block, so the code after it runs only on a break.
    missingId: {
      id = R.id.btn_explanation;
      // findChildViewById searches the root's descendants, not the root itself, and finds nothing
      // when the root is not a ViewGroup; in that case bind always fails here, on btn_explanation.
      Button btnExplanation = ViewBindings.findChildViewById(rootView, id);
      if (btnExplanation == null) {
        break missingId;
      }

      id = R.id.image;
      // The result is cast to the declared type at this assignment, so a view of another class
      // under R.id.image throws ClassCastException rather than the missing-view error.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_answer_a;
      // Each answer row is a separate required lookup; a layout with rows A and B but not C still
      // fails, naming ll_answer_c.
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

      id = R.id.ll_result_wrong;
      LinearLayout llResultWrong = ViewBindings.findChildViewById(rootView, id);
      if (llResultWrong == null) {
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

      id = R.id.rl_image_wrapper;
      RelativeLayout rlImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (rlImageWrapper == null) {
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
      // tv_question is the last lookup, so it is reported only when every other id was found.
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // Reached only when all sixteen locals are non-null, which is what lets the constructor's
      // @NonNull fields hold.
      return new LearningQuestionBinding(rootView, btnExplanation, image, llAnswerA, llAnswerB, llAnswerC,
          llAnswers, llResultWrong, rlBtnNextQuestion, rlBtnSend, rlBtnToggleFavorite,
          rlImageWrapper, tvAddToFavorites, tvAnswerA, tvAnswerB, tvAnswerC, tvQuestion);
    }
    // getResourceName turns the numeric id into its "package:type/name" form for the message. It
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding with a missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
