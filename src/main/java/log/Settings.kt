package log

/**
 * The logging settings that App injects. App reads nothing from it, so it holds nothing.
 */
class Settings
