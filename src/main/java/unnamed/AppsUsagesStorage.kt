/*
 * Stores one child's app usage list and the previous period's average minutes for each period
 * length, using two DAOs, and rebuilds domain entries by joining the stored rows with the child's
 * categories. set writes both tables. get reads them once and returns null when no rows or no
 * categories exist. observe re-emits whenever either table's flow emits. Categories are stored
 * only as ids and resolved again on every read.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import org.nordatra.appusage.parent.data.appsusage.storage.AppWithUsageEntity
import org.nordatra.appusage.parent.data.appsusage.storage.AppsUsagesDao
import org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodDao
import org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodEntity

class AppsUsagesStorage constructor(
    private val appsDao: AppsUsagesDao,
    private val previousPeriodDao: PreviousPeriodDao,
    private val categoriesStorage: CategoriesStorage,
) {

    suspend fun deleteAll() {
        appsDao.deleteAll()
    }

    suspend fun get(
        childId: String,
        period: Period
    ): AppsWithUsage? {
        // An empty row list becomes null, so callers cannot tell "nothing stored" apart from "no
        // categories loaded", because a null from loadCategories also returns null.
        val appsEntities = appsDao.get(childId, period.days).takeIf { it.isNotEmpty() } ?: return null
        val categories = categoriesStorage.loadCategories(childId) ?: return null

        val apps = appsEntities
            .mapNotNull { mapToAppUsage(it, categories) }

        // Null when no previous-period row exists for this child and period length; the result is
        // still returned with a null average.
        val averageMinutes = previousPeriodDao.get(childId, period.days)?.averageMinutes
        Logger.withTag("aggregate_debug").log("AppUsagesStorage GET average time = " + averageMinutes)

        return AppsWithUsage(apps, averageMinutes)
    }

    fun observe(childId: String, periodDays: Int): Flow<AppsWithUsage> {
        // combine emits nothing until both the apps flow and the previous-period flow have emitted
        // once, then pairs the latest value of each on every later emission.
        return appsDao.observe(childId, periodDays)
            .observe(childId)
            .combine(previousPeriodDao.observe(childId, periodDays)) { apps, previousPeriod ->
                Logger.withTag("aggregate_debug")
                    .log("AppUsagesStorage OBSERVE average time = " + previousPeriod?.averageMinutes)
                AppsWithUsage(apps, previousPeriod?.averageMinutes)
            }
    }

    /**
     * Stores the installation state as the lowercase enum name, which AppInstallStatus.fromLabel reads
     * back on load.
     */
    suspend fun set(childId: String, period: Period, appsUsages: AppsWithUsage) {
        // Only the category id and the raw color value are kept, so mapToAppUsage has to rebuild
        // the category from categoriesStorage and the color through AgeRateColor.from.
        val appsEntities = appsUsages.apps.map {
            AppWithUsageEntity(
                id = it.app.id,
                storeId = it.app.storeId,
                iconUrl = it.app.iconUrl,
                name = it.app.name,
                categoryId = it.app.category.id,
                isBlocked = it.isBlocked,
                usedMinutes = it.usedMinutes,
                usageShare = it.usageShare,
                installationState = it.state.name.lowercase(),
                periodDays = period.days,
                childId = childId,
                isExcludedFromPhoneBlock = it.isExcludedFromPhoneBlock,
                canBlock = it.canBlock,
                ageRate = it.app.ageRate,
                ageColor = it.app.ageRateColor?.value
            )
        }
        // Rows are addressed by child id and period.days, the same pair that get and observe query
        // by.
        appsDao.update(childId, period.days, appsEntities)
        Logger.withTag("aggregate_debug")
            .log("AppUsagesStorage set average time = " + appsUsages.previousPeriodAverageTime)

        // The apps and the average are written by two separate DAO calls, so an observe collector
        // may see one emission that pairs the new apps with the old average.
        previousPeriodDao.update(
            childId,
            periodDays = period.days,
            previousPeriod = PreviousPeriodEntity(
                childId,
                period.days,
                appsUsages.previousPeriodAverageTime
            ),
        )
    }

    suspend fun updateBlocked(childId: String, app: App, blocked: Boolean) {
        // Only the app id, the child and the flag are passed, so no period is given to this
        // update.
        appsDao.updateBlocked(
            id = app.id,
            childId = childId,
            isBlocked = blocked
        )
    }

    suspend fun setExcludedApps(childId: String, excludedApps: Set<App>) {
        // Apps are reduced to a set of ids, so apps that share an id count once.
        appsDao.setExcluded(childId, excludedApps.map { it.id }.toSet())
    }

    // Maps each emitted list of stored entities to app usages with the child's current categories.
    private fun Flow<List<AppWithUsageEntity>>.observe(
        childId: String
    ): Flow<List<AppUsageEntry>> = object : Flow<List<AppUsageEntry>> {
        // Categories are loaded again on each upstream emission, so a change to categories alone
        // triggers no new emission; it shows up with the next change to the rows.
        override suspend fun collect(collector: FlowCollector<List<AppUsageEntry>>) {
            return this@observe.collect(object : FlowCollector<List<AppWithUsageEntity>> {
                override suspend fun emit(value: List<AppWithUsageEntity>) {
                    // This may be null here, unlike in get; every entry then falls back to the
                    // default category.
                    val cats = categoriesStorage.loadCategories(childId)
                    val usages = value.mapNotNull { mapToAppUsage(it, cats) }
                    collector.emit(usages)
                }
            })
        }
    }

    private fun mapToAppUsage(
        entity: AppWithUsageEntity,
        categories: Set<AppCategory>?
    ): AppUsageEntry {
        // A stored categoryId that matches none of the loaded categories, or a null category set,
        // gives AppCategory.default() instead of failing.
        val category = categories
            ?.firstOrNull { it.id == entity.categoryId }
            ?: AppCategory.default()

        val app = App(
            id = entity.id,
            storeId = entity.storeId,
            iconUrl = entity.iconUrl,
            name = entity.name,
            category = category,
            ageRate = entity.ageRate,
            ageRateColor = AgeRateColor.from(entity.ageColor),
        )

        return AppUsageEntry(
            app = app,
            isBlocked = entity.isBlocked,
            usedMinutes = entity.usedMinutes,
            usageShare = entity.usageShare,
            state = AppInstallStatus.fromLabel(entity.installationState),
            isExcludedFromPhoneBlock = entity.isExcludedFromPhoneBlock,
            canBlock = entity.canBlock
        )
    }
}
