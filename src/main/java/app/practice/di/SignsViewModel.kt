package app.practice.di

import base.ActivityDialogViewModel

/**
 * The signs screen only opens the details of a type, so its view model adds nothing to the base.
 */
class SignsViewModel : ActivityDialogViewModel()
