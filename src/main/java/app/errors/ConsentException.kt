package app.errors

/**
 * Consent could not be collected because the device is offline.
 */
class ConsentException : Exception()
