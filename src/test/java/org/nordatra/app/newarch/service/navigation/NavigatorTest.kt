package org.nordatra.app.newarch.service.navigation

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.base.R
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.mvp.mainactivity.container.DialogContainer
import org.nordatra.base.mvp.mainactivity.container.ScreenContainer
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.navigation.Screen
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The screens' navigator over App's graph: screens and dialogs by number, the stacks and back. */
@RunWith(RobolectricTestRunner::class)
class NavigatorTest {
    class NumberedScreen : Fragment()

    private lateinit var activity: FragmentActivity
    private lateinit var navigator: Navigator
    private lateinit var screensManager: androidx.fragment.app.FragmentManager

    @Before
    fun start() {
        restartApp()
        loadKoinModules(module {
            (1..3).forEach { id -> factory(named("screen:$id")) { Screen(id) { NumberedScreen() } } }
            factory(named("dialog:900")) { Screen(900, isDialog = true) { NumberedScreen() } }
        })
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // As a host lays them out: a screens container and a dialogs container, each with its own manager.
        val root = FrameLayout(activity).apply {
            addView(FrameLayout(activity).apply { id = SCREENS_HOST })
            addView(FrameLayout(activity).apply { id = DIALOGS_HOST })
        }
        activity.setContentView(root)
        val screens = ScreenContainer()
        val dialogs = DialogContainer()
        activity.supportFragmentManager.beginTransaction()
            .add(SCREENS_HOST, screens).add(DIALOGS_HOST, dialogs).commitNow()
        navigator = Navigator(
            activity, { root }, screens.childFragmentManager, dialogs.childFragmentManager,
            activity.supportFragmentManager, R.id.container, R.id.dialogContainer, 1
        )
        screensManager = screens.childFragmentManager
    }

    @After
    fun stop() = stopTestKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun top() = screensManager.findFragmentById(R.id.container)

    @Test
    fun screensOpenByNumberWithTheirArgumentsAndThePopsFindThemByNumber() {
        val args = Arguments()
        navigator.showScreen(1, args)
        navigator.showScreen(2)
        navigator.showScreen(3)
        idle()
        assertEquals("3", top()?.tag)
        assertTrue(top() is NumberedScreen)

        navigator.popBackStackTo(1)
        idle()
        assertEquals("1", top()?.tag)
        assertSame(args, top()?.requireArguments()?.getSerializable(MainActivity.BUNDLE_ARGUMENTS))

        // Back leaves no screen below the host's minimum (one here).
        assertFalse(navigator.onHandleBack())
    }

    @Test
    fun backClosesTheDialogsBeforeAnyScreen() {
        navigator.showScreen(1)
        navigator.showScreen(2)
        idle()
        navigator.showDialog(Fragment(), "first")
        navigator.showDialog(900)
        idle()

        assertTrue(navigator.onHandleBack())
        idle()
        assertEquals("first", navigator.getCurrentDialog()?.tag)
        navigator.closeDialogStack()
        idle()
        assertEquals(null, navigator.getCurrentDialog())
        assertEquals("2", top()?.tag)
        assertTrue(navigator.onHandleBack())
        idle()
        assertEquals("1", top()?.tag)
    }

    @Test
    fun aNumberOpenedFromOutsideAHostStartsTheHostWhichShowsIt() {
        val args = Arguments()
        BackwardCompatibilityUtils.showScreen(activity, 2, args)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)

        val host = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        val container = host.supportFragmentManager.findFragmentById(R.id.container) as ScreenContainer
        val shown = container.childFragmentManager.findFragmentById(R.id.container)
        assertTrue(shown is NumberedScreen)
        assertEquals("2", shown?.tag)
        assertEquals(args.javaClass, shown?.requireArguments()?.getSerializable(MainActivity.BUNDLE_ARGUMENTS)?.javaClass)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aNumberNoModuleDeclaresIsRefused() {
        navigator.showScreen(99)
    }

    private companion object {
        val SCREENS_HOST = View.generateViewId()
        val DIALOGS_HOST = View.generateViewId()
    }
}
