/*
 * Binds the bottom_sheet_explanation_limit layout: a ConstraintLayout root with a header image,
 * three linear layouts, a MaterialProgressBar, two RelativeLayout children with button ids and
 * three AppCompatTextView children. inflate builds the tree from
 * R.layout.bottom_sheet_explanation_limit and hands it to bind. bind resolves the ten children in
 * declaration order, constructs the binding only when all are present, and otherwise throws a
 * NullPointerException naming the first id not found. Fields are final and set once by the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class BottomSheetExplanationLimitBinding implements ViewBinding {
  /**
   * Root cast to ConstraintLayout in bind and returned by getRoot; the other ten fields were found
   * under it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Uses the same iv_bottom_sheet_header id as the explanation bottom sheet; each binding searches
   * only beneath its own root, so the shared id resolves separately in each layout.
   */
  @NonNull
  public final ImageView ivBottomSheetHeader;

  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayoutCompat llVideoPlayWrapper;

  /**
   * A MaterialProgressBar found by id; its class must match the view declared in the layout, since
   * the typed lookup result is assigned without a check.
   */
  @NonNull
  public final MaterialProgressBar progress;

  @NonNull
  public final RelativeLayout rlBtnUpgrade;

  @NonNull
  public final RelativeLayout rlBtnWatchVideo;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvUnblockByVideoLabel;

  @NonNull
  public final AppCompatTextView tvUpgradeToPremiumDescriptionLabel;

  /**
   * Only stores its arguments; bind is what guarantees none of them is null.
   */
  public BottomSheetExplanationLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBottomSheetHeader, @NonNull LinearLayoutCompat llContainer,
      @NonNull LinearLayout llProgress, @NonNull LinearLayoutCompat llVideoPlayWrapper,
      @NonNull MaterialProgressBar progress, @NonNull RelativeLayout rlBtnUpgrade,
      @NonNull RelativeLayout rlBtnWatchVideo, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvUnblockByVideoLabel,
      @NonNull AppCompatTextView tvUpgradeToPremiumDescriptionLabel) {
    this.rootView = rootView;
    this.ivBottomSheetHeader = ivBottomSheetHeader;
    this.llContainer = llContainer;
    this.llProgress = llProgress;
    this.llVideoPlayWrapper = llVideoPlayWrapper;
    this.progress = progress;
    this.rlBtnUpgrade = rlBtnUpgrade;
    this.rlBtnWatchVideo = rlBtnWatchVideo;
    this.tvDescription = tvDescription;
    this.tvUnblockByVideoLabel = tvUnblockByVideoLabel;
    this.tvUpgradeToPremiumDescriptionLabel = tvUpgradeToPremiumDescriptionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetExplanationLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself while still using parent
    // for layout params; attaching, if requested, happens next with addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bottom_sheet_explanation_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetExplanationLimitBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the error path after the block can report it.
    int id;
    // Each failed check breaks here to the exception path; the constructor call at the end runs
    // only if every check passed.
    missingId: {
      id = R.id.iv_bottom_sheet_header;
      // Lookups stop at the first absence, so if ll_progress and progress were both missing only
      // ll_progress would appear in the message.
      ImageView ivBottomSheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomSheetHeader == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ll_video_play_wrapper;
      LinearLayoutCompat llVideoPlayWrapper = ViewBindings.findChildViewById(rootView, id);
      if (llVideoPlayWrapper == null) {
        break missingId;
      }

      // The id is progress and the field has the same name; like the others, it is checked for
      // null before moving on.
      id = R.id.progress;
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rl_btn_upgrade;
      RelativeLayout rlBtnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnUpgrade == null) {
        break missingId;
      }

      id = R.id.rl_btn_watch_video;
      RelativeLayout rlBtnWatchVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnWatchVideo == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_unblock_by_video_label;
      AppCompatTextView tvUnblockByVideoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUnblockByVideoLabel == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_to_premium_description_label;
      AppCompatTextView tvUpgradeToPremiumDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeToPremiumDescriptionLabel == null) {
        break missingId;
      }

      // Casting the root happens last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all ten children were found.
      return new BottomSheetExplanationLimitBinding((ConstraintLayout) rootView, ivBottomSheetHeader,
          llContainer, llProgress, llVideoPlayWrapper, progress, rlBtnUpgrade, rlBtnWatchVideo,
          tvDescription, tvUnblockByVideoLabel, tvUpgradeToPremiumDescriptionLabel);
    }
    // getResourceName returns the package:type/entry form, e.g. a missing rl_btn_upgrade yields a
    // message ending in id/rl_btn_upgrade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
