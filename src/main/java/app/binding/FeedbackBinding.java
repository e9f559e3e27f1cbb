/*
 * Inflates or binds activity_feedback, rooted at a LinearLayout. It exposes five child views
 * directly and the toolbar child through a nested ToolbarLayoutBinding. bind locates each child by
 * id in a fixed order and hands the toolbar view to ToolbarLayoutBinding.bind once it is found.
 * The first missing id stops the lookups and raises an exception that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llInviteYourFriends;

  /**
   * A nested binding rather than a view; the toolbar itself is reached through
   * toolbarLayout.toolbar.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView tvFollowUsOnFacebook;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRateGooglePlay;

  @NonNull
  public final TextView tvSendFeedback;

  public FeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llInviteYourFriends, @NonNull ToolbarLayoutBinding toolbarLayout,
      @NonNull TextView tvFollowUsOnFacebook, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvRateGooglePlay, @NonNull TextView tvSendFeedback) {
    this.rootView = rootView;
    this.llInviteYourFriends = llInviteYourFriends;
    this.toolbarLayout = toolbarLayout;
    this.tvFollowUsOnFacebook = tvFollowUsOnFacebook;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRateGooglePlay = tvRateGooglePlay;
    this.tvSendFeedback = tvSendFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach, so the returned root is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the root's layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_invite_your_friends;
      LinearLayout llInviteYourFriends = ViewBindings.findChildViewById(rootView, id);
      if (llInviteYourFriends == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View because its concrete type is checked later, by the nested bind.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null. It throws
      // ClassCastException if the view found is not a Toolbar.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.tv_follow_us_on_facebook;
      TextView tvFollowUsOnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowUsOnFacebook == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_rate_google_play;
      TextView tvRateGooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (tvRateGooglePlay == null) {
        break missingId;
      }

      id = R.id.tv_send_feedback;
      TextView tvSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvSendFeedback == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise ClassCastException is thrown
      // after all lookups have succeeded.
      return new FeedbackBinding((LinearLayout) rootView, llInviteYourFriends,
          binding_toolbarLayout, tvFollowUsOnFacebook, tvPrivacyPolicy, tvRateGooglePlay,
          tvSendFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
