package org.nordatra.base.utils.ext

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.doAfterTextChanged
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.addInsetsListener

/** What ViewUtils' extensions do: the status bar's look, edge-to-edge paddings from the system bars, layout waits. */
object ViewExt {

    fun enableLightStatusBar(window: Window) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    fun disableLightStatusBar(window: Window) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
    }

    @Suppress("DEPRECATION")
    fun enableTranslucentStatusBar(window: Window) = window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

    @Suppress("DEPRECATION")
    fun disableTranslucentStatusBar(window: Window) = window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

    /** The view lays out under the status and navigation bars. */
    @Suppress("DEPRECATION")
    fun setEdgeToEdgeScreenFlags(view: View) {
        view.systemUiVisibility = view.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    /** The view's own top and bottom paddings plus the system bars' heights. */
    fun applyEdgeToEdgeVerticalPaddings(view: View) {
        val top = view.paddingTop
        val bottom = view.paddingBottom
        doOnApplyWindowInsets(view) { insets ->
            view.setPadding(view.paddingLeft, top + getTop(insets), view.paddingRight, bottom + getBottom(insets))
            insets
        }
    }

    fun applyEdgeToEdgeVerticalBottomPadding(view: View) {
        val bottom = view.paddingBottom
        doOnApplyWindowInsets(view) { insets ->
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom + getBottom(insets))
            insets
        }
    }

    fun getTop(insets: WindowInsetsCompat): Int = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top

    fun getBottom(insets: WindowInsetsCompat): Int = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

    fun doOnApplyWindowInsets(view: View, block: (WindowInsetsCompat) -> WindowInsetsCompat) = view.addInsetsListener(block)

    /** Returns after the view's next layout. */
    suspend fun awaitLayoutChange(view: View) = suspendCancellableCoroutine<Unit> { continuation ->
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                continuation.resume(Unit)
            }
        }
        view.addOnLayoutChangeListener(listener)
        continuation.invokeOnCancellation { view.removeOnLayoutChangeListener(listener) }
    }

    /** Once the text is no longer [from], the layout params the view has after its next layout. */
    fun getLayoutParamsWhenTextChanged(textView: TextView, from: String, callback: (ViewGroup.LayoutParams) -> Unit) {
        textView.doAfterTextChanged { text ->
            if (text?.toString() != from) textView.post { callback(textView.layoutParams) }
        }
    }

    fun <V : View> setSoftwareRendering(view: V): V = view.apply { setLayerType(View.LAYER_TYPE_SOFTWARE, null) }
}
