package ro.lorrivik.scoala.core

import app.di2.Module

/**
 * Groups the DI modules into named lists that getAllModules concatenates. A group's name does not
 * reliably describe the modules it holds.
 */
abstract class ModuleRegistry {
    companion object {
        /**
         * Each getter builds a new list and calls every getModule() again on each call.
         */
        fun getCoreModules(): List<Module> = listOf(
            feedback.getModule(),
            app.chestionar.di.ChestionarModules.getModule(),
            app.exam.di.getModule(),
            app.core.AppModules.getAppModule()
        )

        fun getSyncModules(): List<Module> = listOf(
            di.modules.ViewModelModule.getViewModelModule(),
            app.di.AppModules.getModule(),
            app.rateus.RateUsModule.getModule(),
            app.history.di.HistoryModules.getModule()
        )

        fun getSettingsModules(): List<Module> = listOf(
            app.di.modules.UseCaseModules.getModule(),
            app.sync.di.SyncModules.getModule(),
            app.config.di.getModule()
        )

        fun getStatsModules(): List<Module> = listOf(consent.ConsentModule.getModule())

        fun getQuizModules(): List<Module> = listOf(
            app.di3.CoreModule.getModule(),
            app.premium.BillingModules.getModule(),
            app.log.LogModule.getLogModule(),
            app.stats.di.StatsModules.getModule(),
            dialogs.DiModules.getDiModule(),
            app.notification.di.NotificationModules.getModule()
        )

        fun getBillingModules(): List<Module> = listOf(
            app.search.di.SearchModules.getModule(),
            app.review.di.ReviewModules.getModule()
        )

        fun getSearchModules(): List<Module> = listOf(app.favorite.FavoriteModule.getFavoriteModule())

        fun getNotificationModules(): List<Module> = listOf(
            app.quiz.di.QuizModules.getModule(),
            app.practice.di.PracticeModules.getModule()
        )

        fun getAnalyticsModules(): List<Module> = listOf(
            app.analytics.events.EventsModule.getModule(),
            app.analytics.screens.ScreensModule.getModule(),
            app.analytics.sessions.SessionsModule.getModule(),
            app.analytics.reports.ReportsModule.getModule()
        )

        fun getExamModules(): List<Module> = listOf(app.setup.AppModules.getModule())

        /**
         * Every group getter is added exactly once, in the order below. Duplicates are not
         * removed, so a module returned by two groups would appear twice.
         */
        fun getAllModules(): List<Module> {
            // A fresh list per call lets a caller change its copy without affecting later calls.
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

        fun getReviewModules(): List<Module> = listOf(app.network.NetworkModuleHolder.getAppModule())

        fun getAdsModules(): List<Module> = listOf(premium.DiModules.getModule())

        fun getLoggingModules(): List<Module> = listOf(ui.splash.getModule())
    }
}
