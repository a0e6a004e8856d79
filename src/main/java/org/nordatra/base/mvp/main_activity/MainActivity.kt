/*
 * Single host activity that finds the screen and dialog container fragments and builds an
 * INavigator over their child fragment managers. While in the foreground, it hands that navigator
 * to the deep link handler and the shared presenter dependency. The navigator is attached in
 * onCreate, onNewIntent and onResume and detached in onPause, so presenters see a null navigator
 * while the activity is paused. A first launch can request a screen or dialog by id through
 * extras, and every delivered intent is also given to the deep link handler. Back presses go to
 * the navigator first, taps outside a focused text field hide the keyboard, and activity results
 * go to one registered callback.
 */
package org.nordatra.base.mvp.main_activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import org.nordatra.base.R
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.mainactivity.container.DialogContainer
import org.nordatra.base.mvp.mainactivity.container.ScreenContainer
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.DeepLinkHandler
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorCreator
import org.koin.android.ext.android.inject
import unnamed.BaseArgs

open class MainActivity : AppCompatActivity(), ActivityResultCallback {

    companion object {
        /**
         * Intent extra keys read by openRequested: a serialized argument object, plus int ids for
         * a screen and a dialog.
         */
        const val BUNDLE_ARGUMENTS = "BUNDLE_ARGUMENTS"
        const val BUNDLE_SCREEN_ID = "BUNDLE_SCREEN_ID"
        const val BUNDLE_DIALOG_ID = "BUNDLE_DIALOG_ID"
    }

    private lateinit var screenContainer: ScreenContainer
    private lateinit var dialogContainer: DialogContainer

    protected lateinit var navigator: INavigator

    private lateinit var toastManager: ToastManager

    /**
     * Shared dependency whose navigator field presenters read; this activity writes it on every
     * attach and detach.
     */
    private val presenterDependency: BasePresenterDependency by inject()
    private val deeplinkHandler: DeepLinkHandler by inject()
    private val navigatorFactory: NavigatorCreator by inject()

    /**
     * Holds one callback at a time; setCallback replaces the previous one.
     */
    private var activityResultCallback: OnActivityResultCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // activity_main must hold a ScreenContainer under R.id.container and a DialogContainer
        // under R.id.dialogContainer, or these casts throw.
        screenContainer = supportFragmentManager.findFragmentById(R.id.container) as ScreenContainer
        dialogContainer = supportFragmentManager.findFragmentById(R.id.dialogContainer) as DialogContainer
        toastManager = ToastManager(applicationContext)

        val screenContainerFragmentManager = screenContainer.childFragmentManager
        val dialogFragmentManager = dialogContainer.childFragmentManager

        // The root view is passed as a lambda, so it is looked up whenever the navigator asks for
        // it rather than now.
        navigator = navigatorFactory.create(
            context = this,
            rootViewProvider = { findViewById<ViewGroup>(R.id.rootView) },
            screenManager = screenContainerFragmentManager,
            dialogManager = dialogFragmentManager,
            navHostFragmentManager = supportFragmentManager,
            containerLayoutId = R.id.container,
            dialogsLayoutId = R.id.dialogContainer
        )

        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            statusBarColor = Color.TRANSPARENT
            // Lays content out under a transparent status bar with dark status bar icons;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets statusBarColor take effect.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        // Must come before openRequested and the deep link handler, so both run with the navigator
        // already attached.
        attachNavigator()

        // A screen or dialog asked for by number (BackwardCompatibilityUtils) opens once, not
        // again when the activity is recreated.
        if (savedInstanceState == null) openRequested(intent)

        // Runs on every creation, including a recreation that still carries the same intent.
        deeplinkHandler.handle(this, intent)
    }

    private fun openRequested(intent: Intent?) {
        intent ?: return
        // Falls back to a new Arguments() when the extra is missing or is not a BaseArgs.
        val arguments = intent.getSerializableExtra(BUNDLE_ARGUMENTS) as? BaseArgs ?: Arguments()
        // The two checks are independent: an intent with both extras opens the screen and then the
        // dialog with the same arguments.
        if (intent.hasExtra(BUNDLE_SCREEN_ID)) {
            navigator.showScreen(intent.getIntExtra(BUNDLE_SCREEN_ID, 0), arguments)
        }
        if (intent.hasExtra(BUNDLE_DIALOG_ID)) {
            navigator.showDialog(intent.getIntExtra(BUNDLE_DIALOG_ID, 0), arguments)
        }
    }

    /**
     * The activity is paused when a new intent arrives, so the navigator is attached again before
     * the deep link handler runs. Screen and dialog id extras in this intent are not read.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        attachNavigator()
        deeplinkHandler.handle(this, intent)
    }

    override fun onResume() {
        super.onResume()
        attachNavigator()
    }

    private fun attachNavigator() {
        deeplinkHandler.attachNavigator(navigator)
        presenterDependency.navigator = navigator
    }

    override fun onPause() {
        super.onPause()
        detachNavigator()
    }

    private fun detachNavigator() {
        // After this, presenters get null from navigator until the next onResume.
        deeplinkHandler.detachNavigator(navigator)
        presenterDependency.navigator = null
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The navigator sees the press first, and the default handling runs only when it returns
        // false.
        if (navigator.onHandleBack()) return
        super.onBackPressed()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // This already runs on the UI thread, so the block runs at once, before the event reaches
        // the views through super.
        runOnUiThread {
            currentFocus?.let { focusedView ->
                if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) {
                    if (focusedView is EditText) {
                        // EditText subclasses from android.webkit keep their focus
                        if (focusedView.javaClass.name.startsWith("android.webkit.")) {
                            return@runOnUiThread
                        }
                    } else {
                        return@runOnUiThread
                    }

                    // The checks move the raw screen point into the parent's coordinates: rawX
                    // plus left minus the view's screen x. Example: a view with left 40, right 340
                    // and screen x 40, tapped at rawX 400, gives 400 + 40 - 40 = 400, which is
                    // above 340, so the tap is outside. Points exactly on an edge count as inside.
                    val focusedViewLocation = IntArray(2)
                    focusedView.getLocationOnScreen(focusedViewLocation)
                    if (ev.rawX + focusedView.getLeft() - focusedViewLocation[0] < focusedView.getLeft() ||
                        ev.rawX + focusedView.getLeft() - focusedViewLocation[0] > focusedView.getRight() ||
                        ev.rawY + focusedView.getTop() - focusedViewLocation[1] < focusedView.getTop() ||
                        ev.rawY + focusedView.getTop() - focusedViewLocation[1] > focusedView.getBottom()
                    ) {
                        // Touch is outside bounds of focused view - so we should hide keyboard and loose the focus
                        hideKeyboard(this, window.decorView.windowToken)
                        focusedView.clearFocus()
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    open fun hideKeyboard(
        context: Context?,
        windowToken: IBinder?
    ) {
        // Does nothing when either argument is null; flags 0 hides the keyboard with no extra
        // conditions.
        if (context == null || windowToken == null) return
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after the default handling, to at most the one callback set by setCallback.
        activityResultCallback?.onActivityResult(requestCode, resultCode, data)
    }

    override fun setCallback(callback: OnActivityResultCallback) {
        activityResultCallback = callback
    }

    /** A sealed screen (the sealed status screen, which handles back itself) closed its view. */
    open fun onSealedScreenClosed() = Unit

    /**
     * The activity keeps the callback until this is called or setCallback replaces it.
     */
    fun removeOnActivityResultCallback() {
        activityResultCallback = null
    }
}
