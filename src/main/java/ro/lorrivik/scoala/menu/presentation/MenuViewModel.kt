package ro.lorrivik.scoala.menu.presentation

import base.ActivityDialogViewModel

/**
 * The menu only opens other screens, so its view model adds nothing to the base.
 */
class MenuViewModel : ActivityDialogViewModel()
