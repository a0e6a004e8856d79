package org.nordatra.app.newarch.data.source.local.db

import android.content.Context
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.nordatra.app.newarch.data.source.local.entity.SafeAreaEntity
import org.nordatra.app.newarch.koin.ChildrenLocationDatabaseDefinition
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChildrenLocationDatabaseTest {
    // Built by the app's Koin definition (no main-thread queries), so DAO calls run on a worker.
    private val koin = koinApplication {
        modules(module {
            single<Context> { RuntimeEnvironment.getApplication() }
            single { ChildrenLocationDatabaseDefinition(this, it) }
        })
    }.koin
    private val db = koin.get<ChildrenLocationDatabase>()
    private val worker = Executors.newSingleThreadExecutor()

    private fun <T> io(block: () -> T): T = worker.submit(block).get()

    private fun area(id: Long, name: String, category: String?) =
        SafeAreaEntity(id, "child", 55.1, 37.2, 300, name, "street", true, 2, category, null, 1)

    @After
    fun close() {
        db.close()
        worker.shutdown()
    }

    @Test
    fun areasReplacedByIdReadBackAndDeleted() {
        val dao = db.dataSafeAreaDao()
        io { dao.insert(listOf(area(1, "home", "c"), area(2, "school", null))) }
        io { dao.insert(area(1, "new home", null)) }

        val home = io { dao.get(1) }!!
        assertEquals(listOf("new home", null, true, 55.1), listOf(home.name, home.nameCategory, home.isNotify, home.latitude))
        assertEquals("school", io { dao.get(2) }!!.name)

        io { dao.delete(area(2, "other", null)) }
        assertNull(io { dao.get(2) })
        assertNull(io { dao.get(3) })
    }
}
