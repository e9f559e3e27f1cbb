/*
 * Declares Koin view model factories; SplashViewModel's five dependencies are resolved by type
 * from the graph.
 */
package ui.splash

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ro.lorrivik.scoala.menu.presentation.MenuViewModel

val module = module {
   viewModel { SplashViewModel(get(), get(), get(), get(), get()) }
   viewModel { MenuViewModel() }
}
