package storage.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import data.dao.bindLongOrNull
import data.dao.insertReturningId
import data.dao.int
import data.dao.long
import data.dao.longOrNull
import data.dao.selectById
import data.dao.text
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.ActivityEntity

class ActivityDao_Impl(private val db: RoomDatabase) : ActivityDao {

    private val insertAdapter = object : EntityInsertAdapter<ActivityEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `ActivityEntity` (`activity_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`time`,`activities_with_confidences`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ActivityEntity) {
            statement.bindLong(1, entity.activityId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindLong(7, entity.time)
            statement.bindText(8, entity.activitiesWithConfidences)
        }
    }

    override suspend fun insert(entity: ActivityEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<ActivityEntity> =
        db.selectById("SELECT * FROM ActivityEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            ActivityEntity(
                it.long("activity_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.long("time"),
                it.text("activities_with_confidences"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
