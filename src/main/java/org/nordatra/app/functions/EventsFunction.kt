/*
 * A menu function that ignores the child and referer and opens a numbered screen through
 * BackwardCompatibilityUtils, with a fixed title and icon. The id defaults to "FUNC_EVENTS" but
 * can be overridden.
 */
package org.nordatra.app.functions

import android.content.Context
import org.nordatra.app.R
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.family.parent.Child

class EventsFunction(override val functionId: String = "FUNC_EVENTS") : BaseFunction() {

    override fun showFunction(activity: Context, child: Child, referer: String) {
        // 90 is the events screen
        BackwardCompatibilityUtils.showScreen(activity, 90)
    }

    override fun getFunctionTitle(child: Child): Int {
        return R.string.events_title
    }

    override fun getFunctionIcon(child: Child): Int {
        return R.drawable.ic_events
    }

}
