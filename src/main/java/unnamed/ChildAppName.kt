/*
 * Holds a child app name string in a small internal wrapper.
 */
package unnamed

internal class ChildAppName(val childAppName: String)
