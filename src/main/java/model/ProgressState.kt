package model

/**
 * Any non-null value shows the loading dialog; null hides it.
 */
class ProgressState
