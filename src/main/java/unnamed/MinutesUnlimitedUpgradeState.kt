/*
 * Parcelable screen state holding a list of upgrade rows, where each row is either a UI model item
 * or a plain text label; the list is empty by default.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MinutesUnlimitedUpgradeState(
    val items: FeatureList<UpgradeItem> = emptyFeatureList(),
) : ParcelableState {
    sealed interface UpgradeItem : Parcelable {

        @Parcelize
        class UiModelItem(
            val uiModel: UiModel,
        ) : UpgradeItem

        @Parcelize
        class LabelItem(
            val label: String,
        ) : UpgradeItem
    }
}
