/*
 * Binds the activity_signs layout: eight LinearLayout containers and a toolbar held as a
 * ToolbarBinding. inflate builds the tree, and bind resolves each container by ID in a fixed
 * order, throwing with the name of the first ID it cannot find. bind then casts the root to
 * LinearLayout. Field names differ from the IDs they are read from, so the field-to-ID pairing is
 * defined only in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class SignsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout warningLayout;

  @NonNull
  public final LinearLayout touristInfoLayout;

  @NonNull
  public final LinearLayout informationLayout;

  @NonNull
  public final LinearLayout prohibitionLayout;

  @NonNull
  public final LinearLayout obligationLayout;

  @NonNull
  public final LinearLayout directionLayout;

  @NonNull
  public final LinearLayout additionalSignsLayout;

  @NonNull
  public final LinearLayout priorityLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Assigns each argument as given; only bind checks that the views exist.
   */
  public SignsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout warningLayout,
      @NonNull LinearLayout touristInfoLayout, @NonNull LinearLayout informationLayout,
      @NonNull LinearLayout prohibitionLayout, @NonNull LinearLayout obligationLayout,
      @NonNull LinearLayout directionLayout, @NonNull LinearLayout additionalSignsLayout,
      @NonNull LinearLayout priorityLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.warningLayout = warningLayout;
    this.touristInfoLayout = touristInfoLayout;
    this.informationLayout = informationLayout;
    this.prohibitionLayout = prohibitionLayout;
    this.obligationLayout = obligationLayout;
    this.directionLayout = directionLayout;
    this.additionalSignsLayout = additionalSignsLayout;
    this.priorityLayout = priorityLayout;
    this.toolbar = toolbar;
  }

  /**
   * Checks ll_avertizare first and toolbarLayout last. For example, with ll_obligare and
   * ll_prioritate both absent, the four earlier lookups pass, the break happens at ll_obligare,
   * and only that ID appears in the message.
   */
  @NonNull
  public static SignsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_avertizare;
      LinearLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      id = R.id.ll_info_turistic;
      LinearLayout touristInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (touristInfoLayout == null) {
        break missingId;
      }

      id = R.id.ll_informare;
      LinearLayout informationLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationLayout == null) {
        break missingId;
      }

      id = R.id.ll_interzicere;
      LinearLayout prohibitionLayout = ViewBindings.findChildViewById(rootView, id);
      if (prohibitionLayout == null) {
        break missingId;
      }

      id = R.id.ll_obligare;
      LinearLayout obligationLayout = ViewBindings.findChildViewById(rootView, id);
      if (obligationLayout == null) {
        break missingId;
      }

      id = R.id.ll_orientare;
      LinearLayout directionLayout = ViewBindings.findChildViewById(rootView, id);
      if (directionLayout == null) {
        break missingId;
      }

      id = R.id.ll_panouri_aditionale;
      LinearLayout additionalSignsLayout = ViewBindings.findChildViewById(rootView, id);
      if (additionalSignsLayout == null) {
        break missingId;
      }

      id = R.id.ll_prioritate;
      LinearLayout priorityLayout = ViewBindings.findChildViewById(rootView, id);
      if (priorityLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding only after every container lookup has
      // succeeded.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // All eight containers share the LinearLayout type, so the compiler cannot catch a swapped
      // argument; this order must match the constructor's parameters.
      return new SignsBinding((LinearLayout) rootView, warningLayout, touristInfoLayout,
          informationLayout, prohibitionLayout, obligationLayout, directionLayout,
          additionalSignsLayout, priorityLayout, binding_toolbar);
    }
    // Reached only through a break; the name comes from the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SignsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since the root is added to it.
   */
  @NonNull
  public static SignsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates without attaching, so the returned view is the layout root that bind
    // searches and casts.
    View root = inflater.inflate(R.layout.activity_signs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
