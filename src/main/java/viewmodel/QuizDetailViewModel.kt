package viewmodel

import base.ActivityDialogViewModel

/**
 * The question image screen's model; only the base events are used.
 */
class QuizDetailViewModel : ActivityDialogViewModel()
