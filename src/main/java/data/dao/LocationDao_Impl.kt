package data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.LocationEntity

class LocationDao_Impl(private val db: RoomDatabase) : LocationDao {

    private val insertAdapter = object : EntityInsertAdapter<LocationEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `LocationEntity` (`location_id`,`index_in_session`,`session_id`,`date`,`filter_status`,`sent_date`,`sent_response`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: LocationEntity) {
            statement.bindLong(1, entity.locationId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLong(3, entity.sessionId)
            statement.bindLong(4, entity.date)
            statement.bindText(5, entity.filterStatus)
            statement.bindLongOrNull(6, entity.sentDate)
            statement.bindLongOrNull(7, entity.sentResponse?.toLong())
        }
    }

    override suspend fun insert(entity: LocationEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<LocationEntity> =
        db.selectById("SELECT * FROM LocationEntity WHERE session_id = ? ORDER BY index_in_session", sessionId) {
            LocationEntity(
                it.long("location_id"),
                it.int("index_in_session"),
                it.long("session_id"),
                it.long("date"),
                it.text("filter_status"),
                it.longOrNull("sent_date"),
                it.longOrNull("sent_response")?.toInt(),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
