package org.nordatra.sound_around.parent.presentation.popups.agreement

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.utils.ErrorHandler
import org.nordatra.child.api.ChildParams
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.LiveSessionProvider
import org.nordatra.sound_around.parent.AgreementPresenterFactory
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.R
import org.nordatra.sound_around.parent.tools.RegIpcProvider
import org.nordatra.uikit.combos.ButtonsBlock
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AgreementFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val tracked = mutableListOf<String>()
    private val child = ChildParams("c1").apply { name = "Anna"; gender = ChildParams.GENDER_GIRL }

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    @After
    fun stop() = stopKoin()

    @Test
    fun showsChildAndClosesOnAccept() {
        val tracker = object : AnalyticsTracker by proxy({ error(it) }) {
            override fun track(event: AnalyticsEvent) { tracked += event.action }
        }
        val children = proxy<ChildProvider> { if (it == "getCurrent") child else error(it) }
        startKoin {
            androidContext(app)
            modules(module {
                single { BasePresenterDependency(app, ErrorHandler(app), tracker, NavigatorHolder()) }
                single { children }
                single {
                    LiveAnalytics(tracker, RegIpcProvider(proxy { null }), app.getSharedPreferences("live", 0),
                        children, LiveSessionProvider(), proxy { error(it) }, proxy { error(it) }, proxy { error(it) })
                }
                factory(definition = AgreementPresenterFactory)
            })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AgreementFragment.newInstance(isAccepted = false)).commitNow()
        ShadowLooper.idleMainLooper()

        assertEquals(app.getString(R.string.agreement_text_p1, "Anna", app.getString(R.string.she)),
            activity.findViewById<TextView>(R.id.paragraph1).text.toString())
        activity.findViewById<ButtonsBlock>(R.id.accept).findViewById<android.view.View>(R.id.firstButton).performClick()
        assertEquals(listOf("listen_live_popup_info_shown", "listen_live_popup_info_clicked"), tracked)
    }
}
