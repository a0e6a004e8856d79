package geo.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import data.dao.insertReturningId
import data.dao.long
import data.dao.selectByText
import data.dao.text
import kotlin.reflect.KClass
import org.nordatra.geo.core.data.source.local.model.observing.RouteEntity

class RouteDao_Impl(private val db: RoomDatabase) : RouteDao {

    private val insertAdapter = object : EntityInsertAdapter<RouteEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `RouteEntity` (`route_id`,`external_id`,`response_date`) VALUES (?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: RouteEntity) {
            statement.bindLong(1, entity.routeId)
            statement.bindText(2, entity.externalId)
            statement.bindLong(3, entity.responseDate)
        }
    }

    override suspend fun insert(entity: RouteEntity): Long = db.insertReturningId(insertAdapter, entity)

    override suspend fun getByExternalId(externalId: String): List<RouteEntity> =
        db.selectByText("SELECT * FROM RouteEntity WHERE external_id = ? ORDER BY `response_date`", externalId) {
            RouteEntity(
                it.long("route_id"),
                it.text("external_id"),
                it.long("response_date"),
            )
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
