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
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.WifiEntity

class WifiDao_Impl(private val db: RoomDatabase) : WifiDao {

    private val insertAdapter = object : EntityInsertAdapter<WifiEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `WifiEntity` (`wifi_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`ssid`,`mac`,`level`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: WifiEntity) {
            statement.bindLong(1, entity.wifiId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindText(7, entity.ssid)
            statement.bindText(8, entity.mac)
            statement.bindLong(9, entity.level)
        }
    }

    override suspend fun insert(entity: WifiEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<WifiEntity> =
        db.selectById("SELECT * FROM WifiEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            WifiEntity(
                it.long("wifi_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.text("ssid"),
                it.text("mac"),
                it.long("level"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
