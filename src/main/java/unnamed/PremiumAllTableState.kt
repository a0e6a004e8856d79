package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class PremiumAllTableState(
    val selectedTabIndex: Int,
    val isYearButtonSelected: Boolean = true,
    val yearButton: PriceButton,
    val monthButton: PriceButton?,
    val functions: ParcelableList<FunctionGroup>,
    val openedFunctionIndexes: SavedList = savedListOf()
) : ParcelableState {

    @Parcelize
    internal class PriceButton(
        val text: String,
        val primaryPrice: String?,
        val secondaryPrice: String?,
        val label: String?,
        val theme: ButtonTheme = ButtonTheme.DEFAULT,
    ) : Parcelable

    @Parcelize
    internal class FunctionGroup(
        val title: String,
        val description: String,
        val variants: ParcelableList<FunctionVariant>,
    ) : Parcelable

    /**
     * Sealed, so a when over the text and image variants needs no else branch.
     */
    internal sealed interface FunctionVariant : Parcelable {

        @Parcelize
        internal class TextVariant(
            val text: String,
        ) : FunctionVariant

        @Parcelize
        internal class ImageVariant(
            val image: Int,
        ) : FunctionVariant
    }
}
