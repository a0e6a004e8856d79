/*
 * Declares a singleton card content variant that carries no data.
 */
package unnamed

data object GeoWidget : CardContent()
