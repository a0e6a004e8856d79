/*
 * Declares the show, hide, update and query operations a child status handler must implement; all
 * methods are abstract.
 */
package unnamed

interface ChildStatusHandler {
    fun show()
    fun hide()
    fun dismiss()
    fun refresh()
    fun release()
    fun getTitle(): String
    fun getProgress(): Int
    fun getCount(): Int
    fun getIndex(): Int
    fun getAction(): ParentActionType
    fun update()
    fun close()
    fun clear()
}
