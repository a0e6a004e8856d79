package unnamed

import kotlinx.coroutines.flow.Flow
import org.nordatra.appusage.parent.warning.AppUsageWarning

/** The app-usage statistics' warnings of a child (StatWarningInteractorImpl), most urgent first. */
interface StatWarningInteractor {
    /** Refreshes the children and the child's warnings, returning once both are done. */
    suspend fun forceUpdate(childId: String)

    fun getWarnings(childId: String): List<AppUsageWarning>

    fun observe(childId: String): Flow<List<AppUsageWarning>>
}
