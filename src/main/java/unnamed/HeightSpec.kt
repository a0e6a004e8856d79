/*
 * Sealed hierarchy that tags a measured height with one of four size categories.
 */
package unnamed

sealed class HeightSpec(val measuredHeight: Int) {
    class Small(height: Int) : HeightSpec(height)
    class Medium(height: Int) : HeightSpec(height)
    class Large(height: Int) : HeightSpec(height)
    class Huge(height: Int) : HeightSpec(height)
}
