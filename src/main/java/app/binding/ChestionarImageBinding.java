/*
 * Binds the activity_chestionar_image layout to a zoomable PhotoView and a nested toolbar binding.
 * inflate builds the tree and delegates to bind. bind resolves the children in a fixed order and
 * throws with the first missing ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class ChestionarImageBinding implements ViewBinding {
    public final android.widget.RelativeLayout root;

    public final PhotoView photoView;

    public final ToolbarLayoutBinding toolbar;

    public ChestionarImageBinding(android.widget.RelativeLayout rootView,
            PhotoView photoView, ToolbarLayoutBinding toolbar) {
        this.root = rootView;
        this.photoView = photoView;
        this.toolbar = toolbar;
    }

    @Override
    public android.widget.RelativeLayout getRoot() {
        return root;
    }

    public static ChestionarImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation. The root is added to it only when
     * attachToParent is true, and then parent must be non-null.
     */
    public static ChestionarImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_chestionar_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChestionarImageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.photoView;
            PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            // The toolbar is looked up as a plain View because its children are bound separately
            // by ToolbarLayoutBinding.bind.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

            // The cast assumes the layout's root is a RelativeLayout. Any other type throws
            // ClassCastException here, after all the children were found.
            return new ChestionarImageBinding((RelativeLayout) rootView, photoView, binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
