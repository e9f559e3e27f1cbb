package model

import android.os.Bundle

/**
 * Finishes the activity; a non-null bundle is returned as its result.
 */
class ActivityResult(val bundle: Bundle?)
