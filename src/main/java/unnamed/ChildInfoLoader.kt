package unnamed

import org.nordatra.places.data.source.remote.model.ChildInfoResponse

internal class ChildInfoLoader(
    private val childInfoAdapter: ChildInfoAdapter
) {

    /**
     * Passes straight through to the adapter, with no caching or mapping.
     */
    fun loadChildInfo(childId: String): qjb<ChildInfoResponse> = childInfoAdapter.getChildInfo(childId)
}
