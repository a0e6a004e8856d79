package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewIntentHandlerTest {

    @Test
    fun launchIntentDeeplinkReachesAddFromChildActivator() {
        // App started its graph in onCreate and tracks the activities.
        val koin = GlobalContext.get()
        val activator = koin.get<AddFromChildDeeplinkActivator>()
        activator.activate()
        val link = Uri.parse("https://app.example/open?deep_link_value=addfromchild_42&pid=sms&c=family")
        Robolectric.buildActivity(Activity::class.java, Intent(Intent.ACTION_VIEW, link)).create()
        assertFalse(runBlocking { activator.getChildOpenFlow().first() })

        koin.get<NewIntentHandler>().handle()

        assertTrue(runBlocking { activator.getChildOpenFlow().first() })
        stopTestKoin()
    }
}
