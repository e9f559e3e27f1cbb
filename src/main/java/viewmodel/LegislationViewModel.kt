package viewmodel

import base.ActivityDialogViewModel

/**
 * The legislation screen only holds the two tabs, so its view model adds nothing to the base.
 */
class LegislationViewModel : ActivityDialogViewModel()
