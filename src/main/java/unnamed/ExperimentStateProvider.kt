package unnamed

/**
 * Version eligibility and current state are separate queries.
 */
interface ExperimentStateProvider {

    fun isAvailableForVersion(experimentAppVersion: String): Boolean

    fun getState(): UserState
}
