/*
 * Binds activity_legislation. inflate inflates the layout unattached, optionally adds it to a
 * parent, and passes the root to bind. bind looks up the tabs, the included toolbar and the pager
 * in that order, and wraps the toolbar view in its own ToolbarBinding. Only then does it cast the
 * root and build the binding. Any absent id ends the search and is reported in a
 * NullPointerException, so no partial binding is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ro.lorrivik.scoala.R;

/**
 * Views of activity_legislation; the root must be a CoordinatorLayout.
 */
public final class ActivityLegislationBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout tabs;

  /**
   * A nested binding rather than a view; its views are reached through the ToolbarBinding that
   * bind built from the view under R.id.toolbarLayout.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * No checks here; each field is set once and never changes.
   */
  public ActivityLegislationBinding(@NonNull CoordinatorLayout rootView, @NonNull TabLayout tabs,
      @NonNull ToolbarBinding toolbarLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegislationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: a detached root whose layout_ attributes get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegislationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so bind sees this layout's root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.activity_legislation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegislationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Stops at the first absent id in the order tabs, toolbarLayout, viewPager and reports that
    // one.
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Bound with ToolbarBinding, so the view under toolbarLayout must itself be a Toolbar;
      // otherwise ClassCastException is thrown before viewPager is checked.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast last, so a layout missing a child reports that id first; a root of
      // another class throws ClassCastException here.
      return new ActivityLegislationBinding((CoordinatorLayout) rootView, tabs, binding_toolbarLayout,
          viewPager);
    }
    // For example, a layout without viewPager leaves id at R.id.viewPager, giving a message that
    // ends in id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
