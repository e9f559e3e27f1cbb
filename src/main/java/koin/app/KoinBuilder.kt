package koin.app

import app.di2.Module
import app.di.time.Clock
import app.logging3.LogLevel

class KoinBuilder {

    companion object {
        fun create(): KoinBuilder {
            return KoinBuilder()
        }
    }

    private val app: KoinApp = KoinApp()
    private var allowOverride: Boolean = true

    fun getApp(): KoinApp = app

    fun start(modules: List<Module>): KoinBuilder {
        // start Timer
        if (app.getLogger().isEnabled(LogLevel.INFO)) {
            val start = Clock.nanoTime()
            loadModules(modules)
            val time = (Clock.nanoTime() - start) / 1_000_000.0
            app.getLogger().write(LogLevel.INFO, "Koin started with ${app.getModuleRegistry().definitionCount()} definitions in $time ms")
        } else {
            loadModules(modules)
        }
        return this
    }

    fun createEagerInstances() {
        app.createEagerInstances()
    }

    fun loadModules(modules: List<Module>)  {
        // Eager creation is always off here. Callers must call createEagerInstances separately.
        app.loadModules(modules, allowOverride, false)
    }

}
