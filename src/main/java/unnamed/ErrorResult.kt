package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the purchase error screen hands back: try again elsewhere ([Retry]), support, pay with
 * another method ([Cancel]: the failed method is not offered again) or close ([Close]).
 */
sealed class ErrorResult : Parcelable {
    @Parcelize data object Retry : ErrorResult()
    @Parcelize data object Support : ErrorResult()
    @Parcelize data object Cancel : ErrorResult()
    @Parcelize data object Close : ErrorResult()
}
