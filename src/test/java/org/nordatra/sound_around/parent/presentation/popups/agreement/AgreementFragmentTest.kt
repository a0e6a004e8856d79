package org.nordatra.sound_around.parent.presentation.popups.agreement

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.nordatra.child.api.ChildParams
import org.nordatra.sound_around.parent.AgreementPresenterFactory
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.startLiveKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AgreementFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val tracked = mutableListOf<String>()

    @After
    fun stop() = stopKoin()

    @Test
    fun showsChildAndTracksAccept() {
        val child = ChildParams("c1").apply { name = "Anna"; gender = ChildParams.GENDER_GIRL }
        startLiveKoin(app, child, tracked) { factory(definition = AgreementPresenterFactory) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AgreementFragment.newInstance(isAccepted = false)).commitNow()

        assertEquals(app.getString(R.string.agreement_text_p1, "Anna", app.getString(R.string.she)),
            activity.findViewById<TextView>(R.id.paragraph1).text.toString())
        activity.findViewById<View>(R.id.firstButton).performClick()
        assertEquals(listOf("listen_live_popup_info_shown", "listen_live_popup_info_clicked"), tracked)
    }
}
