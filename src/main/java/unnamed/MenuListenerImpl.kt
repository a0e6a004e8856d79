/*
 * Declares an internal MenuListener implementation with no members of its own.
 */
package unnamed

internal class MenuListenerImpl : MenuListener
