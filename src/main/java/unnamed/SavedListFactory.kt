/*
 * Helpers that wrap lists in IndexList or ImmutableList; an empty vararg goes through
 * emptyParcelableList.
 */
package unnamed

import android.os.Parcelable

fun emptySavedList() = IndexList(emptyList())
fun <T: Parcelable> emptyParcelableList() = ImmutableList<T>(emptyList())
fun <T: Parcelable> parcelableListOf(vararg elements: T) =
    if (elements.isNotEmpty()) ImmutableList(elements.asList())
    else emptyParcelableList()

fun List<Int>.toSavedList(): IndexList = IndexList(this)
