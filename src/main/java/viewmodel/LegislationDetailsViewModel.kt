package viewmodel

import base.ActivityDialogViewModel

/**
 * The chapter comes with the intent, so this view model adds nothing to the base.
 */
class LegislationDetailsViewModel : ActivityDialogViewModel()
