package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A row of the minutes paywall (exists nowhere; written from its screen's calls, which name it `MinutesPackage`, the
 * built packages' own name): the title header, or a package's card at [index] in the packages sold, with its price
 * and the price of a minute.
 */
sealed interface MinutesRow : Parcelable {
    @Parcelize
    data object Loading : MinutesRow

    @Parcelize
    class Unlimited(val index: Int, val price: String, val title: String) : MinutesRow

    @Parcelize
    class Regular(val index: Int, val price: String, val title: String, val minutes: Int) : MinutesRow
}
