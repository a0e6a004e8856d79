/*
 * Parcelable state of a premium table screen: the selected tab, a year-button flag that starts
 * true, a required main price button and an optional additional one, plus function groups with the
 * indexes of the opened groups, which start empty. The nested types are parcelable too, so the
 * whole state can be written to a Parcel.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class PremiumAllTableState(
    val selectedTabIndex: Int,
    val isYearButtonSelected: Boolean = true,
    val mainProduct: PriceButton,
    val additionalProduct: PriceButton?,
    val functions: FeatureList<FunctionGroup>,
    val openedFunctionIndexes: FeatureList<Int> = emptyFeatureList()
) : ParcelableState {

    @Parcelize
    internal class PriceButton(
        val text: String,
        val price: String?,
        val period: String?,
        val label: String?,
        val theme: LabelTheme = LabelTheme.YELLOW,
    ) : Parcelable

    @Parcelize
    internal class FunctionGroup(
        val title: String,
        val description: String,
        val variants: FeatureList<FunctionVariant>,
    ) : Parcelable

    /**
     * Each variant of a function group is either text or an image given as an Int.
     */
    internal sealed interface FunctionVariant : Parcelable {

        @Parcelize
        class TextVariant(
            val text: String,
        ) : FunctionVariant

        @Parcelize
        class ImageVariant(
            val image: Int,
        ) : FunctionVariant
    }
}
