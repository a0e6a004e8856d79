package unnamed

import java.util.Date
import org.nordatra.log.data.source.local.LogEntity

/**
 * Converts log records between the domain model and the log database rows.
 */
class LogDataMapper {
    fun toEntity(model: LogModel): LogEntity = LogEntity(
        id = model.id,
        index = model.index,
        dateAsLong = model.date.time,
        priority = model.priority,
        processName = model.processName,
        tag = model.tag,
        message = model.message
    )

    fun toModel(entity: LogEntity): LogModel = LogModel(
        id = entity.id,
        index = entity.index,
        date = Date(entity.dateAsLong),
        priority = entity.priority,
        processName = entity.processName,
        tag = entity.tag,
        message = entity.message
    )
}
