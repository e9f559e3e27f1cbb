/*
 * Finds every top-level class compiled into the binding package and calls its shortest static
 * inflate overload with a themed inflater and, where it needs one, a detached parent. The test
 * fails if any call throws or returns null; classes with no inflate are passed over.
 */
package app.binding

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ro.lorrivik.scoala.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {

    /**
     * Every binding in the build that owns a layout inflates it; bind() throws when the layout lacks a view it
     * needs. Bindings with bind() alone (toolbars, parts of a screen) are bound by their hosts.
     */
    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The class files are read from the build output directory, so the `!!` fails when that
        // directory is missing. Names containing '$' belong to nested or anonymous classes and are
        // left out.
        val names = File("target/classes/app/binding").list()!!.filter { it.endsWith(".class") && '$' !in it }
        // Keeps the test from passing with nothing checked when the directory holds no classes.
        assertTrue(names.isNotEmpty())
        for (name in names) {
            val cls = Class.forName("app.binding." + name.removeSuffix(".class"))
            // Picks the overload with the fewest parameters. A class without inflate, one bound
            // only through bind(), moves on to the next name.
            val inflate = cls.methods.filter { it.name == "inflate" }.minByOrNull { it.parameterCount } ?: continue
            // copyOf trims the list to the overload's arity. One parameter gets the inflater
            // alone; three get inflater, parent and false, so the view is not attached.
            val args = arrayOf<Any?>(inflater, FrameLayout(context), false).copyOf(inflate.parameterCount)
            if (inflate.parameterCount == 2) args[1] = FrameLayout(context) as ViewGroup
            // The receiver is null because inflate is static.
            val binding = inflate.invoke(null, *args)
            assertTrue(name, binding != null)
        }
    }
}
