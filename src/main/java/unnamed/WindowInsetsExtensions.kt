package unnamed

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** The height of the status bar (or cut-out) over the view. */
val WindowInsetsCompat.topInset: Int
    get() = getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()).top

/** The height of the navigation bar, or of the keyboard while it is open, under the view. */
val WindowInsetsCompat.bottomInset: Int
    get() = getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()).bottom

fun WindowInsetsCompat.topInset(): Int = topInset

fun WindowInsetsCompat.bottomInset(): Int = bottomInset

/** Runs [block] with the window's insets each time they reach the view; its result goes on to the children. */
fun View.addInsetsListener(block: (WindowInsetsCompat) -> WindowInsetsCompat) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets -> block(insets) }
    ViewCompat.requestApplyInsets(this)
}

fun View.doOnApplyInsets(block: (WindowInsetsCompat) -> WindowInsetsCompat) = addInsetsListener(block)

fun View.setOnApplyInsets(block: (WindowInsetsCompat) -> WindowInsetsCompat) = addInsetsListener(block)

fun View.doOnApplyWindowInsets(block: (WindowInsetsCompat) -> WindowInsetsCompat) = addInsetsListener(block)

fun View.applyInsetsListener(block: (WindowInsetsCompat) -> WindowInsetsCompat) = addInsetsListener(block)

fun View.setSpecifiedInsets(block: (WindowInsetsCompat) -> WindowInsetsCompat) = addInsetsListener(block)

fun View.applyWindowInsets(block: (WindowInsetsCompat) -> WindowInsetsCompat) = addInsetsListener(block)

fun View.setInsetsListener(block: (WindowInsetsCompat) -> WindowInsetsCompat) = addInsetsListener(block)

/** Keeps the view's content clear of the status bar above and the navigation bar (or keyboard) below. */
fun View.setupInsets() = addInsetsListener { insets ->
    updatePadding(top = insets.topInset, bottom = insets.bottomInset)
    insets
}

fun View.applyEdgeToEdgeInset() = setupInsets()
