package unnamed

import org.nordatra.family.parent.Child

/** A host told which child the connection instruction ended with. */
interface ChildSelectionListener {
    fun onChildSelected(child: Child)
}
