/*
 * Lists a fixed set of screen destinations as singleton objects, so a when over Destination can be
 * exhaustive.
 */
package unnamed

sealed class Destination : TypeMarker() {
    object Overview : Destination()
    object Timeline : Destination()
    object Location2 : Destination()
    object Apps : Destination()
    object Calls : Destination()
    object Messages : Destination()
    object Photos : Destination()
    object Settings2 : Destination()
    object Help : Destination()
}
