/*
 * Binds the fragment_legislation layout, whose root view is itself the RecyclerView, so there are
 * no child lookups. Both fields refer to the same view object. bind rejects a null root explicitly
 * and relies on the cast for type checking.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import ro.lorrivik.scoala.R;

public final class LegislationBinding implements ViewBinding {
    public final RecyclerView root;

    public final RecyclerView recyclerView;

    /**
     * Callers of bind pass the same instance for rootView and recyclerView.
     */
    public LegislationBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.root = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return root;
    }

    public static LegislationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.fragment_legislation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LegislationBinding bind(View rootView) {
        // Without children to look up, the only failure cases are a null root, reported here with
        // the name rootView, and a non-RecyclerView root, which throws ClassCastException on the
        // next line.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RecyclerView recyclerView = (RecyclerView) rootView;

        return new LegislationBinding((RecyclerView) rootView, recyclerView);
    }
}
