package org.nordatra.base.navigation

import unnamed.BaseArgs

/**
 * Arguments of a screen or dialog opened by its number. changeType says how the opened screen
 * changes what it is given (e.g. ADD for a new item); subscription names the plan a screen is about.
 */
open class Arguments : BaseArgs() {
    var changeType: ChangeType? = null
    var subscription: String? = null
}
