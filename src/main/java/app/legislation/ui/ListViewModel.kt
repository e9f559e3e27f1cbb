package app.legislation.ui

import base.FragmentDialogViewModel

/**
 * Base of the legislation list view models; the lists are read from App.dbResult by the fragments.
 */
open class ListViewModel : FragmentDialogViewModel()
