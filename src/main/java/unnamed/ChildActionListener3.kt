/*
 * Callback contract that reports either a chosen child, by its id, or a cancellation.
 */
package unnamed

interface ChildActionListener3 {
    fun onChildSelected(childId: String)
    fun onCancel()
}
