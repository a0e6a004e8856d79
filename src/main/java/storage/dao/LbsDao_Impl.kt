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
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.LbsEntity

class LbsDao_Impl(private val db: RoomDatabase) : LbsDao {

    private val insertAdapter = object : EntityInsertAdapter<LbsEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `LbsEntity` (`lbs_id`,`index_in_session`,`location_id`,`session_id`,`configuration_id`,`date`,`cell_infos`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: LbsEntity) {
            statement.bindLong(1, entity.lbsId)
            statement.bindLong(2, entity.indexInSession.toLong())
            statement.bindLongOrNull(3, entity.locationId)
            statement.bindLong(4, entity.sessionId)
            statement.bindLong(5, entity.configurationId)
            statement.bindLong(6, entity.date)
            statement.bindText(7, entity.cellInfos)
        }
    }

    override suspend fun insert(entity: LbsEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<LbsEntity> =
        db.selectById("SELECT * FROM LbsEntity WHERE session_id = ? ORDER BY `index_in_session`", sessionId) {
            LbsEntity(
                it.long("lbs_id"),
                it.int("index_in_session"),
                it.longOrNull("location_id"),
                it.long("session_id"),
                it.long("configuration_id"),
                it.long("date"),
                it.text("cell_infos"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
