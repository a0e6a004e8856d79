/*
 * Context and Resources helpers for drawables, lifecycle lookup and permission checks. The require
 * variants turn a null drawable into an IllegalStateException that names the resource id.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.core.content.res.ResourcesCompat
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

fun Context.requireDrawable(@DrawableRes id: Int): Drawable =
    this.drawable(id) ?: error("Invalid resource ID: $id")

fun Resources.requireDrawableWithTheme(@DrawableRes id: Int, theme: Resources.Theme?): Drawable =
    ResourcesCompat.getDrawable(this, id, theme) ?: error("Invalid resource ID: $id")

fun Context?.findLifecycle(): Lifecycle? {
    var currentContext = this

    // Unwraps ContextWrapper layers through baseContext until a LifecycleOwner appears. A null
    // receiver, or a context that is not a wrapper, ends the walk with null.
    while (currentContext !is LifecycleOwner) {
        if (currentContext !is ContextWrapper) {
            return null
        }

        currentContext = currentContext.baseContext
    }

    return (currentContext as LifecycleOwner).lifecycle
}

@Throws(IOException::class, XmlPullParserException::class)
fun Context.loadXmlDrawable(resources: Resources, @DrawableRes id: Int): Drawable {
    val parser = resources.getXml(id)
    var type: Int
    try {
        // Skips prolog events until the first start tag. Reaching END_DOCUMENT first means the
        // resource has no root element.
        do {
            type = parser.next()
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)

        if (type != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found.")
        }
    } finally {
        // The parser is closed whether or not the scan throws. The drawable itself is then
        // inflated separately with this context's theme.
        parser.close()
    }

    return resources.requireDrawableWithTheme(id, theme)
}

fun Context.hasPermission(permission: String): Boolean =
    ColorResolver.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
