package app.translation

/** An entry of [EnvironmentTranslatorList]. */
interface Translator
