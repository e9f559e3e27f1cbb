package categories

import base.FragmentDialogViewModel

/**
 * The category list's model; only the base events are used.
 */
class CategoryViewModel : FragmentDialogViewModel()
