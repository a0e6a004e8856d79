package org.nordatra.sound_around.parent.service

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.impl.utils.futures.SettableFuture
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.directWorkerParameters
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor
import org.nordatra.sound_around.parent.domain.LiveSecondsRepository
import org.nordatra.sound_around.parent.domain.SecondPackDiscountInteractorImpl
import org.nordatra.sound_around.parent.domain.experiments.SecondPackDiscountExperiment
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The second-pack discount: once the first small minutes pack is spent, SecondPackDiscountWorker is queued for six
 * days later and the discount holds from then on, for the experiment's "new" group only.
 */
@RunWith(RobolectricTestRunner::class)
class SecondPackDiscountTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val work get() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SecondPackDiscountWorker").get()

    init {
        restartApp(app)
    }

    @After
    fun tearDown() {
        WorkManager.getInstance(app).cancelAllWork().result.get()
        WorkManager.getInstance(app).pruneWork().result.get()
        stopTestKoin()
    }

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    private fun joinGroup(group: String) {
        app.getSharedPreferences("experiments_distributions", Context.MODE_PRIVATE).edit()
            .putString("group_android_experiment_second_pack_discount", group).commit()
    }

    /** The balance: [total] seconds bought, [left] of them not yet listened. */
    private class Seconds(private val total: Int, left: Int) : LiveSecondsRepository {
        val left = BehaviorSubject.createDefault(left)
        override fun getSeconds() = left.value!!
        override fun getSecondsTotal() = total
        override fun isUnlimited() = false
        override fun isAvailable() = getSeconds() > 0
        override fun observeSeconds(): Observable<Int> = left
        override fun invalidateSync() {}
        override fun invalidate() {}
        override fun startCharging(speed: (Int) -> Int): Observable<Boolean> = Observable.empty()
        override fun stop() {}
    }

    private fun interactor(seconds: LiveSecondsRepository) = SecondPackDiscountInteractorImpl(
        koin<BillingInteractor>(), koin<SharedPreferences>(), koin<SecondPackDiscountExperiment>(), seconds, app,
    )

    private fun done() = SettableFuture.create<Void>().apply { set(null) }

    @Test
    fun aSpentSmallPackQueuesTheDiscountPushSixDaysLater() {
        joinGroup("new")
        // App's graph holds the interactor with what it rests on.
        assertTrue(koin<SecondPackDiscountInteractor>() is SecondPackDiscountInteractorImpl)

        val seconds = Seconds(total = 3600, left = 3600)
        val discount = interactor(seconds)
        discount.notifySmallPackBought()
        seconds.left.onNext(3600 - 29 * 60 - 59)
        assertTrue(work.isEmpty())
        seconds.left.onNext(3600 - 30 * 60)

        val queued = work.single()
        assertEquals(WorkInfo.State.ENQUEUED, queued.state)
        assertEquals(TimeUnit.DAYS.toMillis(6), queued.initialDelayMillis)
        assertFalse(discount.hasDiscount())

        // Run now, as WorkManager would after the delay: the pack was spent just now, so no discount is due yet.
        val worker = SecondPackDiscountWorker(
            app,
            directWorkerParameters(),
        )
        assertEquals(ListenableWorker.Result.failure(), runBlocking { worker.doWork() })
    }

    @Test
    fun theDiscountHoldsFromTheSixthDayUntilTheLargePackIsBought() {
        joinGroup("new")
        val prefs = koin<SharedPreferences>()
        prefs.edit().putBoolean("is_first_small_pack_bought", true)
            .putLong("small_pack_spent_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6) + 60_000).commit()
        assertFalse(interactor(Seconds(3600, 0)).hasDiscount())

        prefs.edit().putLong("small_pack_spent_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)).commit()
        val discount = interactor(Seconds(3600, 0))
        assertTrue(discount.hasDiscount())
        val seen = discount.observeHasDiscount().test()

        discount.notifyLargePackDiscountBought()
        assertFalse(discount.hasDiscount())
        seen.assertValues(true, false)
        // The large pack ends the offer: the stored spend date is gone and the watch starts over only with a new small pack.
        assertEquals(-1L, prefs.getLong("small_pack_spent_date", 0))
        assertTrue(work.isEmpty())
    }

    /**
     * Six days after the small pack was spent, WorkManager's run of the worker posts the discount push (id 42), which
     * opens the minutes purchase through the launcher.
     */
    @Test
    fun theDueDiscountWorkerShowsTheDiscountNotification() {
        // Set before the app's graph starts: its experiment, made at start, keeps the group it finds then.
        restartApp(app) {
            joinGroup("new")
            app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("is_first_small_pack_bought", true)
                .putLong("small_pack_spent_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)).commit()
        }
        val params = directWorkerParameters()
        // WorkManager makes the worker from its class name, as it was queued.
        val worker = WorkerFactory.getDefaultWorkerFactory()
            .createWorkerWithDefaultFallback(app, SecondPackDiscountWorker::class.java.name, params) as SecondPackDiscountWorker
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(42)
        assertNotNull(posted)
        assertEquals("FMK_CHANNEL_NOTIFICATIONS", posted.channelId)
        assertEquals(app.getString(org.nordatra.notifications.parent.R.string.buy_minutes_discount_push_text),
            shadowOf(posted).contentText)
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals("SCREEN_BUY_MINUTES", opens.getStringExtra("EXTRA_SCREEN"))
        assertEquals("second_pack_discount", opens.getStringExtra("google.message_id"))
    }

    @Test
    fun outsideTheNewGroupNothingIsWatchedOrOffered() {
        joinGroup("old")
        val prefs = koin<SharedPreferences>()
        val seconds = Seconds(total = 3600, left = 3600)
        val discount = interactor(seconds)
        discount.notifySmallPackBought()
        seconds.left.onNext(0)
        assertTrue(work.isEmpty())
        assertFalse(prefs.getBoolean("is_first_small_pack_bought", false))

        prefs.edit().putBoolean("is_first_small_pack_bought", true)
            .putLong("small_pack_spent_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10)).commit()
        assertFalse(interactor(Seconds(3600, 0)).hasDiscount())
    }
}
