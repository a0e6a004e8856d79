package org.nordatra.base.mvp

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.base.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BaseMvpPopupFragmentTest {
    class Presenter(val calls: MutableList<String>) : MvpPresenter<MvpView> {
        override fun attach(view: MvpView) { calls += "attach" }
        override fun onStart() { calls += "start" }
        override fun onResume() { calls += "resume" }
        override fun onPause() { calls += "pause" }
        override fun onStop() { calls += "stop" }
        override fun detach() { calls += "detach" }
    }

    class Popup : BaseMvpPopupFragment<MvpView, Presenter>(), MvpView {
        override val presenter = Presenter(mutableListOf())
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun getSubscriptionInfoTextId() = R.string.base_error_unknown
    }

    @Test
    fun presenterFollowsThePopupAndBackDismissesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val popup = Popup()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, popup).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("attach", "start", "resume"), popup.presenter.calls)
        val info = popup.requireView().findViewById<TextView>(R.id.subscriptionInfoTextView)!!
        assertEquals("Something went wrong. Please try again later", info.text.toString())

        assertTrue(popup.handleBackPressed())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("attach", "start", "resume", "pause", "stop", "detach"), popup.presenter.calls)
        assertEquals(0, activity.supportFragmentManager.fragments.size)
    }
}
