package org.nordatra.sound_around.parent.presentation.popups.errors.stoppedByChild

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.nordatra.child.api.ChildParams
import org.nordatra.config.ConfigProvider
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.StoppedByChildPresenterDefinition
import org.nordatra.sound_around.parent.proxy
import org.nordatra.sound_around.parent.startLiveKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoppedByChildFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val tracked = mutableListOf<String>()

    @After
    fun stop() = stopKoin()

    @Test
    fun titleForBoyWithoutNameAndCloseTracked() {
        val boy = ChildParams("c1").apply { name = " "; gender = ChildParams.GENDER_BOY }
        startLiveKoin(app, boy, tracked) {
            single { proxy<ConfigProvider> { error(it) } }
            factory(definition = StoppedByChildPresenterDefinition)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, StoppedByChildFragment.newInstance()).commitNow()

        val placeholder = app.getString(R.string.empty_child_name_placeholder)
        assertEquals(app.getString(R.string.stopped_by_child_title_he, placeholder),
            activity.findViewById<TextView>(R.id.title).text.toString())
        activity.findViewById<View>(R.id.firstButton).performClick()
        assertEquals(listOf("live_popup_child_stopped_shown", "live_popup_child_stopped_clicked"), tracked)
    }
}
