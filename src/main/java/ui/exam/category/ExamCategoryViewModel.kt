package ui.exam.category

import base.FragmentDialogViewModel

/**
 * The start screen's model; only the base events are used.
 */
class ExamCategoryViewModel : FragmentDialogViewModel()
