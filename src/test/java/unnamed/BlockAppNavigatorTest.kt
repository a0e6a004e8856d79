package unnamed

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.R
import org.nordatra.app.blockapp.BlockAppFragment
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlockAppNavigatorTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun blockScreenSendsToTheStoreAndClosesTheApp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight)
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        val navigator = KoinJavaComponent.get<BlockAppNavigator>(BlockAppNavigator::class.java)

        navigator.attach(activity, R.id.container)
        navigator.showBlockScreen()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(screen is BlockAppFragment)
        screen!!.requireView().findViewById<android.view.View>(R.id.primaryButton).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=${activity.packageName}", store.dataString)

        screen.requireView().findViewById<android.view.View>(R.id.secondaryButton).performClick()
        assertTrue(activity.isFinishing)
    }
}
