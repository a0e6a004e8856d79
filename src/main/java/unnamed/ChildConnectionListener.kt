package unnamed

import org.nordatra.family.parent.Child

interface ChildConnectionListener {
    fun onChildRemoved(child: Child)

    /** The child is pending or was rejected (by the parent or by time). */
    fun onChildNotApproved(child: Child)
    /**
     * Called with the child and its UnapprovedConnection.
     */
    fun onChildConnected(child: Child, connection: UnapprovedConnection)
}
