/* Part of the phone stand-in (see Launcher.kt). */
package ro.lorrivik.scoala.device

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManagerGlobal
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
 * The app as a program: sets up the phone around it ([Phone]: keystore, certificate, config server), starts the
 * launcher activity from the manifest and runs commands against it.
 * Not a test (no *Test name, so surefire skips it); run by [Launcher]. Commands, from -Dapp.commands
 * (";"-separated) or else one per line on stdin:
 *   tree | click <id> | text <id> | type <id> <text> | shot <file.png> | back | wait <ms> | quit
 * tree, click, text, type and back act on the window on top: a dialog or sheet that shows, or else the activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppSession {
    private lateinit var activity: Activity
    private lateinit var launcher: Class<*>
    /** The activities beneath the current one, each with the intent and request code it started the next with. */
    private val beneath = ArrayDeque<Triple<Activity, android.content.Intent, Int>>()

    @Test fun run() {
        val app = RuntimeEnvironment.getApplication()
        val server = Phone.setUp(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        launcher = Class.forName(launch.component!!.className)
        activity = start(launcher, launch)
        println("started ${activity.javaClass.name}")
        settle()
        val cmds = System.getProperty("app.commands")?.takeIf { it.isNotBlank() && it != "-" }
        val lines = cmds?.split(';')?.asSequence() ?: generateSequence { print("> "); System.out.flush(); readLine() }
        for (raw in lines) {
            val parts = raw.trim().split(Regex("\\s+"), limit = 2)
            val arg = parts.getOrNull(1) ?: ""
            when (parts[0]) {
                "" -> continue
                "tree" -> print(Screens.tree(top()))
                // A finger needs a moment before a tap: the app drops one within 250 ms of the last, within
                // 500 ms of the exam's result dialog showing and within 1 s of learning's rate dialog showing.
                "click" -> { Thread.sleep(1100); view(arg).performClick(); settle() }
                "text" -> println((view(arg) as? android.widget.TextView)?.text)
                "type" -> { val (id, text) = (arg.split(Regex("\\s+"), limit = 2) + "").take(2); (view(id) as android.widget.TextView).text = text; settle() }
                "shot" -> if (Screens.nativeRuntimeAvailable() && System.getProperty("robolectric.graphicsMode") == "NATIVE") {
                    Screens.capture(activity, File(arg.ifEmpty { "target/screenshots/app.png" })); println("wrote $arg")
                } else println("shot: needs GraphicsMode NATIVE, which has no native runtime on this OS/CPU")
                "back" -> { for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top().dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK)); settle() }
                "wait" -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(arg.toLongOrNull() ?: 0)); settle() }
                "quit", "exit" -> break
                else -> println("unknown command: ${parts[0]}")
            }
        }
        server.stop()
    }

    private fun start(cls: Class<*>, intent: android.content.Intent): Activity =
        Robolectric.buildActivity(cls.asSubclass(Activity::class.java), intent).setup().get()

    /**
     * Runs pending main-looper work and follows the app: into any activity the current one starts, and back to the
     * one beneath (with its result) when the current one finishes. While the launcher activity is on screen, time
     * passes, since it moves on by itself once its background work and its delay are over.
     */
    private fun settle() {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivityForResult
            // An intent with no component is only printed, and nothing resolves it or starts
            // another app as a phone would.
            if (next != null && next.intent.component == null) {
                println("sent out of the app: ${next.intent}")
            } else if (next != null) {
                beneath.addLast(Triple(activity, next.intent, next.requestCode))
                activity = start(Class.forName(next.intent.component!!.className), next.intent)
                println("started ${activity.javaClass.name}")
            } else if (activity.isFinishing && beneath.isNotEmpty()) {
                val (parent, request, requestCode) = beneath.removeLast()
                if (requestCode >= 0) shadowOf(parent).receiveResult(request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                activity = parent
                if (!activity.isFinishing) println("back to ${activity.javaClass.name}")
            } else if (activity.javaClass == launcher && !activity.isFinishing && System.currentTimeMillis() < deadline) {
                // Robolectric's paused main looper moves its clock only when told, so each round
                // sleeps 50 ms and advances it 50 ms, for at most 20 s, whereas on a phone time
                // passes by itself.
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            } else return
        }
    }

    /** The window on top: the last shown root view of the current activity (a dialog or sheet), else its own. */
    private fun top(): View = WindowManagerGlobal.getInstance().windowViews
        .lastOrNull { it.isShown && ownerOf(it.context) === activity } ?: activity.window.decorView

    private fun ownerOf(context: Context): Context = if (context is ContextWrapper && context !is Activity) ownerOf(context.baseContext) else context

    private fun view(idName: String): View {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        require(id != 0) { "no id $idName" }
        return top().findViewById(id) ?: error("no view #$idName on screen")
    }
}
