/*
 * Callback contract for reporting either a chosen child id or a cancel.
 */
package unnamed

interface ChildActionListener {
    fun onChildSelected(childId: String)
    fun onCancel()
}
