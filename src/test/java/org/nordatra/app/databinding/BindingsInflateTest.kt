package org.nordatra.app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Some views take the analytics tracker from Koin as they are built, and a layout that names its fragments (the sound
 * screen's root) builds them with their presenters: App's graph is started, over the backend stand-in, as the app
 * starts it. Returns the server, to close after the test.
 */
internal fun startKoinForViews(): BackendStubServer {
    val server = BackendStubServer().start().apply { useAsApiHost() }
    restartApp()
    return server
}

/** Each compiled binding inflates its layout, so the layout holds the views the binding needs. */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    private val packages = listOf(
        "org/nordatra/app", "org/nordatra/billing/configurator", "org/nordatra/informer",
        "org/nordatra/maps/common", "org/nordatra/migrate_to_ru_gmd/impl", "org/nordatra/paywalls/details",
        "org/nordatra/paywalls/starter", "org/nordatra/routes", "org/nordatra/sound_around/parent",
        "org/nordatra/support/referral", "org/nordatra/warnings/parent", "ru/evtatia/sdk/kassa/payments",
    )

    private var server: BackendStubServer? = null

    @After
    fun tearDown() {
        stopTestKoin()
        server?.close()
    }

    @Test
    fun everyBindingInflates() {
        server = startKoinForViews()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(activity)
        val loader = javaClass.classLoader!!
        val classes = packages.flatMap { pkg ->
            loader.getResources("$pkg/databinding").toList().filter { it.protocol == "file" }
                .flatMap { File(it.toURI()).listFiles()!!.map { f -> f.name } }
                .filter { it.endsWith("Binding.class") }
                .distinct().map { Class.forName("${pkg.replace('/', '.')}.databinding.${it.removeSuffix(".class")}") }
        }
        val failures = classes.mapNotNull { cls ->
            val parent = FrameLayout(activity)
            try {
                val methods = cls.methods.filter { it.name == "inflate" }
                val full = methods.find { it.parameterTypes.size == 3 }
                val merge = methods.find { it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java)) }
                when {
                    full != null -> full.invoke(null, inflater, parent, false)
                    merge != null -> merge.invoke(null, inflater, parent)
                }
                null
            } catch (e: InvocationTargetException) {
                "${cls.simpleName}: ${generateSequence(e.targetException) { it.cause }.last()}"
            }
        }
        println("Inflated ${classes.size} bindings")
        assertEquals("", failures.joinToString("\n"))
    }
}
