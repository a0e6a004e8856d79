package unnamed

// The four states the toolkit tells apart are LicenseType's.
import unnamed.LicenseType as ExperimentState

/**
 * Version eligibility and current state are separate queries.
 */
interface ExperimentStateProvider {

    fun isAvailableForVersion(experimentAppVersion: String): Boolean

    fun getState(): ExperimentState
}
