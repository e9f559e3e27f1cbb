package app.boot

import a8.l_2
import koin.app.b_2

/** Starts a Koin application. */
fun startKoin(appDeclaration: l_2): b_2 {
    // Passes the declaration on and returns the application built from it.
    return wc.b_2.a.a().a(appDeclaration)
}
