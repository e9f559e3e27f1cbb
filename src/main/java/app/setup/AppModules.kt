/*
 * Declares the Koin module for app-wide services. The migration runner is built anew for each
 * request, while every other entry is one shared instance.
 */
package app.setup

import app.analytics.AnalyticsTracker
import c6.Analytics
import log.Settings
import messaging.Messaging
import migration.AsyncMigrator
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.bind
import org.koin.dsl.module
import prefs.Tracker
import ro.lorrivik.scoala.core.ApplicationStateHandler

val appModule = module {
  factory { AppMigrationRunner(androidApplication(), get(), get(), get()) }
  single { AsyncMigrator(androidApplication()) }
  single { Analytics() }
  // Callers ask for the tracker both as the n6 interface and as this class.
  single { AnalyticsTracker(get()) } bind n6.AnalyticsTracker::class
  // Registers an existing singleton instead of constructing a new one.
  single { Tracker.getInstance() }
  single { ApplicationStateHandler(get()) }
  single { Settings() }
  single { Messaging() }
}
