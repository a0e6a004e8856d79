/*
 * Holds a single child app name as a read-only property.
 */
package unnamed

class ChildAppInfo(
    val childAppName: String,
)
