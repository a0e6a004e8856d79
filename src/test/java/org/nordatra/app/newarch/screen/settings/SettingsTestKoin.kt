package org.nordatra.app.newarch.screen.settings

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.Proxy
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.utils.ErrorHandler
import org.robolectric.Robolectric

/** Interface fake answering by method name. */
inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m.name, a) } as T

/** Starts Koin as App joins the settings screens: the presenters' base dependency, the settings module and [extra]. */
fun startSettingsKoin(app: Application, navigatorCalls: MutableList<String>, extra: Module) {
    val holder = NavigatorHolder().apply { navigator = fake<INavigator> { name, _ -> navigatorCalls += name; false } }
    val dependency = BasePresenterDependency(app, ErrorHandler(app), fake<AnalyticsTracker> { _, _ -> null }, holder)
    stopKoin()
    startKoin {
        androidContext(app)
        modules(module { single { dependency } }, SettingsScreensModule.create(), unnamed.SettingsModule.createModule(), extra)
    }
}

/** Opens [fragment] in a resumed FragmentActivity. */
fun <F : Fragment> open(fragment: F): F {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}
