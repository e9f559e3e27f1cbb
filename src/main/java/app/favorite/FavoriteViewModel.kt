package app.favorite

import base.ActivityDialogViewModel

/**
 * The favorites screen's model; only the base events are used.
 */
class FavoriteViewModel : ActivityDialogViewModel()
