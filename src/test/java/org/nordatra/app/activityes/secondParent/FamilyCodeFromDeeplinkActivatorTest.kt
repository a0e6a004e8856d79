package org.nordatra.app.activityes.secondParent

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DeeplinkInteractor
import unnamed.WebDeeplink

@RunWith(RobolectricTestRunner::class)
class FamilyCodeFromDeeplinkActivatorTest {

    @After
    fun tearDown() {
        System.clearProperty("app.api.host")
        stopTestKoin()
    }

    @Test
    fun takesTheFamilyCodeOutOfAWebDeeplinkAndKeepsItBeforeJoining() {
        restartApp { System.setProperty("app.api.host", "localhost:1") }
        val koin = GlobalContext.get()
        val prefs = koin.get<FamilyConnectPrefs>()
        koin.get<FamilyCodeFromDeeplinkActivator>().activate()

        koin.get<DeeplinkInteractor>().onDeeplink(WebDeeplink("app/familycode_ABC123", null, null, false, null))

        val until = System.currentTimeMillis() + 5000
        while (prefs.familyCodeValue != "ABC123" && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals("ABC123", prefs.familyCodeValue)
    }
}
