package adapters

import android.content.Context
import android.widget.ArrayAdapter

/**
 * One text row per entry; the row layout's root is the TextView that shows it.
 */
class SpinnerRowAdapter(context: Context, resource: Int, items: Array<String>) :
    ArrayAdapter<String>(context, resource, items)
