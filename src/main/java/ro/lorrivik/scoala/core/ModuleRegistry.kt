/*
 * Collects the app's Koin modules into small named lists and concatenates them into one list in
 * getAllModules. Each group method builds a new list on every call, and two of them (billing and
 * analytics) currently return empty lists. getAllModules is the only method that combines groups,
 * so a module reaches the full list only if it is placed in one of the groups it reads.
 */
package ro.lorrivik.scoala.core

import org.koin.core.module.Module

abstract class ModuleRegistry {
    companion object {
        fun getCoreModules(): List<Module> = listOf(
            feedback.feedbackModule,
            app.exam.di.examViewModelModule,
        )

        fun getSyncModules(): List<Module> = listOf(
            di.modules.viewModelModule,
            app.di.module,
            app.rateus.RateUsModule.module,
            app.history.di.historyModule
        )

        fun getSettingsModules(): List<Module> = listOf(
            app.di.modules.useCaseModule,
            app.config.di.configModule
        )

        fun getStatsModules(): List<Module> = listOf(consent.module)

        fun getQuizModules(): List<Module> = listOf(
            dialogs.diModule,
        )

        /**
         * Empty group: it adds nothing to getAllModules but keeps its slot in the combined order.
         */
        fun getBillingModules(): List<Module> = listOf(
        )

        fun getSearchModules(): List<Module> = listOf(app.favorite.favoriteModule)

        fun getNotificationModules(): List<Module> = listOf(
            app.practice.di.practiceModule
        )

        fun getAnalyticsModules(): List<Module> = listOf(
        )

        fun getExamModules(): List<Module> = listOf(app.setup.appModule)

        /**
         * Appends every group in a fixed order, starting with quiz and exam and ending with
         * billing and review. The result keeps any duplicate module that appears in more than one
         * group, because nothing here filters the list.
         */
        fun getAllModules(): List<Module> {
            val modules = ArrayList<Module>()
            modules.addAll(getQuizModules())
            modules.addAll(getExamModules())
            modules.addAll(getStatsModules())
            modules.addAll(getSearchModules())
            modules.addAll(getAdsModules())
            modules.addAll(getSyncModules())
            modules.addAll(getSettingsModules())
            modules.addAll(getNotificationModules())
            modules.addAll(getCoreModules())
            modules.addAll(getAnalyticsModules())
            modules.addAll(getLoggingModules())
            modules.addAll(getBillingModules())
            modules.addAll(getReviewModules())
            return modules
        }

        fun getReviewModules(): List<Module> = listOf(app.network.networkModule)

        fun getAdsModules(): List<Module> = listOf(premium.premiumModule)

        fun getLoggingModules(): List<Module> = listOf(ui.splash.module)
    }
}
