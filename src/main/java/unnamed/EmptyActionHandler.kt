/*
 * Defines a do-nothing RoutesEvent handler and a same-named suspend function that just returns
 * Unit.
 */
package unnamed

internal val EmptyActionHandler: (RoutesEvent) -> Unit = {}

suspend fun EmptyActionHandler() = Unit
