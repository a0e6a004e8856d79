package unnamed

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.paywalls.starter.PaywallsStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DiscountNotifierTest {

    @get:Rule
    val backend = AppWithBackend()

    /**
     * Nothing in the program creates the notifier (only the unbuilt AppModule's factory does, and nothing attaches it):
     * made as that factory makes it and attached to a resumed screen, the discount broadcast that an "ND" push sends
     * shows its dialog over that screen and keeps the push's notification back; once detached it shows nothing.
     */
    @Test
    fun discountBroadcastShowsItsDialogOverTheAttachedScreen() {
        val notifier = DiscountNotifier(KoinJavaComponent.inject(PaywallsStarter::class.java))
        val screen = Robolectric.buildActivity(MasterActivity::class.java).setup()
        notifier.attach(screen.get())
        val discount = Intent("ACTION_NEW_DISCOUNT").putExtra("EXTRA_TITLE", "Sale").putExtra("EXTRA_MESSAGE", "Half price")
        App.BM.sendBroadcastSync(discount)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as ContactDialog
        assertTrue(dialog.isShowing)
        assertEquals("Sale" to "Half price", dialog.titleView.text.toString() to dialog.messageView.text.toString())
        assertFalse(discount.getBooleanExtra("EXTRA_SHOW_NOTIFICATION", true))
        dialog.cancel.performClick()
        assertFalse(dialog.isShowing)

        notifier.detach()
        val later = Intent("ACTION_NEW_DISCOUNT").putExtra("EXTRA_TITLE", "Sale").putExtra("EXTRA_MESSAGE", "Half price")
        App.BM.sendBroadcastSync(later)
        assertTrue(later.getBooleanExtra("EXTRA_SHOW_NOTIFICATION", true))
        screen.pause().stop().destroy()
    }
}
