package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The read-only list that screen states hold (features, feedbacks, offers): a list, built from [items], that
 * travels in a Parcel with its state.
 */
@Parcelize
class FeatureList<T>(val items: @RawValue List<T>) : List<T> by items, Parcelable

fun <T> emptyFeatureList(): FeatureList<T> = FeatureList(emptyList())

fun <T> featureListOf(vararg items: T): FeatureList<T> = FeatureList(items.toList())
