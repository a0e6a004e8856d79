package org.nordatra.notifications.parent.debug

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.notifications.parent.databinding.NotificationDebugBinding
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.MenuRouter
import unnamed.SoundAvailabilityInteractor
import unnamed.UiState

/**
 * The notifications' debug screen as the menu's router starts it (by its class, declared in the manifest), on App's
 * graph: the sound availability it switches is kept by the sound availability store and shown again on the next
 * opening, and its send button posts the chosen notification through App's notification builders; cancel takes it
 * away.
 */
@RunWith(RobolectricTestRunner::class)
class DebugNotificationActivityTest {

    init {
        restartApp()
    }

    @After
    fun tearDown() = stopTestKoin()

    /** As the menu's notifications item does: the menu's router starts the screen from the menu's activity. */
    private fun open(): ActivityController<DebugNotificationActivity> {
        val menu = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openDebugNotifications(menu)
        val started = shadowOf(menu).nextStartedActivity
        assertEquals(DebugNotificationActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(DebugNotificationActivity::class.java, started).setup().also {
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun binding(activity: DebugNotificationActivity) =
        NotificationDebugBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    @Test
    fun theAvailabilitySwitchIsKeptAndTheChosenNotificationIsPostedAndCancelled() {
        val first = open()
        val views = binding(first.get())
        assertTrue(views.notDefined.isChecked)
        views.unavailable.performClick()
        assertEquals(UiState.Error, KoinJavaComponent.get<SoundAvailabilityInteractor>(SoundAvailabilityInteractor::class.java).loadSoundAvailability())
        first.pause().stop().destroy()

        val second = open()
        val again = binding(second.get())
        assertTrue(again.unavailable.isChecked)

        val manager = second.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        again.titleInput.setText("Mia is connected")
        again.textInput.setText("Her phone is on the map")
        again.connectedChild.performClick()
        again.sendButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(manager).getNotification(Int.MAX_VALUE))

        again.cancelButton.performClick()
        assertNull(shadowOf(manager).getNotification(Int.MAX_VALUE))
    }
}
