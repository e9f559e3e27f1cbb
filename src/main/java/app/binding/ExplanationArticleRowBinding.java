/*
 * Binds one explanation_article_row layout: a ConstraintLayout root with a button, a divider view,
 * a TextSwitcher and two AppCompatTextView children. inflate builds the row from
 * R.layout.explanation_article_row and passes it to bind, which resolves the five children in
 * declaration order. The binding is created only when all five exist; otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class ExplanationArticleRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnShowEntireArticle;

  /**
   * Typed as plain View, so any view class carrying R.id.divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  /**
   * Found by id only; this binding sets no factory or text on the switcher, leaving that to
   * callers.
   */
  @NonNull
  public final TextSwitcher textSwitcher;

  @NonNull
  public final AppCompatTextView tvArticleName;

  @NonNull
  public final AppCompatTextView tvChapter;

  /**
   * Stores the five children and the root without checks; bind ensures each is non-null.
   */
  public ExplanationArticleRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnShowEntireArticle, @NonNull View divider,
      @NonNull TextSwitcher textSwitcher, @NonNull AppCompatTextView tvArticleName,
      @NonNull AppCompatTextView tvChapter) {
    this.rootView = rootView;
    this.btnShowEntireArticle = btnShowEntireArticle;
    this.divider = divider;
    this.textSwitcher = textSwitcher;
    this.tvArticleName = tvArticleName;
    this.tvChapter = tvChapter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExplanationArticleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the row root rather than parent because attachToRoot is false; the row is added to
    // parent below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.explanation_article_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExplanationArticleRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the exception after the block names the view that was
    // missing.
    int id;
    // A break from any check jumps past the constructor call straight to the exception.
    missingId: {
      id = R.id.btn_show_entire_article;
      AppCompatButton btnShowEntireArticle = ViewBindings.findChildViewById(rootView, id);
      if (btnShowEntireArticle == null) {
        break missingId;
      }

      id = R.id.divider;
      // Checked second, so a row lacking both divider and tv_chapter reports divider.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textSwitcher;
      TextSwitcher textSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (textSwitcher == null) {
        break missingId;
      }

      id = R.id.tv_article_name;
      AppCompatTextView tvArticleName = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleName == null) {
        break missingId;
      }

      id = R.id.tv_chapter;
      AppCompatTextView tvChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvChapter == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after all five lookups succeed; a different
      // root type throws ClassCastException here.
      return new ExplanationArticleRowBinding((ConstraintLayout) rootView, btnShowEntireArticle,
          divider, textSwitcher, tvArticleName, tvChapter);
    }
    // Produces the readable id name, e.g. a message ending in id/tv_chapter when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
