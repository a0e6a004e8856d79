/*
 * Supplies one shared Dispatcher instance that adds no members of its own.
 */
package unnamed

object NoOpDispatcher : Dispatcher
