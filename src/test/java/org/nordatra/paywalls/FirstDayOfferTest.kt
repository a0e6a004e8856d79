package org.nordatra.paywalls

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.controllers.FirstDaySubscriptionManager
import org.nordatra.app.newarch.utils.timeutils.CompoundTimeData
import org.nordatra.app.newarch.utils.timeutils.TimeDataFormatter
import org.nordatra.app.stopTestKoin
import org.nordatra.db.KeyValue
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.utils.Const
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The first-day offer: it runs for the day after the first child was created (for an unpaid
 * parent), which the app preferences and the paywalls read, and its banner tells the time left.
 */
@RunWith(RobolectricTestRunner::class)
class FirstDayOfferTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theFirstDayOfferRunsForADayFromTheChildsCreation() {
        val now = System.currentTimeMillis()
        val preferences = GlobalContext.get().get<AppPreferencesProvider>()

        // Twenty hours after the child: four hours of the offer are left.
        KeyValue.instance().put(Const.CHILD_CREATION_TIME, now - 20 * HOUR)
        assertTrue(FirstDaySubscriptionManager.isActiveFirstDay())
        assertTrue(preferences.isFirstDayActive)
        assertTrue(FirstDaySubscriptionManager.getOfferTimeLeftMillis() in (4 * HOUR - 60_000L)..(4 * HOUR))
        assertTrue(FirstDaySubscriptionManager.getFistDaySubscriptionMessage()!!.matches(Regex("0[34]:[0-5]\\d:[0-5]\\d")))

        // A day later it is over; a creation time ahead of the clock gives none either.
        KeyValue.instance().put(Const.CHILD_CREATION_TIME, now - 25 * HOUR)
        assertFalse(FirstDaySubscriptionManager.isActiveFirstDay())
        assertEquals(0L, FirstDaySubscriptionManager.getOfferTimeLeftMillis())
        assertNull(FirstDaySubscriptionManager.getFistDaySubscriptionMessage())
        KeyValue.instance().put(Const.CHILD_CREATION_TIME, now + HOUR)
        assertFalse(FirstDaySubscriptionManager.isActiveFirstDay())

        // The time left of a one-day offer, from the seconds that passed: never below zero.
        val context = RuntimeEnvironment.getApplication()
        assertEquals("23:00:00", CompoundTimeData.create(3_600L).formatBy(TimeDataFormatter.TIME_LEFT).get(context))
        assertEquals("00:00:00", CompoundTimeData.create(90_000L).formatBy(TimeDataFormatter.TIME_LEFT).get(context))
    }

    private companion object {
        const val HOUR = 3_600_000L
    }
}
