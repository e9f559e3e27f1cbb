package app.practice.di

import base.ActivityDialogViewModel

/**
 * The details screen reads its signs from App.dbResult, so its view model adds nothing to the base.
 */
class SignDetailsViewModel : ActivityDialogViewModel()
