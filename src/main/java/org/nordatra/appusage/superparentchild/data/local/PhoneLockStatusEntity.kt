/*
 * A lock_status row; id defaults to 0 and lockedUntil may be null.
 */
package org.nordatra.appusage.superparentchild.data.local

data class PhoneLockStatusEntity(
    val id: Int = 0,
    val isFullLocked: Boolean,
    val lockedUntil: String?,
)
