/*
 * Declares, with no implementation, how callers query and switch a feature overall and per child;
 * several setters suspend and return a Boolean, and child state is also exposed as a Flow of Int.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface ChildFeatureControl {
    fun isBlocked(): Boolean
    fun isPending(): Boolean
    suspend fun isChildAllowed(childId: String): Boolean

    fun isReady(): Boolean
    fun isSynced(): Boolean

    fun setFeatureEnabled(enabled: Boolean)
    fun isFeatureEnabled(): Boolean
    fun isChildEnabled(): Boolean

    suspend fun setChildEnabled(childId: String, isEnabled: Boolean): Boolean

    fun getState(): Int
    fun getChildStates(): Flow<Int>
    fun setEnabledLocal(enabled: Boolean)

    suspend fun setEnabledSuspend(isEnable: Boolean): Boolean
}
