package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One payment method row: its index in the offered methods, its name and icon. */
@Parcelize
data class ChooseMethodItem(
    val id: Int,
    val title: String,
    val iconRes: Int?,
    val iconUrl: String?,
) : Parcelable

/** The payment method choice: the methods, and whether the pay button shows with the price. */
@Parcelize
data class ChooseMethodViewState(
    val items: List<ChooseMethodItem>,
    val isButtonVisible: Boolean,
    val priceOnButton: String,
) : Parcelable
