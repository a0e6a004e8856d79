package unnamed

import android.os.Parcelable

/**
 * The statistics collect screen's argument (AppStatisticRouter passes a [ChildIdParcel]): the child
 * whose statistics are being collected. [loadFrom] is whose statistics the load worker fetches, that
 * child's.
 */
interface StatisticsCollectContext : Parcelable {
    val childId: String

    val loadFrom: String get() = childId
}
