package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes

/** The inflater of the view group's context, for rows inflated into it. */
val ViewGroup.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

/** The string of [id] in the context's resources. */
fun Context.ktxGetString(@StringRes id: Int): String = getString(id)

/** The text of [id] in the context's resources, with its styling kept. */
fun Context.resolveText(@StringRes id: Int): CharSequence = getText(id)
