package unnamed

import kotlinx.coroutines.flow.FlowCollector
import org.nordatra.appusage.parent.data.periods.storage.PeriodEntity
import org.nordatra.appusage.parent.data.periods.storage.PeriodsDao
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.network.NetworkUtils

/**
 * A child's periods of the app statistics (ChildTrackRepository): the stored ones, else the
 * backend's, kept once loaded.
 */
class PeriodsRepository(
    private val dao: PeriodsDao,
    private val api: AppUsageApi,
    private val billingInteractor: BillingInteractor
) : ChildTrackRepository {

    override suspend fun get(childId: String): DataSourceResult<List<Period>> {
        dao.get(childId).takeIf { it.isNotEmpty() }?.let { return DataSourceResult.Success(it) }
        if (!NetworkUtils.isOnline()) return DataSourceResult.NoInternet
        // An error answer (a child the parent does not have) comes without a result.
        val periods: List<Period>? = try {
            api.getPeriods(childId, billingInteractor.isPaid()).result
        } catch (t: Throwable) {
            Logger.tag("new_apps_usage").error(t, "Can't load periods")
            return DataSourceResult.Empty
        }
        if (periods.isNullOrEmpty()) return DataSourceResult.Empty
        val entities = periods.map { PeriodEntity(it.isEnabled, it.label, it.days, childId) }
        dao.update(childId, entities)
        return DataSourceResult.Success(entities)
    }

    /** Drops the stored periods, so the next get asks the backend. */
    override suspend fun refresh() {
        dao.deleteAll()
    }

    override fun observe(childId: String): ValueFlow<List<Period>> = object : ValueFlow<List<Period>> {
        override suspend fun collect(collector: FlowCollector<List<Period>>) {
            dao.observe(childId).collect { collector.emit(it) }
        }
    }
}
