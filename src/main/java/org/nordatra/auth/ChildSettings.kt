package org.nordatra.auth

import org.nordatra.family.parent.Child

/** What a child's settings turn on. */
object ChildSettings {
    /** Tasks are on unless the child's "todoEnabled" setting turns them off. */
    @JvmStatic
    fun isToDoEnabled(child: Child): Boolean = child.getSetting("todoEnabled") != "0"
}
