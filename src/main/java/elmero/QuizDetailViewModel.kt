package elmero

import base.FragmentDialogViewModel

/**
 * The favorite question page's model; only the base events are used.
 */
class QuizDetailViewModel : FragmentDialogViewModel()
