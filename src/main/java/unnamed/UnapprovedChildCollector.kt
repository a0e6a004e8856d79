/*
 * Receives each children list and resets ChildRoomInteractor's skip lists from it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import org.nordatra.family.parent.Child

class UnapprovedChildCollector(
    private val childRoomInteractor: ChildRoomInteractor,
) : FlowCollector<List<Child>> {
    override suspend fun emit(value: List<Child>) {
        updateChildren(value)
    }

    private suspend fun updateChildren(children: List<Child>) = with(childRoomInteractor) {
        failedLookupIds.clear()
        unapprovedChildIds.clear()
        // A child with a null childId adds an empty string to the list.
        unapprovedChildIds += children.filterNot { it.isApproved }.map { it.childId.orEmpty() }
    }
}
