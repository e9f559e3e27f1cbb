/*
 * Binds fragment_favorite_chestionars: a RelativeLayout root with a RecyclerView and a TextView.
 * inflate builds the tree from R.layout.fragment_favorite_chestionars and passes it to bind, which
 * requires both children and throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class FragmentFavoriteChestionarsBinding implements ViewBinding {
  /**
   * Root cast to RelativeLayout in bind; both child fields were found under it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvFavorites;

  @NonNull
  public final TextView tvNoFavoriteQuestions;

  public FragmentFavoriteChestionarsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvFavorites, @NonNull TextView tvNoFavoriteQuestions) {
    this.rootView = rootView;
    this.rvFavorites = rvFavorites;
    this.tvNoFavoriteQuestions = tvNoFavoriteQuestions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteChestionarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorite_chestionars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteChestionarsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_favorites;
      // Checked first, so if both children are missing the message names rv_favorites.
      RecyclerView rvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorites == null) {
        break missingId;
      }

      id = R.id.tv_no_favorite_questions;
      TextView tvNoFavoriteQuestions = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFavoriteQuestions == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after both lookups succeed; another root type
      // throws ClassCastException here.
      return new FragmentFavoriteChestionarsBinding((RelativeLayout) rootView, rvFavorites,
          tvNoFavoriteQuestions);
    }
    // Converts the id to its readable resource name, e.g. a message ending in
    // id/tv_no_favorite_questions when only the text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
