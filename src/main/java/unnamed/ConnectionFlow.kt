/*
 * Sealed flow type with one case, carrying the ConnectType to open.
 */
package unnamed

sealed interface ConnectionFlow {
    data class OpenConnectionFlow(val device: ConnectTypeListener.ConnectType) : ConnectionFlow
}
