package unnamed

/**
 * Version eligibility and current state are separate queries.
 */
interface ExperimentStateProvider {

    fun isAvailableForVersion(experimentAppVersion: String): Boolean

    fun getState(): UserState
}

/** The user's paid state, as the help pages' parameters read it. */
val ExperimentStateProvider.paidStatus: UserState
    get() = getState()
