/*
 * Plain holder for an action option's id, label and input flag.
 */
package unnamed

class ActionOption(
    val id: Int,
    val label: String,
    val withInput: Boolean
)
