package viewmodels

import base.ActivityDialogViewModel

/**
 * The exam host's model. The activity keeps the exam state itself; only the base events are used.
 */
class ChestionarViewModel : ActivityDialogViewModel()
