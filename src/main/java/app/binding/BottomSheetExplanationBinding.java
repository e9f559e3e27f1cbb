/*
 * Binds the bottom_sheet_explanation layout: a ConstraintLayout root holding a header image, a
 * RecyclerView, a RelativeLayout with id rl_btn_toggle_favorite, a NestedScrollView and seven
 * AppCompatTextView children. inflate builds the tree from R.layout.bottom_sheet_explanation and
 * passes it to bind, which resolves all eleven children in declaration order. The binding is
 * constructed only when none is absent; the first missing id ends binding with a
 * NullPointerException that names it. Only the three-argument inflate exists here, so callers
 * always pass a parent, possibly null, and an attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class BottomSheetExplanationBinding implements ViewBinding {
  /**
   * Root cast to ConstraintLayout in bind; every other field is a view found under it by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBottomSheetHeader;

  /**
   * Found by id like the text views; this binding holds only the reference and sets no adapter or
   * layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlBtnToggleFavorite;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView tvAnswer1;

  @NonNull
  public final AppCompatTextView tvAnswer2;

  @NonNull
  public final AppCompatTextView tvAnswer3;

  @NonNull
  public final AppCompatTextView tvExplanation;

  @NonNull
  public final AppCompatTextView tvExplanationLabel;

  @NonNull
  public final AppCompatTextView tvLegislationLabel;

  @NonNull
  public final AppCompatTextView tvQuestion;

  /**
   * Assigns the arguments as given; only bind guarantees they are non-null and belong to the same
   * root.
   */
  public BottomSheetExplanationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBottomSheetHeader, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlBtnToggleFavorite, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatTextView tvAnswer1, @NonNull AppCompatTextView tvAnswer2,
      @NonNull AppCompatTextView tvAnswer3, @NonNull AppCompatTextView tvExplanation,
      @NonNull AppCompatTextView tvExplanationLabel,
      @NonNull AppCompatTextView tvLegislationLabel, @NonNull AppCompatTextView tvQuestion) {
    this.rootView = rootView;
    this.ivBottomSheetHeader = ivBottomSheetHeader;
    this.recyclerView = recyclerView;
    this.rlBtnToggleFavorite = rlBtnToggleFavorite;
    this.scrollView = scrollView;
    this.tvAnswer1 = tvAnswer1;
    this.tvAnswer2 = tvAnswer2;
    this.tvAnswer3 = tvAnswer3;
    this.tvExplanation = tvExplanation;
    this.tvExplanationLabel = tvExplanationLabel;
    this.tvLegislationLabel = tvLegislationLabel;
    this.tvQuestion = tvQuestion;
  }

  /**
   * Returns the root with its ConstraintLayout type, the same object bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root rather than parent; when
    // attachToParent is true the root is added explicitly below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a lookup failure leaves the root already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static BottomSheetExplanationBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error path can name whichever view broke out.
    int id;
    // A break from any check below skips the constructor call and falls through to the exception
    // after the block.
    missingId: {
      id = R.id.iv_bottom_sheet_header;
      // Lookup order decides which id is reported: with both tv_question and recyclerView missing,
      // recyclerView is named because it is checked earlier.
      ImageView ivBottomSheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomSheetHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_btn_toggle_favorite;
      RelativeLayout rlBtnToggleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnToggleFavorite == null) {
        break missingId;
      }

      // The NestedScrollView is a child found by id, not the root, so it is resolved like any
      // other view.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_answer_1;
      AppCompatTextView tvAnswer1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer1 == null) {
        break missingId;
      }

      id = R.id.tv_answer_2;
      AppCompatTextView tvAnswer2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer2 == null) {
        break missingId;
      }

      id = R.id.tv_answer_3;
      AppCompatTextView tvAnswer3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer3 == null) {
        break missingId;
      }

      id = R.id.tv_explanation;
      AppCompatTextView tvExplanation = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanation == null) {
        break missingId;
      }

      id = R.id.tv_explanation_label;
      AppCompatTextView tvExplanationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanationLabel == null) {
        break missingId;
      }

      id = R.id.tv_legislation_label;
      AppCompatTextView tvLegislationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLegislationLabel == null) {
        break missingId;
      }

      id = R.id.tv_question;
      AppCompatTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eleven lookups succeed; a root of
      // another type throws ClassCastException here instead of the missing-id error.
      return new BottomSheetExplanationBinding((ConstraintLayout) rootView, ivBottomSheetHeader,
          recyclerView, rlBtnToggleFavorite, scrollView, tvAnswer1, tvAnswer2, tvAnswer3,
          tvExplanation, tvExplanationLabel, tvLegislationLabel, tvQuestion);
    }
    // Turns the numeric id into its readable resource name, e.g. a missing recyclerView produces a
    // message ending in id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is all-or-nothing: callers never receive an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
