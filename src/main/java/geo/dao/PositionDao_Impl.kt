package geo.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import data.dao.bindLongOrNull
import data.dao.bindTextOrNull
import data.dao.double
import data.dao.insertReturningId
import data.dao.long
import data.dao.longOrNull
import data.dao.selectByText
import data.dao.text
import data.dao.textOrNull
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.observing.PositionEntity

class PositionDao_Impl(private val db: RoomDatabase) : PositionDao {

    private val insertAdapter = object : EntityInsertAdapter<PositionEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `PositionEntity` (`external_id`,`response_date`,`accuracy`,`speed`,`steps_total`,`steps_day`,`battery`,`ring_mode`,`milliseconds_to_next_coordinate`,`altitude`,`course`,`activity`,`wifi_name`,`wifi_mac`,`wifi_signal_strength`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: PositionEntity) {
            statement.bindText(1, entity.externalId)
            statement.bindLong(2, entity.responseDate)
            statement.bindLong(3, entity.accuracy)
            statement.bindDouble(4, entity.speed)
            statement.bindLong(5, entity.stepsTotal)
            statement.bindLong(6, entity.stepsDay)
            statement.bindLong(7, entity.battery)
            statement.bindLong(8, entity.ringMode)
            statement.bindLong(9, entity.millisecondsToNextCoordinate)
            statement.bindDouble(10, entity.altitude)
            statement.bindLong(11, entity.course)
            statement.bindLong(12, entity.activity)
            statement.bindTextOrNull(13, entity.wifiName)
            statement.bindTextOrNull(14, entity.wifiMac)
            statement.bindLongOrNull(15, entity.wifiSignalStrength)
        }
    }

    override suspend fun insert(entity: PositionEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getByExternalId(externalId: String): List<PositionEntity> =
        db.selectByText("SELECT * FROM PositionEntity WHERE external_id = ?", externalId) {
            PositionEntity(
                it.text("external_id"),
                it.long("response_date"),
                it.long("accuracy"),
                it.double("speed"),
                it.long("steps_total"),
                it.long("steps_day"),
                it.long("battery"),
                it.long("ring_mode"),
                it.long("milliseconds_to_next_coordinate"),
                it.double("altitude"),
                it.long("course"),
                it.long("activity"),
                it.textOrNull("wifi_name"),
                it.textOrNull("wifi_mac"),
                it.longOrNull("wifi_signal_strength"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
