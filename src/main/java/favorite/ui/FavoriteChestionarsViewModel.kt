package favorite.ui

import base.FragmentDialogViewModel

/**
 * The favorites detail slider's model; only the base events are used.
 */
class FavoriteChestionarsViewModel : FragmentDialogViewModel()
