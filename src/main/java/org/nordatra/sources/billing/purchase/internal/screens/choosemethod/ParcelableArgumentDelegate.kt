/*
 * Reads a Parcelable fragment argument by key as a delegated property, using the class-typed
 * getParcelable from API 33 (TIRAMISU) and the deprecated untyped call on older versions.
 */
package org.nordatra.sources.billing.purchase.internal.screens.choosemethod

import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

internal class ParcelableArgumentDelegate<T : Parcelable> (private val key: String, private val clazz: Class<T>) {

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // A missing bundle and a missing or null key both reach the throw, because let then yields
        // null.
        return thisRef.arguments?.let { arguments ->
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable(key, clazz)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<T>(key)
            }
            result
        } ?: throw IllegalArgumentException("No arguments for key $key")
    }
}
