/* Part of the phone stand-in (see Launcher.kt). */
package ro.lorrivik.scoala.device

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream

/** Screenshots and view-tree dumps of an activity under Robolectric. */
object Screens {
    /**
     * Robolectric's native runtime (needed for GraphicsMode.NATIVE, i.e. real drawing) is shipped per OS and CPU in
     * org.robolectric:nativeruntime-dist-compat; 1.0.19 has linux/x86_64, mac/x86_64, mac/aarch64, windows/x86_64.
     */
    fun nativeRuntimeAvailable(): Boolean {
        val os = System.getProperty("os.name").lowercase()
        val (dir, lib) = when {
            os.contains("linux") -> "linux" to "librobolectric-nativeruntime.so"
            os.contains("mac") -> "mac" to "librobolectric-nativeruntime.dylib"
            os.contains("win") -> "windows" to "robolectric-nativeruntime.dll"
            else -> return false
        }
        val arch = when (System.getProperty("os.arch")) {
            "amd64", "x86_64" -> "x86_64"
            "aarch64", "arm64" -> "aarch64"
            else -> return false
        }
        return Screens::class.java.classLoader.getResource("native/$dir/$arch/$lib") != null
    }

    /** Draws the activity's whole window into a PNG. Only meaningful under GraphicsMode.NATIVE. */
    fun capture(activity: Activity, file: File): Bitmap {
        val root = activity.window.decorView
        check(root.width > 0 && root.height > 0) { "window not laid out" }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    fun tree(view: View, out: StringBuilder = StringBuilder(), depth: Int = 0): StringBuilder {
        val id = if (view.id != View.NO_ID) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        // a view with no text of its own (an image) shows its word, the content description
        val text = ((view as? TextView)?.text ?: view.contentDescription)?.let { " \"$it\"" } ?: ""
        val vis = when (view.visibility) { View.GONE -> " GONE"; View.INVISIBLE -> " INVISIBLE"; else -> "" }
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id).append(text).append(vis)
            .append(" [${view.left},${view.top} ${view.width}x${view.height}]\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) tree(view.getChildAt(i), out, depth + 1)
        return out
    }
}
