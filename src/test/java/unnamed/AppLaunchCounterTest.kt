package unnamed

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppLaunchCounterTest {

    @Test
    fun aStartIsColdUntilClearedAndEachClearCountsALaunch() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
        val counter = AppLaunchCounter(LaunchPreferences(prefs))
        assertTrue(counter.isEnabled())
        counter.clear()
        assertFalse(counter.isEnabled())
        assertEquals(1L, counter.getLaunchCount())
        assertEquals(1L, AppLaunchCounter(LaunchPreferences(prefs)).getLaunchCount())
    }
}
