/*
 * Binds the fragment_select_category layout to four category containers and a nested toolbar.
 * inflate produces the root and bind resolves each required child in order. The first missing
 * child stops the process with a NullPointerException that carries its resource name, so every
 * returned binding has all fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class SelectCategoryBinding implements ViewBinding {
    public final LinearLayout root;

    /**
     * The four category fields are independent containers. The binding assigns them no order
     * beyond their lookup sequence.
     */
    public final LinearLayout llCatA;

    public final LinearLayout llCatB;

    public final LinearLayout llCatC;

    public final LinearLayout llCatD;

    public final ToolbarLayoutBinding toolbar;

    public SelectCategoryBinding(LinearLayout rootView, LinearLayout llCatA,
            LinearLayout llCatB, LinearLayout llCatC, LinearLayout llCatD,
            ToolbarLayoutBinding toolbar) {
        this.root = rootView;
        this.llCatA = llCatA;
        this.llCatB = llCatB;
        this.llCatC = llCatC;
        this.llCatD = llCatD;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Only this overload exists. A null parent works only with attachToParent false, because true
     * leads to parent.addView.
     */
    public static SelectCategoryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_select_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectCategoryBinding bind(View rootView) {
        int id;
        // Lookups run from category A to D and then the toolbar. If llCatC is absent, the block
        // exits with id equal to R.id.ll_cat_c, and D and the toolbar are skipped.
        missingId: {
            id = R.id.ll_cat_a;
            LinearLayout llCatA = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llCatA == null) {
                break missingId;
            }

            id = R.id.ll_cat_b;
            LinearLayout llCatB = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llCatB == null) {
                break missingId;
            }

            id = R.id.ll_cat_c;
            LinearLayout llCatC = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llCatC == null) {
                break missingId;
            }

            id = R.id.ll_cat_d;
            LinearLayout llCatD = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llCatD == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar's own children are bound by ToolbarLayoutBinding.bind, whose failures
            // surface from that call rather than from this method's message.
            ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

            // The cast assumes a LinearLayout root and throws ClassCastException for any other
            // type.
            return new SelectCategoryBinding((LinearLayout) rootView, llCatA, llCatB, llCatC,
                    llCatD, binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
