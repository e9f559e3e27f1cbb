package quiz

import base.ActivityDialogViewModel

/**
 * The last exam review's model; only the base events are used.
 */
class LastExamViewModel : ActivityDialogViewModel()
