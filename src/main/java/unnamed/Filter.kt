/*
 * Contract that reports availability and accepts or rejects a ScreenSize.
 */
package unnamed

interface Filter {
    val isAvailable: Boolean
    fun accept(screenSize: ScreenSize): Boolean
}
