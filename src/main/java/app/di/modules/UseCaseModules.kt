/*
 * Registers Koin factories for the sync use case, signature and environment checks, Base64 codec
 * and questionnaire migration, so every injection gets a new instance.
 */
package app.di.modules

import app.core.Base64Codec
import app.core.EnvironmentChecker
import app.core.SignatureVerifier
import migration.QuestionnaireMigration
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import ro.lorrivik.scoala.config.domain.interactors.SyncUseCase

// Every entry is a factory definition in the root scope, without a qualifier.
val useCaseModule = module {
    factory {
        // The five get() calls resolve by type, so a missing definition fails only when
        // SyncUseCase is first requested.
        SyncUseCase(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory { SignatureVerifier(androidApplication()) }

    factory { EnvironmentChecker(androidApplication()) }

    factory { Base64Codec() }
    factory { QuestionnaireMigration(get()) }
}
