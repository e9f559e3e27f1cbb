/*
 * Declares an empty Koin module, so it registers no dependencies.
 */
package dialogs

import org.koin.dsl.module

val diModule = module {
}
