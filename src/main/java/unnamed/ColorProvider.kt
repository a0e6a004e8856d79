/*
 * Supplies a Palette to internal code through a single getter.
 */
package unnamed

internal interface ColorProvider {
	  fun getPalette(): Palette
}
