/*
 * Holds typed references to the loading overlay, the content column, the progress bar and the text
 * view of the activity_chestionar layout. Both inflate forms build the view tree and hand its root
 * to bind, which looks up every required child by ID and returns an immutable holder. If any child
 * is missing, bind throws instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class ChestionarBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ConstraintLayout clLoading;

    public final LinearLayout llContent;

    public final ProgressBar progress;

    public final TextView textView;

    public ChestionarBinding(ConstraintLayout rootView, ConstraintLayout clLoading,
            LinearLayout llContent, ProgressBar progress, TextView textView) {
        this.root = rootView;
        this.clLoading = clLoading;
        this.llContent = llContent;
        this.progress = progress;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Builds a standalone tree with no parent and no attachment, for callers that set the root as
     * content themselves.
     */
    public static ChestionarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChestionarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attachment, so layout params come from parent while
        // adding the view stays under this method's control. A true attachToParent with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.activity_chestionar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChestionarBinding bind(View rootView) {
        int id;
        // The labeled block exits on the first null lookup with id still holding that lookup's
        // resource. For example, if cl_loading is found but ll_content is not, id equals
        // R.id.ll_content when the break happens.
        missingId: {
            id = R.id.cl_loading;
            ConstraintLayout clLoading = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clLoading == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top view is not a
            // ConstraintLayout.
            return new ChestionarBinding((ConstraintLayout) rootView, clLoading, llContent,
                    progress, textView);
        }
        // The resource name is taken from the first ID that failed, so the exception message names
        // exactly one missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
