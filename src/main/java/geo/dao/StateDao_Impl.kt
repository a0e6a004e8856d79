package geo.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import data.dao.bindDoubleOrNull
import data.dao.bindLongOrNull
import data.dao.bool
import data.dao.doubleOrNull
import data.dao.insertReturningId
import data.dao.long
import data.dao.longOrNull
import data.dao.selectByText
import data.dao.text
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.observing.StateEntity

class StateDao_Impl(private val db: RoomDatabase) : StateDao {

    private val insertAdapter = object : EntityInsertAdapter<StateEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `StateEntity` (`external_id`,`response_date`,`create_date`,`stay_safe_zone_id`,`stay_stop_place_id`,`predict_safe_zone_id`,`predict_stop_place_id`,`movement_type`,`is_show_speed`,`is_inactive`,`latitude`,`longitude`,`re_request_delay`,`route_id`,`on_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: StateEntity) {
            statement.bindText(1, entity.externalId)
            statement.bindLong(2, entity.responseDate)
            statement.bindLong(3, entity.createDate)
            statement.bindLongOrNull(4, entity.staySafeZoneId)
            statement.bindLongOrNull(5, entity.stayStopPlaceId)
            statement.bindLongOrNull(6, entity.predictSafeZoneId)
            statement.bindLongOrNull(7, entity.predictStopPlaceId)
            statement.bindLongOrNull(8, entity.movementType)
            statement.bindLong(9, if (entity.isShowSpeed) 1L else 0L)
            statement.bindLong(10, if (entity.isInactive) 1L else 0L)
            statement.bindDoubleOrNull(11, entity.latitude)
            statement.bindDoubleOrNull(12, entity.longitude)
            statement.bindLong(13, entity.reRequestDelay)
            statement.bindLongOrNull(14, entity.routeId)
            statement.bindLongOrNull(15, entity.onTime)
        }
    }

    override suspend fun insert(entity: StateEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getByExternalId(externalId: String): List<StateEntity> =
        db.selectByText("SELECT * FROM StateEntity WHERE external_id = ?", externalId) {
            StateEntity(
                it.text("external_id"),
                it.long("response_date"),
                it.long("create_date"),
                it.longOrNull("stay_safe_zone_id"),
                it.longOrNull("stay_stop_place_id"),
                it.longOrNull("predict_safe_zone_id"),
                it.longOrNull("predict_stop_place_id"),
                it.longOrNull("movement_type"),
                it.bool("is_show_speed"),
                it.bool("is_inactive"),
                it.doubleOrNull("latitude"),
                it.doubleOrNull("longitude"),
                it.long("re_request_delay"),
                it.longOrNull("route_id"),
                it.longOrNull("on_time"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
