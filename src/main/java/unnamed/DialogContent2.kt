/*
 * Immutable dialog data: texts, icon and button resources, and two visibility flags.
 */
package unnamed

class DialogContent2(
    val title: String,
    val description: String,
    val iconRes: Int,
    val actionButtonRes: Int,
    val showTechChat: Boolean,
    val showExplain: Boolean,
)
