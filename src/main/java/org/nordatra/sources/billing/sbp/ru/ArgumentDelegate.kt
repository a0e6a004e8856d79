/*
 * Provides a read-only Fragment property whose value is a Parcelable read by key from the
 * fragment's arguments, cast unchecked to T on every access with no caching.
 */
package org.nordatra.sources.billing.sbp.ru

import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import unnamed.SbpParameters

class ArgumentDelegate<T : Any, V : T>(private val key: String) :
    ReadOnlyProperty<Fragment, T> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = readArgument(thisRef, property)

    private fun readArgument(thisRef: Fragment, property: KProperty<*>): T {
        @Suppress("UNCHECKED_CAST")
        return (
            thisRef.arguments
                ?.let {
                    when {
                        // On API 33 and above the read asks for SbpParameters specifically, so any
                        // other type stored under this key gives null and the call throws; older
                        // APIs return whatever Parcelable is stored there.
                        Build.VERSION.SDK_INT >= 33 -> {
                            it.getParcelable(key, SbpParameters::class.java)
                        }

                        else -> {
                            @Suppress("DEPRECATION")
                            it.getParcelable<Parcelable>(key)
                        }
                    }
                }
                ?: throw IllegalArgumentException("No arguments for key $key")
            ) as T
    }
}
