package org.nordatra.base.mvp.main_activity

import android.content.Intent
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.base.R
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.mainactivity.container.DialogContainer
import org.nordatra.base.mvp.mainactivity.container.ScreenContainer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun hostsItsContainersAndLendsItsNavigatorWhileInFront() {
        val app = RuntimeEnvironment.getApplication()
        // Opened as the push deep-link handler and the routes router open it.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val activity = controller.get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is ScreenContainer)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.dialogContainer) is DialogContainer)

        val dependency = KoinJavaComponent.get<BasePresenterDependency>(BasePresenterDependency::class.java)
        assertNotNull(dependency.navigator)
        controller.pause()
        assertNull(dependency.navigator)
    }
}
