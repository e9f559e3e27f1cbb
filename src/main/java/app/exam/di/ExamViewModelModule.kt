package app.exam.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val examViewModelModule = module {
    // Koin keeps one instance per ViewModelStore owner across configuration changes.
    viewModel { ExamViewModel() }
}
