package app.setup

import migration.AsyncMigrator
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val appModule = module {
  // factory builds a new runner per request, while AsyncMigrator is shared as a single.
  factory { AppMigrationRunner(androidApplication(), get(), get(), get()) }
  single { AsyncMigrator(androidApplication()) }
}
