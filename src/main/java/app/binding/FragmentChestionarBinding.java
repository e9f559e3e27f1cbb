/*
 * Binds fragment_chestionar, whose root is a ParallaxScrollView. Here every child field is
 * @Nullable and bind never throws for an absent child: each lookup result, null or not, is passed
 * straight to the constructor. bind casts the root once and stores that same object as both
 * rootView and scrollView, then resolves nine children by id. Callers must null-check each child
 * before use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class FragmentChestionarBinding implements ViewBinding {
  @NonNull
  public final ParallaxScrollView rootView;

  /**
   * Filled from R.id.btn_back, an id that differs from the field name; null when the layout has no
   * such view.
   */
  @Nullable
  public final ImageView backButton;

  /**
   * Filled from R.id.btn_explanation_header; null when that id is absent under the root.
   */
  @Nullable
  public final Button explanationHeaderButton;

  @Nullable
  public final ImageView image;

  @Nullable
  public final LinearLayout llHeaderWrapper;

  @Nullable
  public final RelativeLayout rlImageWrapper;

  /**
   * The same object as rootView, since bind passes the single cast root for both parameters.
   */
  @NonNull
  public final ParallaxScrollView scrollView;

  @Nullable
  public final TextView tvCorrectAnswerCount;

  @Nullable
  public final TextView tvLeftQuestionsCount;

  @Nullable
  public final TextView tvTimeLeft;

  @Nullable
  public final TextView tvWrongAnswerCount;

  /**
   * Accepts null for every child; only rootView and scrollView are required non-null.
   */
  public FragmentChestionarBinding(@NonNull ParallaxScrollView rootView,
      @Nullable ImageView backButton, @Nullable Button explanationHeaderButton,
      @Nullable ImageView image, @Nullable LinearLayout llHeaderWrapper,
      @Nullable RelativeLayout rlImageWrapper, @NonNull ParallaxScrollView scrollView,
      @Nullable TextView tvCorrectAnswerCount, @Nullable TextView tvLeftQuestionsCount,
      @Nullable TextView tvTimeLeft, @Nullable TextView tvWrongAnswerCount) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.explanationHeaderButton = explanationHeaderButton;
    this.image = image;
    this.llHeaderWrapper = llHeaderWrapper;
    this.rlImageWrapper = rlImageWrapper;
    this.scrollView = scrollView;
    this.tvCorrectAnswerCount = tvCorrectAnswerCount;
    this.tvLeftQuestionsCount = tvLeftQuestionsCount;
    this.tvTimeLeft = tvTimeLeft;
    this.tvWrongAnswerCount = tvWrongAnswerCount;
  }

  @Override
  @NonNull
  public ParallaxScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChestionarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root; when attaching, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.fragment_chestionar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChestionarBinding bind(@NonNull View rootView) {
    // Child views of this layout are optional and may be null.
    ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.btn_back);
    // No null checks follow any lookup, so a missing view simply leaves its field null.
    Button explanationHeaderButton = ViewBindings.findChildViewById(rootView,
        R.id.btn_explanation_header);
    ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
    LinearLayout llHeaderWrapper = ViewBindings.findChildViewById(rootView, R.id.ll_header_wrapper);
    RelativeLayout rlImageWrapper = ViewBindings.findChildViewById(rootView, R.id.rl_image_wrapper);
    // The scroll view is the root itself rather than a child, so it is cast instead of looked up;
    // a root of another type throws ClassCastException here, after the five lookups above already
    // ran.
    ParallaxScrollView scrollView = (ParallaxScrollView) rootView;
    TextView tvCorrectAnswerCount = ViewBindings.findChildViewById(rootView,
        R.id.tv_correct_answer_count);
    TextView tvLeftQuestionsCount = ViewBindings.findChildViewById(rootView,
        R.id.tv_left_questions_count);
    TextView tvTimeLeft = ViewBindings.findChildViewById(rootView, R.id.tv_time_left);
    TextView tvWrongAnswerCount = ViewBindings.findChildViewById(rootView,
        R.id.tv_wrong_answer_count);

    // scrollView appears twice: once as the root and once as the scrollView field.
    return new FragmentChestionarBinding(scrollView, backButton, explanationHeaderButton, image,
        llHeaderWrapper, rlImageWrapper, scrollView, tvCorrectAnswerCount, tvLeftQuestionsCount,
        tvTimeLeft, tvWrongAnswerCount);
  }
}
