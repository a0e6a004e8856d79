/*
 * Turns a goals history result into badges, one for each goal in the same order, built from that
 * goal's id, title and required points.
 */
package unnamed

import org.nordatra.app.newarch.model.todo.Goal as Badge
import org.nordatra.app.newarch.service.todo.api.model.GoalsHistoryResult

internal object GoalsHistoryMapper : (GoalsHistoryResult) -> List<Badge> {

    override fun invoke(it: GoalsHistoryResult): List<Badge> {
        return it.goals.map {
            Badge.create(
                it.id,
                it.title,
                it.requiredPoints,
            )
        }
    }
}
