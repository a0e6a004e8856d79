package org.nordatra.routes

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.routes.domain.interactor.DistanceUnit
import org.nordatra.routes.domain.interactor.LocalizationInteractor
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Distances as the parent screen and the routes write them, in the unit the parent chose. */
@RunWith(RobolectricTestRunner::class)
class DistanceLocalizerTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    init {
        TodoRepositoryTest.signIn(server)
    }

    @Test
    fun distancesFollowTheChosenUnitAndSwitchToTheBigUnitFromOneKilometreOrMile() {
        val localizer = KoinJavaComponent.get<DistanceLocalizer>(DistanceLocalizer::class.java)
        val nbsp = '\u00A0'

        assertEquals("450${nbsp}metres", localizer.localize(450f, DistanceLocalizer.Ending.Full))
        assertEquals("1 kilometre", localizer.localize(1000f, DistanceLocalizer.Ending.Full, asSpannedString = true))
        assertEquals("12.5${nbsp}Settings kilometers short", localizer.localize(12_500f, DistanceLocalizer.Ending.Short))
        assertEquals("36${nbsp}Speed units metric", localizer.localize(36f, DistanceLocalizer.Ending.WithHour))

        KoinJavaComponent.get<LocalizationInteractor>(LocalizationInteractor::class.java).selectDistanceUnit(DistanceUnit.Imperial)

        assertEquals("109${nbsp}yards", localizer.localize(100f, DistanceLocalizer.Ending.Full))
        assertEquals("1.5${nbsp}miles", localizer.localize(2414f, DistanceLocalizer.Ending.Full))
        assertEquals("22${nbsp}Speed units imperial", localizer.localize(36f, DistanceLocalizer.Ending.WithHour))
    }
}
