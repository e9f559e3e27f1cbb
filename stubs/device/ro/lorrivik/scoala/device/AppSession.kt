/* Part of the phone stand-in (see Launcher.kt). */
package ro.lorrivik.scoala.device

import android.app.Activity
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The app as a program: starts the launcher activity from the manifest and runs commands against it.
 * Not a test (no *Test name, so surefire skips it); run by [Launcher]. Commands, from -Dapp.commands
 * (";"-separated) or else one per line on stdin:
 *   tree | click <id> | text <id> | shot <file.png> | back | wait <ms> | quit
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppSession {
    private lateinit var activity: Activity

    @Test fun run() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        activity = start(Class.forName(launch.component!!.className), launch)
        println("started ${activity.javaClass.name}")
        val cmds = System.getProperty("app.commands")?.takeIf { it.isNotBlank() && it != "-" }
        val lines = cmds?.split(';')?.asSequence() ?: generateSequence { print("> "); System.out.flush(); readLine() }
        for (raw in lines) {
            val parts = raw.trim().split(Regex("\\s+"), limit = 2)
            val arg = parts.getOrNull(1) ?: ""
            when (parts[0]) {
                "" -> continue
                "tree" -> print(Screens.tree(activity.window.decorView))
                "click" -> { view(arg).performClick(); settle() }
                "text" -> println((view(arg) as? android.widget.TextView)?.text)
                "shot" -> if (Screens.nativeRuntimeAvailable() && System.getProperty("robolectric.graphicsMode") == "NATIVE") {
                    Screens.capture(activity, File(arg.ifEmpty { "target/screenshots/app.png" })); println("wrote $arg")
                } else println("shot: needs GraphicsMode NATIVE, which has no native runtime on this OS/CPU")
                "back" -> { activity.onBackPressed(); settle() }
                "wait" -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(arg.toLongOrNull() ?: 0)); settle() }
                "quit", "exit" -> break
                else -> println("unknown command: ${parts[0]}")
            }
        }
    }

    private fun start(cls: Class<*>, intent: android.content.Intent): Activity =
        Robolectric.buildActivity(cls.asSubclass(Activity::class.java), intent).setup().get()

    /** Runs pending main-looper work and follows any activity the current one started. */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity ?: return
        activity = start(Class.forName(next.component!!.className), next)
        println("started ${activity.javaClass.name}")
    }

    private fun view(idName: String): View {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        require(id != 0) { "no id $idName" }
        return activity.findViewById(id) ?: error("no view #$idName on screen")
    }
}
