/*
 * Lists the three states a child's bottom panel can show.
 */
package org.nordatra.app.activityes.parent.map.childInfo

enum class ChildStatus {

    HAS_WARNINGS,
    GOOD_LOCATION,
    CONNECTING_WATCH
}
