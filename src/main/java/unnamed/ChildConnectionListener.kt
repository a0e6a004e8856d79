package unnamed

import org.nordatra.family.parent.Child

interface ChildConnectionListener {
    fun onChildRemoved(child: Child)
    /**
     * Called with the child and its UnapprovedConnection.
     */
    fun onChildConnected(child: Child, connection: UnapprovedConnection)
}
