package viewmodel

import base.ActivityDialogViewModel

/**
 * The settings screen keeps its values in the preferences, so its view model adds nothing to the base.
 */
class SettingsViewModel : ActivityDialogViewModel()
