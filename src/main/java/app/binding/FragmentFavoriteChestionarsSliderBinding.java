/*
 * Binds fragment_favorite_chestionars_slider: a RelativeLayout root with a RelativeLayout child
 * with id rl_swipe and a ViewPager2. inflate builds the tree from
 * R.layout.fragment_favorite_chestionars_slider and passes it to bind, which requires both
 * children and throws a NullPointerException naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class FragmentFavoriteChestionarsSliderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlSwipe;

  /**
   * Only the reference is kept; no adapter is set by this binding.
   */
  @NonNull
  public final ViewPager2 viewPager;

  public FragmentFavoriteChestionarsSliderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlSwipe, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.rlSwipe = rlSwipe;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteChestionarsSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorite_chestionars_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteChestionarsSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_swipe;
      RelativeLayout rlSwipe = ViewBindings.findChildViewById(rootView, id);
      if (rlSwipe == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Checked after rl_swipe, so with both absent only rl_swipe is reported.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after both lookups succeed; a different root type
      // throws ClassCastException here.
      return new FragmentFavoriteChestionarsSliderBinding((RelativeLayout) rootView, rlSwipe,
          viewPager);
    }
    // Gives the full resource name, e.g. a message ending in id/viewPager when the pager is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
