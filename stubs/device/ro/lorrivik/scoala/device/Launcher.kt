/*
 * Stand-in for the phone: runs the app as a program under Robolectric (no emulator here). It starts the
 * manifest's launcher activity and runs commands against the screens that open; see [AppSession].
 */
package ro.lorrivik.scoala.device

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

object Launcher {
    @JvmStatic fun main(args: Array<String>) {
        if (args.isNotEmpty() && System.getProperty("app.commands").isNullOrBlank()) System.setProperty("app.commands", args.joinToString(" "))
        if (System.getProperty("robolectric.graphicsMode") == null && Screens.nativeRuntimeAvailable())
            System.setProperty("robolectric.graphicsMode", "NATIVE")
        val result = JUnitCore.runClasses(AppSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
