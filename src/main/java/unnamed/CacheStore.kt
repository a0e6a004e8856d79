package unnamed

/**
 * Builds the in-app target (deeplink) that an action name and its parameters stand for, as
 * pushes, feed blocks and links name them; null for an unknown action.
 */
interface CacheStore {
    fun createDeeplink(action: String, params: Map<String, String>): SerializableMarker?
}
