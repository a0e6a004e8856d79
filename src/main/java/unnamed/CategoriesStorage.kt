package unnamed

import org.nordatra.appusage.parent.data.categories.storage.CategoryDao
import org.nordatra.appusage.parent.data.categories.storage.CategoryEntity

/**
 * Keeps each child's app categories in the app-usage database.
 */
class CategoriesStorage(private val dao: CategoryDao) {

    suspend fun clearAll() {
        dao.deleteAll()
    }

    /** Null when nothing is stored for the child, so an empty set reads as not loaded. */
    suspend fun loadCategories(childId: String): Set<AppCategory>? =
        dao.get(childId).takeIf { it.isNotEmpty() }
            ?.map { AppCategory(it.id, it.name, it.color) }
            ?.toSet()

    /** Replaces the child's stored categories with the given ones. */
    suspend fun saveCategories(childId: String, categories: Set<AppCategory>) {
        dao.update(childId, categories.map { CategoryEntity(it.id, it.name, childId, it.color) })
    }
}
