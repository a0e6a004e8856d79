package org.nordatra.base.utils.ext

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/**
 * A fragment argument stored under the key, read from the fragment's arguments on every access
 * (null when the arguments do not hold it).
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> args(key: String): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { thisRef, _ -> thisRef.arguments?.get(key) as T }
