package org.nordatra.paywalls.details.slide

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.paywalls.details.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaywallDetailsSlideAdapterTest {

    class PagerHost : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ViewPager2(requireContext()).apply { id = View.generateViewId() }
    }

    @Test
    fun pagerShowsEachSlidesText() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = PagerHost()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val pager = host.requireView() as ViewPager2
        val adapter = PaywallDetailsSlideAdapter(host)
        pager.adapter = adapter

        fun shownTitle(): String {
            shadowOf(Looper.getMainLooper()).idle()
            pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 480, 800)
            shadowOf(Looper.getMainLooper()).idle()
            val slide = host.childFragmentManager.fragments.filterIsInstance<PaywallDetailsSlideFragment>().single { it.isResumed }
            return slide.requireView().findViewById<TextView>(R.id.details_slide_title).text.toString()
        }

        adapter.setItems(listOf(PaywallDetailsSlide.NOISE, PaywallDetailsSlide.CHAT))
        assertEquals("Paywall details slide 3", shownTitle())
        adapter.setItems(listOf(PaywallDetailsSlide.NOISE, PaywallDetailsSlide.CHAT))
        pager.setCurrentItem(1, false)
        assertEquals(2, adapter.itemCount)
        assertEquals("Paywall details slide 5", shownTitle())
    }
}
