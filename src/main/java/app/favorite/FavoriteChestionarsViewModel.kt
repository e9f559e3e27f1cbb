package app.favorite

import base.FragmentDialogViewModel

/**
 * The favorites listing's model; only the base events are used.
 */
class FavoriteChestionarsViewModel : FragmentDialogViewModel()
