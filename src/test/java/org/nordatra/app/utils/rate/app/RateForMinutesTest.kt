package org.nordatra.app.utils.rate.app

import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.SoundEndpoints
import org.nordatra.sound_around.parent.api.AppRater
import org.nordatra.utils.Threads
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit
import org.nordatra.app.waitFor

/** Rating the app for a minutes gift, through the rater of App's graph, with the backend stand-in giving the gift. */
@RunWith(RobolectricTestRunner::class)
class RateForMinutesTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val sound: SoundEndpoints = server.part(SoundEndpoints::class.java)
    private val controller = Robolectric.buildActivity(Activity::class.java)

    @After
    fun tearDown() {
        controller.destroy()
    }

    /**
     * The Play Store's in-app review is asked for (the test phone has no Play Store, so no review sheet shows), the
     * app counts as rated and the account gets its gift, once however often it is rated.
     */
    @Test
    fun ratingGivesTheGiftOnce() {
        val accountId = server.account(TodoRepositoryTest.signIn(server))!!.id
        val rater = KoinJavaComponent.get<AppRater>(AppRater::class.java)
        val rated = rater.observeRatedForMinutes().test()
        val activity = controller.setup().get()
        assertFalse(rater.wasAppRatedForMinutes())

        rater.rateForMinutes(activity)

        waitFor("the gift") { sound.liveSecondsOf(accountId) > 0 }
        val gift = sound.liveSecondsOf(accountId)
        assertTrue(rater.wasAppRatedForMinutes())
        rated.assertValue(true)

        rater.rateForMinutes(activity)
        Threads.getApiSingleExecutor().submit {}.get(5, TimeUnit.SECONDS)
        assertEquals(gift, sound.liveSecondsOf(accountId))
    }

    /** With no one signed in the review is still asked for, but nothing counts as rated. */
    @Test
    fun noUserNoGift() {
        val rater = KoinJavaComponent.get<AppRater>(AppRater::class.java)
        val activity = controller.setup().get()

        rater.rateForMinutes(activity)

        Threads.getApiSingleExecutor().submit {}.get(5, TimeUnit.SECONDS)
        assertFalse(rater.wasAppRatedForMinutes())
    }
}
