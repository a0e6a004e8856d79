package org.nordatra.app.newarch.deeplink.mappers

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.deeplink.Deeplink
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The screen a web screen's action or link opens, as App's graph maps it. */
@RunWith(RobolectricTestRunner::class)
class WebScreenDeeplinkMapperTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun actionsAndLinksMapToTheirScreensAndUnknownOnesToNone() {
        restartApp()
        val mapper = GlobalContext.get().get<WebScreenDeeplinkMapper>()

        // A bare action, with the child it is for; the two actions the factory does not know.
        val chat = mapper.map("chat", "c1")
        assertTrue(chat is Deeplink.Child.Chat && chat.childId == "c1")
        val live = mapper.map("records", "c2")
        assertTrue(live is Deeplink.Child.Live && live.childId == "c2")
        assertSame(Deeplink.SubscriptionManagement, mapper.map("subscriptionManagement", null))
        // A link: its last path segment (or host) is the action, its query the parameters.
        assertEquals(Deeplink.WebInternal("https://example.org/a"),
            mapper.map("app://host/web_internal?url=https%3A%2F%2Fexample.org%2Fa", null))
        val history = mapper.map("app://history?childId=c3", null)
        assertTrue(history is Deeplink.Child.History && history.childId == "c3")
        // Unknown actions, and a link action without the parameter it needs, open nothing.
        assertNull(mapper.map("nowhere", "c1"))
        assertNull(mapper.map("app://host/web_internal", null))
    }
}
