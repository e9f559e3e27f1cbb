/*
 * Binds the fragment_learning_medium layout to its reset-history button, start-preparation
 * container, start-exam label and nested toolbar. There is only the three-argument inflate,
 * because fragments usually inflate into a container. That inflate delegates to bind, which checks
 * each required child in order and throws with the resource name of the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class LearningMediumBinding implements ViewBinding {
    public final LinearLayout root;

    public final Button btnResetHistory;

    public final RelativeLayout rlStartPreparation;

    public final ToolbarLayoutBinding toolbar;

    public final TextView tvBtnStartExam;

    public LearningMediumBinding(LinearLayout rootView, Button btnResetHistory,
            RelativeLayout rlStartPreparation, ToolbarLayoutBinding toolbar,
            TextView tvBtnStartExam) {
        this.root = rootView;
        this.btnResetHistory = btnResetHistory;
        this.rlStartPreparation = rlStartPreparation;
        this.toolbar = toolbar;
        this.tvBtnStartExam = tvBtnStartExam;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * No parentless overload exists here, so callers always pass a parent, which may be null only
     * when attachToParent is false. Inflation itself never attaches, and addView does so only on
     * request.
     */
    public static LearningMediumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_learning_medium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LearningMediumBinding bind(View rootView) {
        int id;
        // On a break, id holds the ID of the lookup that failed. For example, a missing
        // rl_start_preparation leaves id as R.id.rl_start_preparation, and the toolbar and label
        // are not searched.
        missingId: {
            id = R.id.btn_reset_history;
            Button btnResetHistory = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnResetHistory == null) {
                break missingId;
            }

            id = R.id.rl_start_preparation;
            RelativeLayout rlStartPreparation = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlStartPreparation == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The nested binding is built before tv_btn_start_exam is checked, so it is discarded
            // if that last lookup fails.
            ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

            id = R.id.tv_btn_start_exam;
            TextView tvBtnStartExam = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBtnStartExam == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout at the top of the layout and throws
            // ClassCastException otherwise.
            return new LearningMediumBinding((LinearLayout) rootView, btnResetHistory,
                    rlStartPreparation, binding_toolbar, tvBtnStartExam);
        }
        // This line is reached only through a break, and at that point id is the single missing
        // view's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
