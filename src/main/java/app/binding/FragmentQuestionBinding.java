/*
 * Binds fragment_question by its root alone. inflate inflates the layout detached, attaches it
 * when asked and calls bind, which only casts the root. Since no child is looked up, bind never
 * throws the missing-view error that the other bindings use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.lorrivik.scoala.R;
import ro.lorrivik.scoala.views.ParallaxScrollViewHelper;

/**
 * Views of fragment_question, one learning question page. Only the scrolling root is held here;
 * the question block is bound over the same root with LearningQuestionBinding.
 */
public final class FragmentQuestionBinding implements ViewBinding {
  @NonNull
  public final ParallaxScrollViewHelper rootView;

  /**
   * The same object as rootView; it is not looked up by ID.
   */
  @NonNull
  public final ParallaxScrollViewHelper scrollView;

  /**
   * Takes the two views separately, though bind always passes one object twice.
   */
  public FragmentQuestionBinding(@NonNull ParallaxScrollViewHelper rootView,
      @NonNull ParallaxScrollViewHelper scrollView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ParallaxScrollViewHelper getRoot() {
    return rootView;
  }

  /**
   * The only inflate here takes a parent and an attach flag; parent may be null only when
   * attachToParent is false, since addView is called on it.
   */
  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionBinding bind(@NonNull View rootView) {
    // ClassCastException if the root is not a ParallaxScrollViewHelper.
    ParallaxScrollViewHelper scrollView = (ParallaxScrollViewHelper) rootView;
    return new FragmentQuestionBinding(scrollView, scrollView);
  }
}
