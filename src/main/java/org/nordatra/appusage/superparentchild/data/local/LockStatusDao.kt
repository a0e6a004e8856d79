/*
 * Declares storage operations for a single lock status record, the excluded apps list and the
 * locked apps list. The suspend methods read, insert and delete rows, and the two observe methods
 * return t3a values wrapping the record or the locked apps list.
 */
package org.nordatra.appusage.superparentchild.data.local

import unnamed.t3a

interface LockStatusDao {
    suspend fun getLockStatus(): PhoneLockStatusEntity?

    fun observeLockStatus(): t3a<PhoneLockStatusEntity?>

    suspend fun insertLockStatus(lockStatus: PhoneLockStatusEntity)

    suspend fun deleteLockStatus()

    suspend fun getExcludedApps(): List<ExcludedAppEntity>

    suspend fun insertExcludedApps(excludedApps: List<ExcludedAppEntity>)

    suspend fun deleteAllExcludedApps()

    suspend fun getLockedApps(): List<LockedAppEntity>

    fun observeLockedApps(): t3a<List<LockedAppEntity>>

    suspend fun insertLockedApps(excludedApps: List<LockedAppEntity>)

    suspend fun deleteAllLockedApps()
}
