/*
 * Adds mutable items, color and sizes properties to ColorSelectorBase.
 */
package unnamed

interface ColorSelector : ColorSelectorBase {
    var items: List<GeoPoint2>
    var color: Int
    var sizes: List<Int>
}
