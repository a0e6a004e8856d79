package unnamed

import android.content.res.Resources

/*
 * dp to px with the system display density, for sizes fixed before any view exists. Int results
 * are truncated: 10 dp at density 2.625 gives 26 px.
 */

private val density: Float get() = Resources.getSystem().displayMetrics.density

fun dp(value: Int): Int = (value * density).toInt()

fun dp(value: Float): Float = value * density

val Int.dp: Int get() = dp(this)

val Float.dp: Float get() = dp(this)

fun dpToPx(value: Int): Int = dp(value)

fun dpToPx(value: Float): Float = dp(value)

fun dpToPxInt(value: Int): Int = dp(value)

val Int.dpToPx: Int get() = dp(this)

fun dpInt(value: Int): Int = dp(value)


/** dp to px as the Compose screens call it on a value. */
@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dp(this)

@JvmName("floatDpToPx")
fun Float.dpToPx(): Float = dp(this)
