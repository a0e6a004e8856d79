package org.nordatra.app.dialogs

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.api.user.SetSetting
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.app.restartApp
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Exact routing is a child's setting: the dialog turns it on through user.setSetting for that child. */
@RunWith(RobolectricTestRunner::class)
class ExactRoutingDialogTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private var controller: ActivityController<MasterActivity>? = null

    @After
    fun tearDown() {
        controller?.destroy()
    }

    @Test
    fun confirmingTurnsTheChildsExactRouteOnAndAnUnknownChildIsRefused() {
        restartApp()
        TodoRepositoryTest.signIn(server)
        val childId = GlobalContext.get().get<WatchRepository>().connect("358000000000003", "+15550004").blockingGet().childId.toString()
        val children = GlobalContext.get().get<ChildrenInteractor>()
        val child = children.forceUpdateSync().single { it.childId == childId }
        assertTrue(!UserSettings.isExactRouteEnabled(child))

        controller = Robolectric.buildActivity(MasterActivity::class.java).setup()
        val dialog = ExactRoutingDialog(controller!!.get(), child)
        dialog.show()
        dialog.confirm.performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!UserSettings.isExactRouteEnabled(child) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(UserSettings.isExactRouteEnabled(child))
        assertEquals("1", children.forceUpdateSync().single { it.childId == childId }.getSetting("exactRoute"))
        val told = ShadowDialog.getLatestDialog()
        assertTrue(told is androidx.appcompat.app.AlertDialog && told.isShowing)
        assertTrue(!dialog.isShowing)

        // A child the account does not hold is refused, and the account's children keep their settings.
        val user = GlobalContext.get().get<UserManager>().user!!
        assertEquals(4, SetSetting(user, "no-such-child", "exactRoute", "0").execute().code)
        assertEquals("1", children.forceUpdateSync().single { it.childId == childId }.getSetting("exactRoute"))
    }
}
