package dialogs

import di.module
import domain.Interactor

val diModule = module {
    // factory: every request builds a new Interactor with its dependency resolved by get().
    factory {
        Interactor(get())
    }
}
