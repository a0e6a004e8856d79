package data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.monitoring.ProviderExceptionEntity

class ProviderExceptionDao_Impl(private val db: RoomDatabase) : ProviderExceptionDao {

    private val insertAdapter = object : EntityInsertAdapter<ProviderExceptionEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `ProviderExceptionEntity` (`exception_id`,`session_id`,`date`,`message`,`provider`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ProviderExceptionEntity) {
            statement.bindLong(1, entity.exceptionId)
            statement.bindLong(2, entity.sessionId)
            statement.bindLong(3, entity.date)
            statement.bindText(4, entity.message)
            statement.bindText(5, entity.provider)
        }
    }

    override suspend fun insert(entity: ProviderExceptionEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getBySession(sessionId: Long): List<ProviderExceptionEntity> =
        db.selectById("SELECT * FROM ProviderExceptionEntity WHERE session_id = ? ORDER BY date", sessionId) {
            ProviderExceptionEntity(
                it.long("exception_id"),
                it.long("session_id"),
                it.long("date"),
                it.text("message"),
                it.text("provider"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
