package org.nordatra.app.classes.noticeupprice

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.BillingEndpoints
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The price-change notice: queued by enqueuePriceNotice, WorkManager runs the worker, which tells the backend. */
@RunWith(RobolectricTestRunner::class)
class NoticeUpPriceWorkerTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val account = server.account(TodoRepositoryTest.signIn(server))!!
    private val notices get() = server.part(BillingEndpoints::class.java).priceNotices[account.id].orEmpty()
    private val workManager get() = WorkManager.getInstance(backend.app)

    @After
    fun tearDown() {
        workManager.cancelAllWork().result.get()
        workManager.pruneWork().result.get()
    }

    private fun finishedWork(): List<WorkInfo> {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val done = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED)).get()
            if (done.isNotEmpty()) return done
            Thread.sleep(20)
        }
        return emptyList()
    }

    /** The license contract's notice reaches the backend with what was queued. */
    @Test
    fun theQueuedNoticeIsSentForTheContract() {
        // The stand-in numbers an account's license contract id * 10 + 1.
        val contractId = account.id.toInt() * 10 + 1
        NoticeUpPriceWorker.enqueuePriceNotice(contractId, "price_increase_license", "299", "349", "2026-02-01T00:00:00Z", "RUB")

        assertEquals(WorkInfo.State.SUCCEEDED, finishedWork().single().state)
        val notice = notices.single()
        assertEquals(contractId.toString(), notice["contractId"])
        assertEquals("push", notice["source"])
        assertEquals("price_increase_license", notice["type"])
        assertEquals("299", notice["oldPrice"])
        assertEquals("349", notice["newPrice"])
        assertEquals("2026-02-01T00:00:00Z", notice["dateUtc"])
        assertEquals("RUB", notice["currencyCode"])
    }

    /** A contract the account does not hold is refused; the work still ends (no retry), and nothing is recorded. */
    @Test
    fun aRefusedNoticeEndsTheWorkWithoutRetry() {
        NoticeUpPriceWorker.enqueuePriceNotice(-7, "price_increase_store_minutes", "99", "149", "2026-02-01T00:00:00Z", "RUB")

        assertEquals(WorkInfo.State.SUCCEEDED, finishedWork().single().state)
        assertTrue(notices.isEmpty())
    }
}
