package app.boot

import a8.l_2
import koin.app.a_2
import koin.app.b_2
import app.boot.c_2
import lc.d_2

/** Manages references to Koin contexts. */
 object KoinStarter: c_2 {

    var application: b_2? = null
    var koinInstance: a_2? = null

    /**
     * Locked so concurrent callers cannot both pass the started check.
     */
    override fun a(appDeclaration: l_2): b_2 = synchronized(this) {
        val koinApplication = b_2.c.a()
        // Registered before the declaration runs, so a second start throws before any declaration
        // code executes.
        startApplication(koinApplication)
        appDeclaration.k(koinApplication)
        koinApplication.a()
        koinApplication
    }

    fun startApplication(koinApplication: b_2){
        if (this.koinInstance != null) throw d_2("A Koin Application has already been started")
        this.application = koinApplication
        this.koinInstance = koinApplication.b()
    }

    override fun get(): a_2 {
        // Throws IllegalStateException until an application is started.
        return koinInstance ?: error("KoinApplication has not been started")
    }
}
