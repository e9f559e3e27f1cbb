/*
 * Koin module for the exam screens: view models are scoped to their owner, the explanation quota
 * and favorite helper are singletons, and ArticleListBuilder is built fresh per injection.
 */
package app.exam.di

import android.os.Bundle
import app.quota.ArticleListBuilder
import app.quota.ExplanationQuota
import app.ui.results.ExplanationViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import prompt.FavoriteHelper

val examViewModelModule = module {
    viewModel { ExamViewModel() }

    single { ExplanationQuota(androidApplication(), get()) }
    factory { ArticleListBuilder() }
    // The explanation sheet passes its arguments Bundle.
    viewModel { (arguments: Bundle) -> ExplanationViewModel(arguments) }
    single { FavoriteHelper(get()) }
}
