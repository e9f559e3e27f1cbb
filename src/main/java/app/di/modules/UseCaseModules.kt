package app.di.modules

import app.core.EnvironmentChecker
import app.core.SignatureVerifier
import di.context.androidApplication
import di.core.BeanDefinition
import di.core.Kind
import di.core.KoinDefinition
import di.dsl.module
import di.instance.FactoryInstanceFactory
import di.registry.QualifierNames
import ro.lorrivik.scoala.config.domain.interactors.SyncUseCase

// Every entry is a factory definition in the root scope, without a qualifier.
val useCaseModule = module {
    val syncUseCaseFactory = FactoryInstanceFactory(
        BeanDefinition(
            QualifierNames.rootQualifier,
            SyncUseCase::class,
            null,
            {
                // Each get() resolves one constructor argument from the container, so the number
                // of calls must match the SyncUseCase constructor.
                SyncUseCase(
                    get(),
                    get(),
                    get(),
                    get(),
                    get()
                )
            },
            Kind.Factory,
            emptyList()
        )
    )
    declare(syncUseCaseFactory)
    KoinDefinition(this, syncUseCaseFactory)

    // Factory kind builds a new SignatureVerifier on every resolution, passing the application
    // context rather than an activity.
    val verifierFactory = FactoryInstanceFactory(
        BeanDefinition(
            QualifierNames.rootQualifier,
            SignatureVerifier::class,
            null,
            { SignatureVerifier(androidApplication()) },
            Kind.Factory,
            emptyList()
        )
    )
    declare(verifierFactory)
    KoinDefinition(this, verifierFactory)

    // Same pattern as the verifier: a fresh EnvironmentChecker per request, built on the
    // application context.
    val environmentCheckerFactory = FactoryInstanceFactory(
        BeanDefinition(
            QualifierNames.rootQualifier,
            EnvironmentChecker::class,
            null,
            { EnvironmentChecker(androidApplication()) },
            Kind.Factory,
            emptyList()
        )
    )
    declare(environmentCheckerFactory)
    KoinDefinition(this, environmentCheckerFactory)
}
