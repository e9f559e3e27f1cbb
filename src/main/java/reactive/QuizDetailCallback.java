/*
 * Declares a single-method callback that receives a QuizDetailViewModel, so a lambda can implement
 * it.
 */
package reactive;

import viewmodel.QuizDetailViewModel;

public interface QuizDetailCallback {
    void accept(QuizDetailViewModel viewModel);
}
