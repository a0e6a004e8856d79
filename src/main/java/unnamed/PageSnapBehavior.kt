/*
 * Defines how pager snapping picks a final page from the start page, the suggested page, velocity
 * and page geometry; maxPages builds a limited variant and rejects negative counts.
 */
package unnamed

public interface PageSnapBehavior {

    public fun snapToPage(
        startPage: Int,
        suggestedTargetPage: Int,
        velocity: Float,
        pageSize: Int,
        pageSpacing: Int,
    ): Int

    public companion object {
        public fun maxPages(pages: Int): PageSnapBehavior {
            require(pages >= 0) { "pages should be greater than or equal to 0. You have used $pages." }
            return MaxPagesSnapBehavior(pages)
        }
    }
}
