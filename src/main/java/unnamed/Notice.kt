/*
 * Describes a message with an optional action label and a display duration.
 */
package unnamed

interface Notice {
    val message: String
    val actionLabel: String?
    val duration: Duration2

    fun dismiss()

    fun clear()
}
