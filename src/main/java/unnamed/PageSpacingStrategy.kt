/*
 * Defines how page spacing is computed as an extension on mv2; the default returns availableSpace
 * and does not read pageSpacing.
 */
package unnamed

interface PageSpacingStrategy {
    fun mv2.computePageSpacing(
        availableSpace: Int,
        pageSpacing: Int
    ): Int

    // Uses the whole available space.
    object DefaultPageSpacing : PageSpacingStrategy {
        override fun mv2.computePageSpacing(availableSpace: Int, pageSpacing: Int): Int {
            return availableSpace
        }
    }
}
