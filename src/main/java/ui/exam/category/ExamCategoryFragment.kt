/*
 * Shows an exam category's start screen and passes the start action on to the hosting activity.
 * newInstance puts the category's enum name into the arguments, and onCreate rebuilds the category
 * with Category.valueOf. The fragment must therefore be built through newInstance and hosted by an
 * activity that implements ExamCategoryListener. onViewCreated then sets up the toolbar, wires the
 * start image to the listener and fills the text views from the category.
 */
package ui.exam.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import app.binding.StartExamBinding
import app.core.AppUtils
import app.data.Category
import base.BaseFragment
import extensions.bindClick
import di.modules.ExamCategoryListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.lorrivik.scoala.R

class ExamCategoryFragment : BaseFragment<StartExamBinding, ExamCategoryViewModel>() {
    companion object {
        val TAG: String = ExamCategoryFragment::class.java.simpleName

        fun newInstance(category: Category): ExamCategoryFragment {
            val f = ExamCategoryFragment()
            // The key must match the one read back in onCreate, and the enum name is stored so
            // that valueOf can restore it.
            val args = bundleOf(
                "80l9OLCMnWkbYBilpRwf" to category.name
            )
            f.arguments = args
            return f
        }
    }

    private lateinit var category: Category
    override val viewModel: ExamCategoryViewModel by viewModel()
    private var listener: ExamCategoryListener? = null

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?) =
        StartExamBinding.inflate(layoutInflater, container, false)

    private fun setupToolbar() {
        // With no base activity the whole toolbar setup is skipped.
        baseActivity?.let { baseAct ->
            baseAct.setSupportActionBar(toolbar)

            baseAct.supportActionBar?.let { actionBar ->
                actionBar.setDisplayShowTitleEnabled(true)
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setDisplayShowHomeEnabled(true)
                actionBar.setTitle(R.string.txt_exam)
            }
        }
    }

    /**
     * Resolved through binding on each access, so it is read only after the view exists, as
     * setupToolbar does from onViewCreated.
     */
    private val toolbar: Toolbar
        get() = binding.toolbarLayout.toolbar


    private fun onStartExamClick(view: View) {
        // If the listener is null, the click does nothing.
        listener?.onStartExam()
    }

    private val startExamClickListener = View.OnClickListener(::onStartExamClick)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A host that does not implement ExamCategoryListener makes this cast throw; a null
        // activity leaves the listener null.
        listener = activity as ExamCategoryListener?
        arguments?.getString("80l9OLCMnWkbYBilpRwf")?.also { catName ->
            category = Category.valueOf(catName)
        } ?: run {
            // Missing arguments or a missing key reach here and throw IllegalStateException, while
            // an unknown name makes valueOf throw instead.
            error("Can't load category, cat: ${arguments?.getString("80l9OLCMnWkbYBilpRwf")}")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so it acts on the state the superclass has already written.
        AppUtils.clearBundle(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        binding.ivStartExam.bindClick(startExamClickListener)
        binding.tvExamCategory.text = getString(R.string.txt_examinare_category, category)
        // Both detail strings get the same question count and duration arguments.
        binding.tvExamDetails1.text = getString(R.string.txt_exam_details_1, category.questionCount, category.duration)
        binding.tvExamDetails2.text = getString(R.string.txt_exam_details_2, category.questionCount, category.duration)
    }

}
