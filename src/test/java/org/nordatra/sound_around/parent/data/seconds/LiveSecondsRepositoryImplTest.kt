package org.nordatra.sound_around.parent.data.seconds

import android.content.Context
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.sound_around.LiveSessionProvider
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.LiveSecondsCharger
import org.nordatra.sound_around.parent.tools.RegIpcProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveSecondsRepositoryImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val tracked = mutableListOf<AnalyticsEvent>()
    private val charged = mutableListOf<Int>()
    private val scheduler = TestScheduler().also { s -> RxJavaPlugins.setComputationSchedulerHandler { s } }

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error(m.name) } as T

    private fun repository(onServer: Int) = LiveSecondsRepositoryImpl(
        object : LiveSecondsCharger {
            override fun observeSecondsOnServer(): Observable<*> = Observable.never<Unit>()
            override fun observeSendingSeconds(): Observable<*> = Observable.never<Unit>()
            override fun getSecondsOnServer() = onServer
            override fun getSendingSeconds() = 10
            override fun getSecondsTotal() = 600
            override fun charge(seconds: Int) { charged += seconds }
            override fun invalidate() {}
            override fun invalidateSync() {}
        },
        LiveAnalytics(
            object : AnalyticsTracker by unused() {
                override fun track(event: AnalyticsEvent) { tracked += event }
            },
            RegIpcProvider(unused()), context.getSharedPreferences("live", Context.MODE_PRIVATE),
            unused(), LiveSessionProvider(), unused(), unused(), unused()
        ),
        context
    )

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun secondsAreSpentOnlyAtListeningSpeedAndChargedOnStop() {
        val repository = repository(onServer = 100)
        var speed = 3500
        val available = repository.startCharging { speed }.test()
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS)
        speed = 3499
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        assertEquals(100 - 10 - 3, repository.getSeconds())
        assertEquals(listOf(true, true, true, true, true), available.values())

        repository.stop()
        assertEquals(listOf(3), charged)
        assertEquals("3", (tracked.single() as AnalyticsEvent.Map).additionalData["seconds"])
    }

    @Test
    fun negativeBalanceIsUnlimitedAndNeverTicks() {
        val repository = repository(onServer = -1)
        repository.startCharging { 9999 }.test().assertResult(true)
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS)
        repository.stop()
        assertEquals(emptyList<Int>(), charged)
    }
}
