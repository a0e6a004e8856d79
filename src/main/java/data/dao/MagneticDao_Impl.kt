package data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.MagneticEntity

class MagneticDao_Impl(private val db: RoomDatabase) : MagneticDao {

    private val insertAdapter = object : EntityInsertAdapter<MagneticEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `MagneticEntity` (`magnetic_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`x`,`y`,`z`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: MagneticEntity) {
            statement.bindLong(1, entity.magneticId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindDouble(7, entity.x.toDouble())
            statement.bindDouble(8, entity.y.toDouble())
            statement.bindDouble(9, entity.z.toDouble())
        }
    }

    override suspend fun insert(entity: MagneticEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<MagneticEntity> =
        db.selectById("SELECT * FROM MagneticEntity WHERE session_id = ? ORDER BY index_in_session", sessionId) {
            MagneticEntity(
                it.long("magnetic_id"), it.int("index_in_session"), it.longOrNull("location_id"), it.long("session_id"),
                it.long("configuration_id"), it.long("date"), it.float("x"),
                it.float("y"), it.float("z"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
