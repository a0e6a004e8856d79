package org.nordatra.sound_around.parent

import android.app.Application
import java.lang.reflect.Proxy
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.utils.ErrorHandler
import org.nordatra.child.api.ChildParams
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.LiveSessionProvider
import org.nordatra.sound_around.parent.tools.RegIpcProvider

/** Interface fake answering by method name. */
inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

/** Starts Koin with what the sound-around presenters get from the app, plus the given definitions. */
fun startLiveKoin(app: Application, child: ChildParams, tracked: MutableList<String>, definitions: Module.() -> Unit) {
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
            definitions()
        })
    }
}
