package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The statistics loader's argument (AppStatisticRouter opens the loader with it): the child whose statistics load. */
@Parcelize
data class StatisticsLoaderContext(val childId: String) : Parcelable
