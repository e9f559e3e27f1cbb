/*
 * Holds typed references to nine views found under an existing root view. bind is the only
 * factory: it looks each view up by resource id in a fixed order and either returns a binding
 * holding all nine or throws, naming the first view it could not find. The constructor does no
 * checks, so a caller that builds the binding directly must pass non-null views itself.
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

public final class ExamStatsBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind accepts any kind of root without casting it.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnExplanationHeader;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llHeaderWrapper;

  @NonNull
  public final RelativeLayout rlImageWrapper;

  @NonNull
  public final TextView tvCorrectAnswerCount;

  @NonNull
  public final TextView tvLeftQuestionsCount;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvWrongAnswerCount;

  public ExamStatsBinding(@NonNull View rootView, @NonNull ImageView btnBack,
      @NonNull Button btnExplanationHeader, @NonNull ImageView image,
      @NonNull LinearLayout llHeaderWrapper, @NonNull RelativeLayout rlImageWrapper,
      @NonNull TextView tvCorrectAnswerCount, @NonNull TextView tvLeftQuestionsCount,
      @NonNull TextView tvTimeLeft, @NonNull TextView tvWrongAnswerCount) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnExplanationHeader = btnExplanationHeader;
    this.image = image;
    this.llHeaderWrapper = llHeaderWrapper;
    this.rlImageWrapper = rlImageWrapper;
    this.tvCorrectAnswerCount = tvCorrectAnswerCount;
    this.tvLeftQuestionsCount = tvLeftQuestionsCount;
    this.tvTimeLeft = tvTimeLeft;
    this.tvWrongAnswerCount = tvWrongAnswerCount;
  }

  /**
   * Returns the root given to bind or the constructor; no lookup happens here.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The order of lookups decides which id is reported when several views are absent. For example,
   * if btn_back and btn_explanation_header are found but image and tv_time_left are both missing,
   * id is R.id.image when the break happens.
   */
  @NonNull
  public static ExamStatsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_explanation_header;
      Button btnExplanationHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnExplanationHeader == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_header_wrapper;
      LinearLayout llHeaderWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderWrapper == null) {
        break missingId;
      }

      id = R.id.rl_image_wrapper;
      RelativeLayout rlImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (rlImageWrapper == null) {
        break missingId;
      }

      id = R.id.tv_correct_answer_count;
      TextView tvCorrectAnswerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswerCount == null) {
        break missingId;
      }

      id = R.id.tv_left_questions_count;
      TextView tvLeftQuestionsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftQuestionsCount == null) {
        break missingId;
      }

      id = R.id.tv_time_left;
      TextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tv_wrong_answer_count;
      TextView tvWrongAnswerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongAnswerCount == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view, so every field gets a non-null reference.
      return new ExamStatsBinding(rootView, btnBack, btnExplanationHeader, image, llHeaderWrapper,
          rlImageWrapper, tvCorrectAnswerCount, tvLeftQuestionsCount, tvTimeLeft,
          tvWrongAnswerCount);
    }
    // Turns the numeric id into its resource name so the message names the view instead of showing
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported here, at bind time, rather than later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
