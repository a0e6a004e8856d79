package unnamed

/**
 * A child's function that the parent screen opens on start (BaseParentActivity.launchWithFunction
 * puts its key under EXTRA_FUNCTION, which the presenter reads as a FUNC_* id).
 */
interface ChatFeature {
    // A guess by name: the first commit holds only the callers.
    val key: String
}
