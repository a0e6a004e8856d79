/*
 * Room DAO for per-child categories. update, in one transaction, loads the child's rows via get,
 * deletes them, then inserts the new list via set.
 */
package org.nordatra.appusage.parent.data.categories.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface CategoryDao {

    /**
     * Rows whose id and childId already exist are skipped, not overwritten, which is why update
     * deletes the old rows first.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun set(categories: List<CategoryEntity>)

    // Replaces every stored category of the child with the given ones
    @Transaction
    suspend fun update(childId: String, categories: List<CategoryEntity>) {
        val stored = get(childId)
        delete(stored)
        set(categories)
    }

    @Query("SELECT * FROM _table_categories WHERE childId = :childId")
    suspend fun get(childId: String): List<CategoryEntity>

    @Delete
    suspend fun delete(categories: List<CategoryEntity>)

    @Query("DELETE FROM _table_categories")
    suspend fun deleteAll()
}
