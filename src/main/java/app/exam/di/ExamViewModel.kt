package app.exam.di

import base.ActivityDialogViewModel

/**
 * The reports screen's model; only the base events are used.
 */
class ExamViewModel : ActivityDialogViewModel()
