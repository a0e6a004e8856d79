package storage.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import data.dao.bindDoubleOrNull
import data.dao.bindLongOrNull
import data.dao.bool
import data.dao.double
import data.dao.doubleOrNull
import data.dao.insertReturningId
import data.dao.int
import data.dao.long
import data.dao.longOrNull
import data.dao.selectById
import data.dao.text
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.NetworkCoordinateEntity

class NetworkCoordinateDao_Impl(private val db: RoomDatabase) : NetworkCoordinateDao {

    private val insertAdapter = object : EntityInsertAdapter<NetworkCoordinateEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `NetworkCoordinateEntity` (`coordinate_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`latitude`,`longitude`,`provider`,`time`,`altitude`,`accuracy`,`bearing`,`elapsed_realtime_uncertainty_nanos`,`speed`,`speed_accuracy_meters_per_second`,`vertical_accuracy_meters`,`bearing_accuracy_degrees`,`elapsed_realtime_nanos`,`is_main`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: NetworkCoordinateEntity) {
            statement.bindLong(1, entity.coordinateId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindDouble(7, entity.latitude)
            statement.bindDouble(8, entity.longitude)
            statement.bindText(9, entity.provider)
            statement.bindLong(10, entity.time)
            statement.bindDoubleOrNull(11, entity.altitude)
            statement.bindDoubleOrNull(12, entity.accuracy)
            statement.bindDoubleOrNull(13, entity.bearing)
            statement.bindDoubleOrNull(14, entity.elapsedRealtimeUncertaintyNanos)
            statement.bindDoubleOrNull(15, entity.speed)
            statement.bindDoubleOrNull(16, entity.speedAccuracyMetersPerSecond)
            statement.bindDoubleOrNull(17, entity.verticalAccuracyMeters)
            statement.bindDoubleOrNull(18, entity.bearingAccuracyDegrees)
            statement.bindLongOrNull(19, entity.elapsedRealtimeNanos)
            statement.bindLong(20, if (entity.isMain) 1L else 0L)
        }
    }

    override suspend fun insert(entity: NetworkCoordinateEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<NetworkCoordinateEntity> =
        db.selectById("SELECT * FROM NetworkCoordinateEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            NetworkCoordinateEntity(
                it.long("coordinate_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.double("latitude"),
                it.double("longitude"),
                it.text("provider"),
                it.long("time"),
                it.doubleOrNull("altitude"),
                it.doubleOrNull("accuracy"),
                it.doubleOrNull("bearing"),
                it.doubleOrNull("elapsed_realtime_uncertainty_nanos"),
                it.doubleOrNull("speed"),
                it.doubleOrNull("speed_accuracy_meters_per_second"),
                it.doubleOrNull("vertical_accuracy_meters"),
                it.doubleOrNull("bearing_accuracy_degrees"),
                it.longOrNull("elapsed_realtime_nanos"),
                it.bool("is_main"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
