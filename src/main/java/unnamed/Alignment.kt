/*
 * Lists three alignments: START and END are horizontal, TOP is not.
 */
package unnamed

enum class Alignment(private val horizontal: Boolean) {
    START(horizontal = true),
    TOP(horizontal = false),
    END(horizontal = true);

    val isHorizontal: Boolean get() = this.horizontal
}
