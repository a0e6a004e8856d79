package unnamed

import android.app.PendingIntent
import android.content.Intent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationFactoryTest {

    @After
    fun tearDown() = stopTestKoin()

    /** App's notification builder picks each kind's builder: channel, texts and what a tap opens. */
    @Test
    fun eachKindGetsItsBuilder() {
        val app = RuntimeEnvironment.getApplication() as App
        restartApp(app)
        val factory = KoinJavaComponent.get<NotificationBuilder>(NotificationBuilder::class.java)
        val intent = PendingIntent.getActivity(app, 0, Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE)

        // The connect-child reminder (ConnectChildWorker): its own texts and custom views.
        val connect = factory.build(AppNotification.BrowserImageNotification(null, intent, intent))!!
        assertEquals(app.getString(org.nordatra.strings.R.string.push_1t), shadowOf(connect).contentTitle)
        assertNotNull(connect.bigContentView)

        // A boy's statistics: the male text; a tap opens the statistics screen.
        val statistics = factory.build(AppNotification.NameGenderNotification("Tom", isBoy = true, isGirl = true))!!
        assertEquals(app.getString(org.nordatra.strings.R.string.statistics_loaded_notification_description_male, "Tom").trim(), shadowOf(statistics).contentText)
        assertEquals("SCREEN_STATISTICS", shadowOf(statistics.contentIntent).savedIntent.getStringExtra("EXTRA_SCREEN"))

        // An SOS push goes to the SOS channel; a child's push to the general one with the child.
        val push = PushInfo("{}", JSONObject().put("childId", "c7"), null, "p9", "u1", "", "SOS", "Anna needs help", null, "m9", "UP", 1, null)
        assertEquals("FMK_CHANNEL_SOS", factory.build(AppNotification.InfoIntentNotification(push, Intent()))!!.channelId)
        val child = factory.build(AppNotification.ActionInfoNotification(push))!!
        assertEquals("c7", shadowOf(child.contentIntent).savedIntent.getStringExtra("EXTRA_CHILD"))
        assertEquals("p9", shadowOf(child.contentIntent).savedIntent.getStringExtra("EXTRA_PUSH_ID"))

        // A promotion opens the promotion screen with its type.
        val promo = factory.build(AppNotification.TextNotification("Sale", "Today only", "spring"))!!
        val opened = shadowOf(promo.contentIntent).savedIntent
        assertEquals("SCREEN_PROMOTION", opened.getStringExtra("EXTRA_SCREEN"))
        assertEquals("spring", opened.getStringExtra("NOTIFICATION_TYPE"))
    }
}
