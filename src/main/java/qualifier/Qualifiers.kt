/*
 * Shorthand that builds a NamedValue qualifier from a plain string.
 */
package qualifier

fun named(name: String) = NamedValue(name)
