/*
 * Contract mapping a float fraction to an interpolated float value.
 */
package unnamed

interface Interpolator3 {
	fun interpolate(fraction: Float): Float
}
