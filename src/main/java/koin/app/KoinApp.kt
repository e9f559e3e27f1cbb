package koin.app

import app.di2.Module
import app.di.core.Koin
import app.di.core.ModuleRegistry
import app.di.core.ScopeRegistry
import app.di.flatten
import app.di.registry.InstanceRegistry
import app.di.time.Clock
import app.logging3.Logger
import app.logging3.NoopLogger

class KoinApp {

    private val koin = Koin(app = this)
    internal val moduleRegistry = ModuleRegistry(app = this)

    private val scopeRegistry = ScopeRegistry(app = this)
    private val instanceRegistry = InstanceRegistry(app = this)

    private var logger: Logger = NoopLogger()

    fun getModuleRegistry(): ModuleRegistry = moduleRegistry

    fun getLogger(): Logger = logger

    fun getKoin(): Koin = koin

    fun createEagerInstances() {
        logger.debug("Create eager instances ...")

        val start = Clock.nanoTime()
        moduleRegistry.createEagerInstances()
        // Nanoseconds to milliseconds: a 2_500_000 ns gap is logged as 2.5 ms.
        val time = (Clock.nanoTime() - start) / 1_000_000.0
        logger.debug("Koin created eager instances in $time ms")
    }

    /**
     * Load modules
     *
     * @param modules
     * @param allowOverride
     * @param createEagerInstances
     */
    fun loadModules(
        modules: List<Module>,
        allowOverride: Boolean = true,
        createEagerInstances: Boolean = false
    ) {
        // Flattened once so the registry and the Koin instance both register the same list of
        // modules.
        val flattenModules = modules.flatten()
        moduleRegistry.loadModules(flattenModules, allowOverride)
        koin.registerModules(modules = flattenModules)
        // This runs after both registrations, so every loaded definition is available to eager
        // creation.
        if (createEagerInstances)
            createEagerInstances()
    }

    fun setLogger(logger: Logger) {
        this.logger = logger
    }
}
