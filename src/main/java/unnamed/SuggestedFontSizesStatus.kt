package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Validation status for font size suggestions.
 */
enum class SuggestedFontSizesStatus {
    /**
     * Conditions:
     * - At least 1 suggested font size exists
     * - All suggested font sizes are valid
     * - Suggested font sizes are already in sorted order
     */
    VALID,

    /**
     * At least one of the following is true:
     * - No suggested font sizes exist
     * - A suggested font size is not valid
     * - Suggested font sizes are not in sorted order
     */
    INVALID,

    /**
     * suggestedFontSizesStatus never returns UNKNOWN.
     */
    UNKNOWN;

    companion object {

        /**
         * Keyed on the list, so the status is recomputed only when an unequal list is passed.
         */
        val List<LineHeightUtils>.rememberSuggestedFontSizesStatus: SuggestedFontSizesStatus
            @Composable
            get() = remember(this) {
                suggestedFontSizesStatus
            }

        val List<LineHeightUtils>.suggestedFontSizesStatus: SuggestedFontSizesStatus
            get() {
                // No suggestions
                if (isEmpty()) {
                    return INVALID
                }

                // Validity is checked before order, so an invalid entry returns INVALID without
                // sorting.
                if (
                    any {
                        !LineHeightUtils.isValid(it.lineHeightValue())
                    }
                ) {
                    return INVALID
                }

                // sortedWith is stable, so entries with equal sort keys still count as sorted. For
                // keys 1, 3, 2 the sorted copy is 1, 2, 3, which differs, so the list is INVALID.
                val sortedStyles = this
                    .sortedWith(SuggestedFontSizeComparator())

                val stylesAreSorted = sortedStyles == this

                if (!stylesAreSorted) {
                    return INVALID
                }

                return VALID
            }

        private class SuggestedFontSizeComparator : Comparator<LineHeightUtils> {
            override fun compare(
                suggestedFontSize1: LineHeightUtils,
                suggestedFontSize2: LineHeightUtils
            ): Int {
                val sortKey1 =
                    LineHeightUtils.sortKey(suggestedFontSize1.lineHeightValue())
                val sortKey2 =
                    LineHeightUtils.sortKey(suggestedFontSize2.lineHeightValue())
                // Only sort keys are compared.
                return sortKey1.compareTo(sortKey2)
            }
        }
    }
}
