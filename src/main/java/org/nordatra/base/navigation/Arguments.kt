package org.nordatra.base.navigation

import androidx.fragment.app.Fragment
import unnamed.BaseArgs

/**
 * Arguments of a screen or dialog opened by its number. changeType says how the opened screen
 * changes what it is given (e.g. ADD for a new item); subscription names the plan a screen is about;
 * targetFragment is the screen the opened one reports to.
 */
open class Arguments : BaseArgs() {
    var changeType: ChangeType? = null
    var subscription: String? = null

    /** Whether the opened screen goes on the back stack; a screen that replaces its step in a flow does not. */
    open var isAddToStackEnabled: Boolean = true

    /** The screen that hears the opened screen's result (not kept when the arguments are saved). */
    @Transient
    var targetFragment: Fragment? = null
}
