/*
 * Wraps the activity_chestionars_history layout, which contains a history list, an empty-history
 * message, an upgrade panel with a blur image, a premium button and description texts, and a
 * toolbar. The inflate methods produce the root view and pass it to bind. bind resolves eight
 * children in declaration order, seven of them directly and the toolbar as a nested
 * ToolbarBinding. The first lookup that returns null aborts construction with a
 * NullPointerException naming that view, so a binding instance always has every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.lorrivik.scoala.R;

public final class ChestionarsHistoryBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final Button btnSeePremium;

    public final ImageView ivBlur;

    public final LinearLayout llUpgradeRequired;

    public final RecyclerView rvHistory;

    /**
     * Unlike several sibling bindings, this toolbar field uses ToolbarBinding rather than
     * ToolbarLayoutBinding, although it is found under the same toolbarLayout ID.
     */
    public final ToolbarBinding toolbar;

    public final TextView tvFeatureDescription;

    public final TextView tvNoHistory;

    public final TextView tvPaymentInfo;

    public ChestionarsHistoryBinding(ConstraintLayout rootView,
            Button btnSeePremium, ImageView ivBlur,
            LinearLayout llUpgradeRequired, RecyclerView rvHistory,
            ToolbarBinding toolbar, TextView tvFeatureDescription,
            TextView tvNoHistory, TextView tvPaymentInfo) {
        this.root = rootView;
        this.btnSeePremium = btnSeePremium;
        this.ivBlur = ivBlur;
        this.llUpgradeRequired = llUpgradeRequired;
        this.rvHistory = rvHistory;
        this.toolbar = toolbar;
        this.tvFeatureDescription = tvFeatureDescription;
        this.tvNoHistory = tvNoHistory;
        this.tvPaymentInfo = tvPaymentInfo;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and no attachment, which avoids the null parent reaching
     * addView.
     */
    public static ChestionarsHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChestionarsHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly. When attachToParent is true, addView puts the root
        // into parent, which must then be non-null.
        View root = inflater.inflate(R.layout.activity_chestionars_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChestionarsHistoryBinding bind(View rootView) {
        int id;
        // Each step assigns id before its lookup, so on a break id identifies the failing view.
        // For example, a layout lacking rv_history but holding the three views before it exits
        // with id equal to R.id.rv_history, and later views are never looked up.
        missingId: {
            id = R.id.btn_see_premium;
            Button btnSeePremium = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSeePremium == null) {
                break missingId;
            }

            id = R.id.iv_blur;
            ImageView ivBlur = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBlur == null) {
                break missingId;
            }

            id = R.id.ll_upgrade_required;
            LinearLayout llUpgradeRequired = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llUpgradeRequired == null) {
                break missingId;
            }

            id = R.id.rv_history;
            RecyclerView rvHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvHistory == null) {
                break missingId;
            }

            // The toolbar container is found by ID, and its own children are then resolved by
            // ToolbarBinding.bind before the remaining text views are checked.
            id = R.id.toolbarLayout;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.tv_feature_description;
            TextView tvFeatureDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFeatureDescription == null) {
                break missingId;
            }

            id = R.id.tv_no_history;
            TextView tvNoHistory = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoHistory == null) {
                break missingId;
            }

            id = R.id.tv_payment_info;
            TextView tvPaymentInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPaymentInfo == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException
            // even though all children were found.
            return new ChestionarsHistoryBinding((ConstraintLayout) rootView, btnSeePremium, ivBlur,
                    llUpgradeRequired, rvHistory, binding_toolbar, tvFeatureDescription,
                    tvNoHistory, tvPaymentInfo);
        }
        // The resource name is read only on the failure path, so successful binds never touch
        // Resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
