/*
 * Declares per-child access to Long timestamps and a BlockState, each readable once or observed as
 * a Flow, plus suspending delete, unblock and reload calls.
 */
package unnamed

import java.util.Date
import kotlinx.coroutines.flow.Flow

public interface ChildTimelineSource {

    public fun observeTimestamps(childId: String): Flow<List<Long>>
    public fun getTimestamps(childId: String): List<Long>
    public suspend fun deleteUntil(childId: String, until: Date): Boolean

    public suspend fun unblock(childId: String, force: Boolean = false): Boolean

    public suspend fun reloadLightweight(childId: String): Boolean

    public suspend fun get(childId: String): BlockState
    public fun observe(childId: String): Flow<BlockState>
}
