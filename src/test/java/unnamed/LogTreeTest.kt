package unnamed

import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.log.data.source.local.LogDatabase
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class LogTreeTest {
    private val context = RuntimeEnvironment.getApplication()
    private val tree = LogTree.init(context, isDebug = false)
    private val db = Room.databaseBuilder(context, LogDatabase::class.java, "logs_db").allowMainThreadQueries().build()

    @After
    fun tearDown() {
        Timber.uproot(tree)
        db.close()
    }

    private fun <T> awaitValue(read: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        var value = read()
        while (!done(value) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            value = read()
        }
        return value
    }

    @Test
    fun assertRecordIsStoredAtOnceWithItsTagStatsAndVerboseIsDropped() {
        awaitValue({ runCatching { tree.requiredInteractor }.isSuccess }) { it }
        // App's start planted a tree of its own: only this one logs here.
        Timber.forest().filterIsInstance<LogTree>().forEach { Timber.uproot(it) }
        Timber.plant(tree)

        // Logged off the main thread, where the log database takes writes (Room refuses them on the main thread).
        thread {
            Timber.tag("Start").v("not stored")
            Timber.tag("Start").wtf("app started")
        }.join()

        // App's own start logs land in the same store under their tags: only this tag is read.
        val rows = awaitValue({ db.logDao().selectAll().filter { it.tag == "Start" } }) { it.isNotEmpty() }
        assertEquals(listOf("Start" to "app started"), rows.map { it.tag to it.message })
        assertEquals(context.packageName, rows.single().processName)
        // Stats are written after the rows, in the same save.
        val stats = awaitValue({ db.tagsStatDao().getAll().filter { it.tag == "Start" } }) { it.isNotEmpty() }
        assertEquals(listOf(1 to 11L), stats.map { it.logsCount to it.symbolsCount })
    }
}
