package unnamed

/** The status sentence of a child's location state, as the map and first-session screens show it. */
interface ChildStatusTextSource {
    /** The sentence with the child's name. */
    fun getStatusText(childStateModel: LocationState): String

    /** The latest app's status when there is one, else the sentence without the child's name. */
    fun getStatusTextWithLatestApp(childStateModel: LocationState, latestApp: AppUsage2?): String
}
