/*
 * Wraps the given translator list and exposes it unchanged as a property.
 */
package app.translation

class EnvironmentTranslatorList(translators: List<Translator>) {
    val translators = translators
}
