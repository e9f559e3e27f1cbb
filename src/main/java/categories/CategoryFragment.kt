/*
 * Shows the four exam categories A to D and reports the tapped one to the host activity through
 * ExamCategoryListener. onCreate takes the listener from the activity. onViewCreated binds one
 * shared click listener to the four category views, then installs the fragment's toolbar as the
 * activity's action bar with an up button and a title.
 */
package categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import base.BaseFragment
import app.binding.SelectCategoryBinding
import di.modules.ExamCategoryListener
import extensions.bindClick
import app.data.Category
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R
import app.core.AppUtils

class CategoryFragment : BaseFragment<SelectCategoryBinding, CategoryViewModel>() {

    /**
     * Stays null if onCreate found no activity, and then taps are ignored.
     */
    var listener: ExamCategoryListener? = null

    private val categoryClickListener = View.OnClickListener { view ->
        val category = when (view.id) {
            R.id.ll_cat_a -> Category.A
            R.id.ll_cat_b -> Category.B
            R.id.ll_cat_c -> Category.C
            R.id.ll_cat_d -> Category.D
            else -> throw IllegalArgumentException("Invalid category id: ${view.id}")
        }
        listener?.onCategorySelected(category)
    }

    private fun setupCategoryClicks(view: View) {
        val categoryViews = intArrayOf(
            R.id.ll_cat_a,
            R.id.ll_cat_b,
            R.id.ll_cat_c,
            R.id.ll_cat_d
        )
        categoryViews.forEach { id ->
            view.findViewById<View>(id).bindClick(categoryClickListener)
        }
    }

    /**
     * Reads through binding on every access, so it is valid only once the binding has been
     * inflated.
     */
    val toolbar: Toolbar
        get() = binding.toolbar.toolbar

    override val viewModel: CategoryViewModel by viewModel()

    override fun createBinding(layoutInflater: LayoutInflater, parent: ViewGroup?): SelectCategoryBinding {
        return SelectCategoryBinding.inflate(layoutInflater, parent, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity does not implement ExamCategoryListener.
        // A null activity leaves listener null.
        listener = activity as ExamCategoryListener?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bundle goes to AppUtils.clearBundle after super has written the fragment's state
        // into it.
        AppUtils.clearBundle(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = binding.root
        setupCategoryClicks(content)
        baseActivity?.apply {
            // Must run before supportActionBar is read, so that the up button and title apply to
            // this toolbar. Nothing is configured when baseActivity is null.
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setHomeButtonEnabled(true)
                setTitle(R.string.txt_chestionare)
            }
        }
    }

    companion object {
        val TAG: String? = CategoryFragment::class.java.simpleName
    }
}
