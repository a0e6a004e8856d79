/*
 * Creates a new ContextView bound to the given context on each call.
 */
package unnamed

import android.content.Context

class ViewFactory {

    fun create(context: Context): ContextView = ContextView(context)
}
