package org.nordatra.app.activityes.parent.common

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ChatFeature

/** How the parent screen is opened for a child (BaseParentActivity's launchers, as the launcher calls them). */
@RunWith(RobolectricTestRunner::class)
class BaseParentActivityLaunchTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun withoutAChildNothingOpens() {
        BaseParentActivity.launch(app, "push", Intent(), null)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theChildAndTheFunctionWinOverTheCallersExtras() {
        val caller = Intent().putExtra("EXTRA_CHILD", "other").putExtra("EXTRA_LIVE_SOS", true)
        val chat = object : ChatFeature { override val key = "FUNC_CHAT" }
        BaseParentActivity.launchWithFunction(app, "push", caller, "42", chat, true)

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ParentActivity::class.java.name, opened.component?.className)
        assertEquals("42", opened.getStringExtra("EXTRA_CHILD"))
        assertEquals("FUNC_CHAT", opened.getStringExtra("EXTRA_FUNCTION"))
        assertEquals("push", opened.getStringExtra("ar"))
        assertTrue(opened.getBooleanExtra("EXTRA_LIVE_SOS", false))
        assertEquals(false, opened.getBooleanExtra("FROM_DEEPLINK_KEY", true))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP,
            opened.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
