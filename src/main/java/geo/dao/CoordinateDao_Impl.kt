package geo.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import data.dao.double
import data.dao.insertReturningId
import data.dao.long
import data.dao.selectByText
import data.dao.text
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.observing.CoordinateEntity

class CoordinateDao_Impl(private val db: RoomDatabase) : CoordinateDao {

    private val insertAdapter = object : EntityInsertAdapter<CoordinateEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `CoordinateEntity` (`id`,`external_id`,`date`,`latitude`,`longitude`,`source`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: CoordinateEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.externalId)
            statement.bindLong(3, entity.date)
            statement.bindDouble(4, entity.latitude)
            statement.bindDouble(5, entity.longitude)
            statement.bindLong(6, entity.source)
        }
    }

    override suspend fun insert(entity: CoordinateEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getByExternalId(externalId: String): List<CoordinateEntity> =
        db.selectByText("SELECT * FROM CoordinateEntity WHERE external_id = ? ORDER BY `date`", externalId) {
            CoordinateEntity(
                it.long("id"),
                it.text("external_id"),
                it.long("date"),
                it.double("latitude"),
                it.double("longitude"),
                it.long("source"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
