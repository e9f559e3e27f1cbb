/*
 * Inflates or binds fragment_start_exam, whose root is a LinearLayout, exposing an image, three
 * text views and a nested ToolbarLayoutBinding. Only the three-argument inflate is offered, so
 * callers state the parent and whether to attach. bind finds each child by id in a fixed order,
 * hands the toolbar view to ToolbarLayoutBinding.bind, and throws, naming the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class StartExamBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivStartExam;

  /**
   * A nested binding; its toolbar field is the same object as toolbarLayout.getRoot().
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView tvExamCategory;

  @NonNull
  public final TextView tvExamDetails1;

  @NonNull
  public final TextView tvExamDetails2;

  public StartExamBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStartExam,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull TextView tvExamCategory,
      @NonNull TextView tvExamDetails1, @NonNull TextView tvExamDetails2) {
    this.rootView = rootView;
    this.ivStartExam = ivStartExam;
    this.toolbarLayout = toolbarLayout;
    this.tvExamCategory = tvExamCategory;
    this.tvExamDetails1 = tvExamDetails1;
    this.tvExamDetails2 = tvExamDetails2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned root is the layout's own LinearLayout, which bind then
    // casts. The add to parent happens next, only if requested.
    View root = inflater.inflate(R.layout.fragment_start_exam, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartExamBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_start_exam;
      ImageView ivStartExam = ViewBindings.findChildViewById(rootView, id);
      if (ivStartExam == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The null check above guarantees a non-null view here. A view of another type makes this
      // throw ClassCastException instead of the missing-view error.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.tv_exam_category;
      TextView tvExamCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvExamCategory == null) {
        break missingId;
      }

      id = R.id.tv_exam_details_1;
      TextView tvExamDetails1 = ViewBindings.findChildViewById(rootView, id);
      if (tvExamDetails1 == null) {
        break missingId;
      }

      id = R.id.tv_exam_details_2;
      TextView tvExamDetails2 = ViewBindings.findChildViewById(rootView, id);
      if (tvExamDetails2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new StartExamBinding((LinearLayout) rootView, ivStartExam, binding_toolbarLayout,
          tvExamCategory, tvExamDetails1, tvExamDetails2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
