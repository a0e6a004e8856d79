package unnamed

import org.nordatra.appusage.parent.data.excludes.storage.ExcludeAppDao
import org.nordatra.appusage.parent.data.excludes.storage.ExcludeAppEntity

/** Keeps each child's apps with their excluded and flagged marks in the app-usage database. */
class ExcludesStorage(private val dao: ExcludeAppDao, private val categoriesStorage: CategoriesStorage) {

    /** Null while nothing is stored for the child. */
    suspend fun get(childId: String): ExcludesData? {
        val entities = dao.get(childId).takeIf { it.isNotEmpty() } ?: return null
        val categories = categoriesStorage.loadCategories(childId)
        val apps = entities.associateWith { entity ->
            App(
                entity.id, entity.storeId, entity.iconUrl, entity.name,
                categories?.firstOrNull { it.id == entity.categoryId } ?: AppCategory.default(),
                entity.ageRate, AgeRateColor.from(entity.ageColor)
            )
        }
        return ExcludesData(
            excludes = apps.filterKeys { it.isExcluded }.values.toSet(),
            flagged = apps.filterKeys { it.isRecommended }.values.toSet(),
            appLibrary = apps.filterKeys { !it.isExcluded }.values.toSet()
        )
    }

    suspend fun save(childId: String, data: ExcludesData) {
        val flaggedIds = data.flagged.map { it.id }.toSet()
        val excludedIds = data.excludes.map { it.id }.toSet()
        dao.update(childId, (data.excludes + data.appLibrary).distinctBy { it.id }.map { app ->
            ExcludeAppEntity(
                app.id, app.storeId, app.iconUrl, app.name, app.category.id, app.id in excludedIds,
                app.id in flaggedIds, childId, app.ageRate, app.ageRateColor?.value
            )
        })
    }

    /** Marks exactly [excludes] as the child's excluded apps. */
    suspend fun saveExcludes(childId: String, excludes: Set<App>) {
        dao.excludeApps(childId, excludes.map { it.id })
    }

    /** Drops what is stored, so the next read loads again. */
    suspend fun refresh() {
        dao.deleteAll()
    }
}
