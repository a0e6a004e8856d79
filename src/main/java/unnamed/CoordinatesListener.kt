/*
 * A ModifierNodeProvider that also takes an lg6 value through onCoordinatesChanged.
 */
package unnamed

interface CoordinatesListener : ModifierNodeProvider {
    fun onCoordinatesChanged(coordinates: lg6)
}
