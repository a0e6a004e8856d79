/*
 * Kotlin extension forms of ViewExt helpers for windows, views, insets and text views, each
 * passing its receiver straight through. The file-level annotations merge them into a Java facade
 * class named ViewUtils.
 */
@file:JvmName("ViewUtils")
@file:JvmMultifileClass

package org.nordatra.base.utils.ext

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat

fun Window.enableLightStatusBar() = ViewExt.enableLightStatusBar(this)

fun Window.disableLightStatusBar() = ViewExt.disableLightStatusBar(this)

fun Window.enableTranslucentStatusBar() = ViewExt.enableTranslucentStatusBar(this)

fun Window.disableTranslucentStatusBar() = ViewExt.disableTranslucentStatusBar(this)

fun View.setEdgeToEdgeScreenFlags() = ViewExt.setEdgeToEdgeScreenFlags(this)

fun View.applyEdgeToEdgeVerticalPaddings() = ViewExt.applyEdgeToEdgeVerticalPaddings(this)

fun View.applyEdgeToEdgeVerticalBottomPadding() = ViewExt.applyEdgeToEdgeVerticalBottomPadding(this)

val WindowInsetsCompat.top: Int
    get() = ViewExt.getTop(this)

val WindowInsetsCompat.bottom: Int
    get() = ViewExt.getBottom(this)

/**
 * The block receives the insets and must return insets; it is passed to ViewExt unchanged.
 */
fun View.doOnApplyWindowInsets(block: (WindowInsetsCompat) -> WindowInsetsCompat) {
    ViewExt.doOnApplyWindowInsets(this, block)
}

/**
 * Because it is suspend, it can be called only from a coroutine or another suspend function.
 */
suspend fun View.awaitLayoutChange() = ViewExt.awaitLayoutChange(this)

fun TextView.getLayoutParamsWhenTextChanged(from: String, callback: (ViewGroup.LayoutParams) -> Unit) {
    ViewExt.getLayoutParamsWhenTextChanged(
        this,
        from,
        callback
    )
}

/**
 * Returns the receiver's own type V, so the call can be chained without a cast.
 */
inline fun <V : View> V.setSoftwareRendering(): V = ViewExt.setSoftwareRendering(this)
